/*
 * Draws a download icon that responds to clicks; the click is handled by a DownloadAction built
 * from the context, the file name state and the caller's callback.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cynelin.R

@Composable
private fun DownloadButtonContent(
    highlighted: Boolean,
    onClick: (String, Context) -> Unit,
    fileNameState: MutableState<String>,
    context: Context
) {
    // A highlighted button uses the black download drawable; otherwise the default download
    // drawable is shown.
    val painter = if (highlighted) {
        painterResource(R.drawable.ic_download_black)
    } else {
        painterResource(R.drawable.ic_download)
    }
    Image(
        painter = painter,
        contentDescription = "",
        modifier = Modifier.clickable(
            onClick = DownloadAction(context, fileNameState, onClick)
        )
    )
}
