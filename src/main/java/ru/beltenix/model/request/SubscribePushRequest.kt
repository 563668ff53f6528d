/*
 * Gson request body that subscribes a device token to push notifications for a list of object ids.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class SubscribePushRequest(
	@SerializedName("ObjectIDs") val objectIds: List<String>,
	@SerializedName("DeviceToken") val deviceToken: String,
	@SerializedName("MobileAppID") val mobileAppID: Int,
	@SerializedName("Platform") val platform: Int,
	@SerializedName("DeviceName") val deviceName: String
) {

	/**
	 * Constants a caller can pass as mobileAppID and platform. The constructor sets no defaults,
	 * so both values must be given explicitly.
	 */
	companion object {
		const val MobileAppID = 3
		const val Android = 0
	}
}
