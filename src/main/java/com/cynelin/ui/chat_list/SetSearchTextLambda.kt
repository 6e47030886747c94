/*
 * Writes each new String it receives into `$searchText$delegate`, so Compose readers of that state
 * recompose with the new text.
 */
package com.cynelin.ui.chat_list

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SetSearchTextLambda(
    private val `$searchText$delegate`: MutableState<String>,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val str = p1 as String
        `$searchText$delegate`.value = str
    }
}
