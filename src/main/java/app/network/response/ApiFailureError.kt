package app.network.response

import retrofit2.Response
import status.StatusCode

/**
 * Wrapper to represent the HTTP failure result of the current Retrofit call.
 */
data class ApiFailureError<T>(val response: Response<T>) :
  ApiResponse<T>() {
  // Falls back to the first status code when the HTTP code has no match
  val statusCode: StatusCode = StatusCode.values().firstOrNull { it.code == response.raw().code }
    ?: StatusCode.values().first()

  /**
   * The name shown is the fallback first status code whenever the HTTP code has no match.
   */
  override fun toString(): String =
    "[ApiResponse.Failure.Error-${statusCode.name}](errorResponse=$response)"
}
