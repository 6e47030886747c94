/*
 * Clears the held boolean state whenever a sticker is passed in; the sticker itself is not used.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import app.sticker.StickerType

internal class ResetFlagOnEventLambda(
    private val flagState: MutableState<Boolean>
) : Lambda<Unit>(1), Function1<StickerType, Unit> {
    override fun invoke(sticker: StickerType) {
        flagState.value = false
    }
}
