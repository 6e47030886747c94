/*
 * Builds a click action that flips a heart color between pink and light grey, then reports a heart
 * sticker.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.sticker.StickerType
import com.cynelin.R

fun HeartToggleAction(colorState: MutableState<Int>, onHeartSelected: (StickerType) -> Unit): () -> Unit = {
    colorState.value = if (colorState.value == R.color.colorPink) R.color.colorLightGrey else R.color.colorPink
    onHeartSelected(StickerType.HEART)
}
