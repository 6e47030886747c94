package com.cynelin.ui.chat_list

import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import androidx.compose.ui.platform.r2_2
import d0.a2_2
import dk.ShadowKt
import l0.r1_2
import app.chatlist.ChatListFabIcon
import q0.i_2

class SyncButtonContent(
    private val isVisible: Boolean,
    private val isSyncFinished: Boolean,
    private val viewModel: ChatListViewModel,
    private val keyboardController: r2_2?,
    private val onClick: () -> Unit
) : (i_2, Int) -> Unit {

    override fun invoke(composer: i_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            // When not visible the button is not emitted at all, so no click can reach
            // SyncGuardedClickAction.
            if (isVisible) {
                val modifier = ShadowKt.coloredShadow(a2_2.n(b1.f_2.a_2.a, 64), g1.w_2.b(2004317990), 0.15f, 48, 6, 8, 4)
                // The container color is read from c0_2.a_5 on each composition, so it follows
                // that value when it changes.
                val containerColor = (composer.v(c0_2.a_5) as b0_2).t()
                val contentColor = y1.b_2.a(com.cynelin.R.color.colorWhite, composer)
                val elevation = a.b_2.o0(0, composer, 14)
                r1_2.b(
                    SyncGuardedClickAction(isSyncFinished, viewModel, keyboardController, onClick),
                    modifier, null, null, containerColor, contentColor, elevation, ChatListFabIcon.content,
                    composer, 12582912, 12
                )
            }
        }
    }
}
