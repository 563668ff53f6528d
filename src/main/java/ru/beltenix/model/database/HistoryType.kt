/*
 * Kinds of history records, each mapped to a fixed integer code.
 */
package ru.beltenix.model.database

enum class HistoryType(val value: Int) {
    Trips(0),
    Events(1),
    Commands(2),
    Message(3),
}
