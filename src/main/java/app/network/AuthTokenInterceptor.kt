/*
 * Adds an "Authorization: Bearer" header to requests whose Retrofit service method carries
 * RequiresAuth, reading the token from prefs on every call; other requests pass through unchanged.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import app.storage.AccountPrefs

// Adds the stored bearer token to calls whose service method is marked with RequiresAuth.
class AuthTokenInterceptor(val prefs: AccountPrefs) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit tags each request with an Invocation; this value is null for untagged requests
        // or methods without the annotation.
        val method = request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(RequiresAuth::class.java)
        if (method != null) {
            val token = prefs.prefs.getString("token", null)
            // With no stored token, a marked request is still sent, just without the header.
            if (token != null) {
                val authenticatedRequest = request.newBuilder()
                    .addHeader("Authorization", "Bearer $token")
                    .build()
                return chain.proceed(authenticatedRequest)
            }
        }
        return chain.proceed(request)
    }
}
