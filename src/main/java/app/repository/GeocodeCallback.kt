/*
 * Bridges Geocoder's listener callbacks to a suspended coroutine, resuming it once with the first
 * address's country name, or with null on an error or an empty result.
 */
package app.repository

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GeocodeCallback(private val continuation: Continuation<String?>) : Geocoder.GeocodeListener {
    override fun onError(errorMessage: String?) {
        super.onError(errorMessage)
        // Errors resume the continuation with null.
        continuation.resume(null)
    }

    override fun onGeocode(addresses: MutableList<Address>) {
        // An empty result resumes with null.
        if (addresses.isEmpty()) {
            continuation.resume(null)
            return
        }
        // Only the first address is used, and its countryName may itself be null.
        val addr = addresses[0]
        continuation.resume(addr.countryName)
    }
}
