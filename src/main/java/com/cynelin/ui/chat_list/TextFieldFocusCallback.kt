package com.cynelin.ui.chat_list

import q0.m1_2
import timber.log.Timber

class TextFieldFocusCallback(private val textFieldHasFocus: m1_2<Boolean>) : (Boolean) -> Unit {

    override fun invoke(hasFocus: Boolean) {
        // The log reads the value back after the write, so it shows what was stored.
        textFieldHasFocus.value = hasFocus
        Timber.a.a("textFieldHasFocus.value = " + textFieldHasFocus.value)
    }
}
