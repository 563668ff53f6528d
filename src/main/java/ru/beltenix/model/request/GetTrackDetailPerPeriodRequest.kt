/*
 * Gson request body naming one object and a From–To date range whose track details are requested.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

import java.util.Date

data class GetTrackDetailPerPeriodRequest(
	@SerializedName("ObjectID")
	val objectID: String,
	@SerializedName("From")
	val from: Date,
	@SerializedName("To")
	val to: Date
)
