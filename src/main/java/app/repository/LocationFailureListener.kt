/*
 * Resumes a suspended coroutine with the task's exception, so the caller awaiting a coordinate
 * pair throws it instead.
 */
package app.repository

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class LocationFailureListener(private val continuation: Continuation<Pair<Double, Double>?>) : OnFailureListener {
  override fun onFailure(exception: Exception) {
    continuation.resumeWithException(exception)
  }
}
