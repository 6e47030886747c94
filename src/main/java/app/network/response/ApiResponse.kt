package app.network.response

import retrofit2.Response

/**
 * Simple sealed class implementation to handle API call results.
 */
sealed class ApiResponse<T> {
  /**
   * Wrapper to represent the HTTP success result of the current Retrofit call.
   */
  data class Success<T>(internal val response: Response<T>) :
    ApiResponse<T>() {
    /**
     * Null when Retrofit gives no body, for example on an empty reply.
     */
    val data: T? = response.body()

    override fun toString(): String = "[ApiResponse.Success](data=$data)"
  }
}
