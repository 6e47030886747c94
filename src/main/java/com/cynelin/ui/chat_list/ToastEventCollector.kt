/*
 * Collects UI events from a flow and shows an Android toast for each ShowToast event, using that
 * event's message and length. Every other event type is ignored.
 */
package com.cynelin.ui.chat_list

import android.content.Context
import android.widget.Toast
import app.ui.base.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ToastEventCollector(
    private val context: Context,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every emitted value must be a UiEvent, or this cast throws and collection stops.
        value as UiEvent
        if (value is UiEvent.ShowToast) {
            val message = value.message
            val toastLength = value.toastLength
            Toast
                .makeText(
                    context,
                    message,
                    toastLength,
                ).show()
        }
    }
}
