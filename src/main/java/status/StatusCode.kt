package status

/**
 * HTTP status codes an API failure is reported with; the first entry stands for any other code.
 */
enum class StatusCode(val code: Int) {
    Unknown(-1),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    Conflict(409),
    TooManyRequests(429),
    InternalServerError(500),
    BadGateway(502),
    ServiceUnavailable(503),
    GatewayTimeout(504)
}
