/*
 * Gson login request body, where username and password serialize under the keys UserName and
 * UserPwd.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("UserName") val username: String,
    @SerializedName("UserPwd") val password: String
)
