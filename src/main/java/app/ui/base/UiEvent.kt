/*
 * One-off events for the UI to act on; ShowToast carries the toast text and its length.
 */
package app.ui.base

import android.widget.Toast

interface UiEvent {
    data class ShowToast(
        val message: String,
        val toastLength: Int = Toast.LENGTH_SHORT
    ) : UiEvent
}
