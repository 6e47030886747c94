/*
 * Shows a short toast with the file-saved-to-download-folder string resource whenever invoked.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.widget.Toast
import com.cynelin.R

class ShowFileSavedToastAction(
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        Toast.makeText(context, R.string.file_saved_to_download_folder, Toast.LENGTH_SHORT).show()
    }
}
