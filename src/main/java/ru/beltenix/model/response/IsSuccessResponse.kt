/*
 * Wraps a reply whose only key is IsSuccess. If that key is absent, isSuccess stays false.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class IsSuccessResponse(@SerializedName("IsSuccess")
                        val isSuccess: Boolean = false)
