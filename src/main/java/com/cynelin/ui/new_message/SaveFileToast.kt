/*
 * Shows a short toast that a file was saved to the download folder; it does no saving itself.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.widget.Toast

class SaveFileToast(private val context: Context) : Function0<Unit> {

    override fun invoke() {
        Toast.makeText(context, "File saved to download folder.", Toast.LENGTH_SHORT)
            .show()
    }
}
