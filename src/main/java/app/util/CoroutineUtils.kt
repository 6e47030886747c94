package app.util

import app.opengraph.OpenGraphResult
import java.net.URI

/**
 * Checks and URL forms used while reading link previews.
 */
object CoroutineUtils {

    /**
     * True when nothing worth previewing was read: no result, or no title, description or image.
     */
    fun isEmpty(result: OpenGraphResult?): Boolean =
        result == null || (result.title.isNullOrEmpty() && result.description.isNullOrEmpty() && result.image.isNullOrEmpty())

    /**
     * The URL without its query and fragment, e.g. "https://a.example/p?x=1#top" gives
     * "https://a.example/p"; text that is no URI is returned as given.
     */
    fun canonicalUrl(url: String): String = try {
        val uri = URI(url)
        URI(uri.scheme, uri.authority, uri.path, null, null).toString()
    } catch (e: Exception) {
        url
    }
}
