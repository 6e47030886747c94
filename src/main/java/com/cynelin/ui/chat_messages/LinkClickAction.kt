/*
 * Handles a link tap: when AudioMessageViews.isUriUnhandled returns true for the current text, the
 * UriHandler opens it, otherwise the text goes to onLinkClick.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.ui.platform.UriHandler
import kotlin.jvm.internal.Ref

class LinkClickAction(
    private val context: Context,
    private val textState: Ref.ObjectRef<String>,
    private val uriHandler: UriHandler,
    private val onLinkClick: (String) -> Unit,
) : Function0<Unit> {
    /**
     * The URL is read from textState.element when tapped, not at construction, so whatever was
     * last stored there is used.
     */
    override fun invoke() {
        if (AudioMessageViews.isUriUnhandled(context, textState.element)) {
            uriHandler.openUri(textState.element)
        } else {
            onLinkClick(textState.element)
        }
    }
}
