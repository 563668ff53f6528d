/*
 * Declares two status values, DONE and VIEWED, without fields or methods.
 */
package ru.beltenix.model

enum class OnBoardStatus {
    DONE, VIEWED
}
