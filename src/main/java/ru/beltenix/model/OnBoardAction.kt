/*
 * Declares three action values, SHOW, NEXT and VIEWED, without fields or methods.
 */
package ru.beltenix.model

enum class OnBoardAction {
    SHOW,
    NEXT,
    VIEWED
}
