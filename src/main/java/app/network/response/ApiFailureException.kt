package app.network.response

/**
 * Another wrapper to represent encapsulate HTTP failure or Exceptions in the current Retrofit call.
 */
data class ApiFailureException<T>(val exception: Throwable) :
  ApiResponse<T>() {
  /**
   * Nullable because a Throwable may carry no message.
   */
  val message: String? = exception.localizedMessage

  override fun toString(): String = "[ApiResponse.Failure.Exception](message=$message)"
}
