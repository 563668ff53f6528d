/*
 * Maps each sensor to an integer id. The ids run from 1 to 23 without gaps, so each id equals its
 * ordinal plus one.
 */
package ru.beltenix.model.request

enum class Sensor(val id: Int) {
    IGNITION(1),
    MILEAGE(2),
    BATTERY(3),
    TEMP_INSIDE(4),
    TEMP_ENGINE(5),
    TEMP_OUTSIDE(6),
    DRIVER_DOOR(7),
    PASSENGER_DOOR(8),
    BACK_LEFT_DOOR(9),
    BACK_RIGHT_DOOR(10),
    BONNET(11),
    TRUNK(12),
    SECURITY(13),
    REMOTE_START(14),
    SERVICE(15),
    PREHEATING(16),
    ENGINE(17),
    FUEL(18),
    LAST_COMMAND_RESULT(19),
    LOW_BATTERY(20),
    LOW_FUEL(21),
    LOW_LABEL(22),
    ENGINE_ERROR(23)
}
