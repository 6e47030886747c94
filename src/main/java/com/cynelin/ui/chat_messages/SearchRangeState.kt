/*
 * Each call builds a new MutableState that starts at SearchMessageRange(0, 3).
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object SearchRangeState : () -> MutableState<SearchMessageRange>  {
    override fun invoke(): MutableState<SearchMessageRange> = mutableStateOf(
        SearchMessageRange(0, 3)
    )

}
