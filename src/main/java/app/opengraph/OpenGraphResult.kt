package app.opengraph

/**
 * The Open Graph fields read from one page; each stays null until a tag or fallback sets it.
 */
data class OpenGraphResult(
    var title: String? = null,
    var description: String? = null,
    var url: String? = null,
    var image: String? = null,
    var siteName: String? = null,
    var type: String? = null
)
