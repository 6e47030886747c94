package app.repository

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GeocodeCallback(private val continuation: Continuation<String?>) : Geocoder.GeocodeListener {
    override fun onError(errorMessage: String?) {
        super.onError(errorMessage)
        // Errors are thrown rather than passed on, so the continuation is not resumed on this
        // path.
        throw Exception(errorMessage)
    }

    override fun onGeocode(addresses: MutableList<Address>) {
        // An empty result throws instead of resuming with null.
        if (addresses.isEmpty()) throw Exception()
        val addr = addresses[0]
        continuation.resume(addr.countryName)
    }
}
