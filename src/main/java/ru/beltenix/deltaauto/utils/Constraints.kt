/*
 * Lists four edge names, TOP, BOTTOM, START and END, with no behavior.
 */
package ru.beltenix.deltaauto.utils

enum class Constraints {
    TOP, BOTTOM, START, END
}
