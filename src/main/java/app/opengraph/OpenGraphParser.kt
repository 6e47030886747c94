package app.opengraph

/**
 * Holds the result being filled while one page is parsed; LinkDataParser replaces it for each
 * user agent it tries.
 */
class OpenGraphParser {
    var result: OpenGraphResult? = null
}
