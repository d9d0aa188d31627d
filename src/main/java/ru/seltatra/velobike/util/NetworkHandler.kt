package ru.seltatra.velobike.util

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells the services whether a network is up before they make a request, so an offline call ends
 * at once with a Network error instead of waiting for a timeout.
 */
@Singleton
class NetworkHandler @Inject constructor(private val context: Context) {

    /**
     * Reports only that a network is connected, not that the backend can be reached.
     */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        // as? gives null instead of throwing, and isConnected then reports false.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // activeNetworkInfo is deprecated, hence the Suppress, and it is null when there is no
        // default network.
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
