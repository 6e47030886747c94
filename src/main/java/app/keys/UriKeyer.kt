/*
 * Gives Coil a cache key per Uri, split by night mode for resource Uris.
 */
package app.keys

import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == "android.resource") {
            // Masking keeps only the night bits, so night mode on adds a "-32" suffix.
            data.toString() + "-" + (options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            data.toString()
        }
    }
}
