/*
 * Resolves a latitude and longitude to a country name through the Geocoder, suspending until a
 * result is ready. From TIRAMISU onward the lookup is asynchronous and the continuation is handed
 * to GeocodeCallback. Older versions call the blocking lookup directly. Any exception, including
 * an empty result, resumes with null instead of propagating.
 */
package app.repository

import android.content.Context
import android.location.Geocoder
import android.os.Build
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationResolver(
    val fusedLocationClient: FusedLocationProviderClient,
    private val geocoder: Geocoder,
    context: Context,
    backgroundDispatcher: CoroutineDispatcher,
) {
    /**
     * Forwards whatever the success listener receives to the callback unchanged, without casting
     * it.
     */
    class SuccessListenerAdapter(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
        override fun onSuccess(location: Any?) {
            callback(location)
        }
    }
    suspend fun reverseGeocode(latitude: Double, longitude: Double): String? = suspendCoroutine { continuation ->
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(latitude, longitude, 1, GeocodeCallback(continuation))
            } else {
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                // Throwing here sends an empty or null address list to the catch, so the caller
                // gets null.
                if (addresses.isNullOrEmpty()) throw Exception()
                continuation.resume(addresses[0].countryName)
            }
        } catch (e: Exception) {
            continuation.resume(null)
        }
    }
}
