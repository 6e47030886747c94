/*
 * Resumes the waiting coroutine with (latitude, longitude), or with null when the location is
 * null; a continuation may be resumed only once.
 */
package app.repository

import android.location.Location
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LocationResultHandler(private val continuation: Continuation<Pair<Double, Double>?>) : (Location?) -> Unit {
  override fun invoke(location: Location?) {
    if (location != null) {
      continuation.resume(location.latitude to location.longitude)
    } else {
      continuation.resume(null)
    }
  }
}
