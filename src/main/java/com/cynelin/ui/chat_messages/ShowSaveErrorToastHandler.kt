/*
 * Shows a short save-error toast; the String argument is ignored, so the text is always the fixed
 * resource.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.widget.Toast
import com.cynelin.R

class ShowSaveErrorToastHandler(
    private val context: Context,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        Toast.makeText(context, R.string.file_save_error, Toast.LENGTH_SHORT).show()
    }
}
