/*
 * Factory that ignores the context and returns the same prebuilt view every time.
 */
package app.chat.ui

import android.content.Context

class ViewProvider(
    private val view: ChatTextView,
) : (Context) -> ChatTextView {
    override fun invoke(context: Context): ChatTextView = view
}
