package app.network.response

/**
 * Constants used for API responses.
 */
internal object ApiConstants {
  /**
   * Inclusive at both ends: 200 and 299 count, 300 does not.
   */
  val successRange = 200..299 // HTTP 200 - HTTP 299 range
}
