/*
 * Writes each focus change into the shared MutableState, recomposing its readers, then logs the
 * stored value at debug level.
 */
package com.cynelin.ui.chat_list

import androidx.compose.runtime.MutableState as m1_2
import timber.log.Timber

class TextFieldFocusCallback(private val textFieldHasFocus: m1_2<Boolean>) : (Boolean) -> Unit {

    override fun invoke(hasFocus: Boolean) {
        textFieldHasFocus.value = hasFocus
        Timber.d("textFieldHasFocus.value = " + textFieldHasFocus.value)
    }
}
