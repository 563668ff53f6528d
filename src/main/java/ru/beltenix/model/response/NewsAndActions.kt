/*
 * Carries one news or promotion entry read from PascalCase JSON keys. Every property is nullable
 * and defaults to null, so an absent key stays null rather than empty.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements java.io.Serializable, and every property is a String, Int or Boolean, all
 * serializable, so a whole entry can be written with Java serialization.
 */
data class NewsAndActions(
        @SerializedName("Id")
        val id: String? = null,
        @SerializedName("Type")
        val type: Int? = null,
        @SerializedName("OnStart")
        val onStart: Int? = null,
        @SerializedName("Name")
        val name: String? = null,
        @SerializedName("Text")
        val text: String? = null,
        @SerializedName("Description")
        val description: String? = null,
        @SerializedName("BigImage")
        val bigImage: String? = null,
        @SerializedName("Image")
        val image: String? = null,
        @SerializedName("StartDate")
        val startDate: String? = null,
        @SerializedName("EndDate")
        val endDate: String? = null,
        @SerializedName("Unlimited")
        val unlimited: Boolean? = null
) : Serializable
