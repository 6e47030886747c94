package app.network.logging

import timber.log.Timber
import up.b_2

/**
 * Logs under the OkHttp tag by tagging every planted tree, then logging through the forest.
 */
object HttpLogger : b_2.a_2 {
    override fun a(it: String) {
        val forest = Timber.a
        // Tag the next log call on every planted tree
        for (tree in Timber.c) {
            tree.a.set("OkHttp")
        }
        // This must run after the loop, or the message is logged without the tag.
        forest.a(it)
    }
}
