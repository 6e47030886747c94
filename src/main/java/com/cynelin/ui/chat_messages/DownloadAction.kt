package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.runtime.MutableState

/** The download icon's click: hands the file name it shows and the context to onClick. */
internal class DownloadAction(
    private val context: Context,
    private val fileNameState: MutableState<String>,
    private val onClick: (String, Context) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick(fileNameState.value, context)
    }
}
