package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import p2.c_2
import p2.e_2

class SizeChangedHandler(
    private val dpWidthState: MutableState<e_2>,
    private val density: c_2,
) : Function1<t1.o_2, Unit> {
    override fun invoke(it: t1.o_2) {
        // The density is captured at construction, so a density change needs a new handler.
        val widthPx = p2.j_2.b(it.a())
        dpWidthState.value = e_2(density.h0(widthPx))
    }
}
