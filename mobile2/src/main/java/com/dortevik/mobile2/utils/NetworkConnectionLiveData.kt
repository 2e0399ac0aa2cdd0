/*
 * Exposes whether the device has a usable network as a LiveData<Boolean>. A ConnectivityManager
 * callback is registered when the LiveData gains an active observer and unregistered when it loses
 * the last one. Callback events become true or false through postValue, which can be called from
 * the callback's thread. isNetworkCallbackRegistered keeps registration and unregistration paired.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData

class NetworkConnectionLiveData(context: Context): LiveData<Boolean>() {
       private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var isNetworkCallbackRegistered: Boolean = false

    private val networkCallbacks: NetworkCallback = object : NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            checkNetworkConnectivity(network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Losing one network doesn't mean the device is offline: another active network is
            // checked instead, and false is posted only when there is none.
            val activeNetwork: Network? = connectivityManager.activeNetwork
            if(activeNetwork==null)
                postValue(false)
            else
                checkNetworkConnectivity(activeNetwork)
            // Reads the active network again 3000 ms later on the main looper, so a network that
            // takes over shortly after the loss is still reported.
            checkNetworkConnectivityAfterDelay()
        }

        override fun onUnavailable() {
            super.onUnavailable()
            postValue(false)
        }

        override fun onCapabilitiesChanged(network: Network,
                                                  networkCapabilities: NetworkCapabilities
                                                 ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Reports VALIDATED, which is stricter than the INTERNET check in
            // checkNetworkConnectivity, so a network can post true from onAvailable and then false
            // here.
            val hasNetwork = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            postValue(hasNetwork)
        }

        private fun checkNetworkConnectivityAfterDelay() {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork == null) {
                    postValue(false)
                } else {
                    checkNetworkConnectivity(activeNetwork)
                }
            }, 3000)
        }
    }

    /**
     * Posts true only when capabilities are returned and include INTERNET; a null from
     * getNetworkCapabilities posts false.
     */
    private fun checkNetworkConnectivity(network: Network) {
            // Use ConnectivityManager to check network capabilities
            val connectivityManager = this.connectivityManager
            val isConnected = connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                    postValue(isConnected)
    }

    private fun checkInternet() {
        val activeNetwork: Network? = connectivityManager.activeNetwork
        // Only the postValue depends on this if; the request below is built and registered whether
        // or not there is an active network.
        if (activeNetwork == null)
            postValue(false)
            // Matches networks that have internet and are validated, over cellular, Wi-Fi or
            // Ethernet.
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build()
            // Register the callback if not already registered
            if (!isNetworkCallbackRegistered) {
                // The flag is set only after a successful register, so a failure leaves it false
                // and the next onActive tries again.
                try {
                    connectivityManager.registerNetworkCallback(networkRequest, networkCallbacks)
                    isNetworkCallbackRegistered = true
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
        }

    override fun onActive() {
        super.onActive()
        checkInternet()
    }

    override fun onInactive() {
        super.onInactive()
        // Unregistering a callback that isn't registered throws IllegalArgumentException; the flag
        // avoids that call, and the catch handles any mismatch that remains.
        if (isNetworkCallbackRegistered) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallbacks)
                isNetworkCallbackRegistered = false
            }catch (ex: IllegalArgumentException){
                ex.printStackTrace()
            }
        }
    }
}
