/*
 * Maps each object command to the integer id it is sent as.
 */
package ru.beltenix.model.request

enum class ObjectCommand(val id: Int) {
    START_ENGINE(1),
    STOP_ENGINE(2),
    START_SECURITY(3),
    STOP_SECURITY(4),
    /**
     * Ids jump from 4 to 7 here, so ordinal and id no longer differ by one.
     */
    START_SERVICE(7),
    STOP_SERVICE(8),
    SEARCH(9)
}
