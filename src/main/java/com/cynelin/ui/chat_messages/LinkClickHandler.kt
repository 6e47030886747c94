/*
 * Forwards each clicked link URL unchanged to the wrapped callback.
 */
package com.cynelin.ui.chat_messages

internal class LinkClickHandler(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(linkUrl: String) {
        callback(linkUrl)
    }
}
