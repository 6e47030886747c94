/*
 * Bridges an OkHttp callback to a suspended coroutine, resuming it with the response body text or
 * with the IOException from the call or from reading the body.
 */
package app.repository

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import timber.log.Timber

class RcsResponseCallback(private val continuation: Continuation<String?>) :
    Callback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        // use closes the response on every path, including the early return after a failed body
        // read.
        response.use {
            val responseBody = try {
                response.body!!.string()
            } catch (e: IOException) {
                continuation.resumeWithException(e)
                return
            }
            Timber.d("Response for RCS: $response")
            Timber.d("responseBody: $responseBody")
            continuation.resume(responseBody) // Resume coroutine with the response body
        }
    }
}
