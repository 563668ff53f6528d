/*
 * Gson request body that removes the device token's push subscription for the listed object ids.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class UnsubscribePushRequest(
	@SerializedName("ObjectIDs") val objectIds: List<String>,
	@SerializedName("DeviceToken") val deviceToken: String
)
