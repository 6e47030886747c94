/*
 * Callback taking a file location and a Context; invoking it does nothing.
 */
package com.cynelin.ui.chat_messages

import android.content.Context

object FileLocationContextLambda : (String, Context) -> Unit {
    override fun invoke(fileLocation: String, context: Context) {}
}
