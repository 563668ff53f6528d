/*
 * Gson request body asking for one object's summary between the From and To dates.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

import java.util.Date

data class GetSummaryByIdRequest(
	@SerializedName("ObjectID")
	val objectID: String,
	@SerializedName("From")
	val from: Date,
	@SerializedName("To")
	val to: Date
)
