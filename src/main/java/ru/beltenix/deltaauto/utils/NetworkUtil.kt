/*
 * Reports whether the device has a connected active network, answering false when there is no
 * ConnectivityManager or no active network.
 */
package ru.beltenix.deltaauto.utils

import android.content.Context
import android.net.ConnectivityManager

import javax.inject.Inject

class NetworkUtil @Inject constructor(private val context: Context) {

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        return if (connectivityManager is ConnectivityManager)
            connectivityManager.activeNetworkInfo?.isConnected ?: false
        else false
    }
}
