/*
 * TextWatcher that passes the whole current text, as a String, to the callback on every change.
 */
package com.cynelin.ui.chat_messages

import android.text.Editable
import android.text.TextWatcher

class TextChangedWatcher(private val onTextChangedCallback: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // If s is null, toString yields the text "null".
        onTextChangedCallback(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {}
}
