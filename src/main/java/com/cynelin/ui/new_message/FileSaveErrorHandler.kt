/*
 * Shows a fixed short toast for any file save failure; the error string passed in is ignored.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.widget.Toast

class FileSaveErrorHandler(private val context: Context) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        Toast.makeText(context, "File save error.", Toast.LENGTH_SHORT).show()
    }
}
