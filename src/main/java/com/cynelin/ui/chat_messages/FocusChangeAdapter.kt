/*
 * Adapts a (Boolean) -> Unit callback to View.OnFocusChangeListener, passing only hasFocus.
 */
package com.cynelin.ui.chat_messages

import android.view.View

class FocusChangeAdapter(
    private val listener: (Boolean) -> Unit
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        listener(hasFocus)
    }
}
