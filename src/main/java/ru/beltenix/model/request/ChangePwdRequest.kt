/*
 * Holds the current and new password, which Gson serializes as UserPwdCur and UserPwdNew.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class ChangePwdRequest(
    @SerializedName("UserPwdCur")
    val userPwdCur: String,
    @SerializedName("UserPwdNew")
    val userPwdNew: String
)
