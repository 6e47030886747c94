/*
 * Composable lambda that draws a back button for a selected message's media and, when there is
 * more than one media item, an "index of size" counter. useBlackIcon picks which back drawable is
 * loaded, while the message's media count and currentUser flag decide alignment and padding. The
 * button's click action is a HideDialogAction that writes false to dismissState. The counter text
 * reads selectedIndexState each time this content is composed.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import com.cynelin.R
import ui.MessageUI

class TopBarContent(
    private val useBlackIcon: Boolean,
    private val selection: MessageUI,
    private val buttonColors: c0.l_2,
    private val dismissState: MutableState<Boolean>,
    dirtyFlags: Int,
    private val selectedIndexState: MutableState<Int>,
) : Function2<q0.i_2, Int, Unit> {
    override fun invoke(
        composer: q0.i_2,
        changed: Int,
    ) {
        // When changed masked with 0xb equals 2 (e.g. changed 2 or 6) and composer.u() returns
        // true, only composer.y() runs and nothing is drawn; changed 0 always goes on to draw.
        if ((changed and 0xb) == 0x2 && composer.u()) {
            composer.y()
        } else {
            val backIcon: j1.c_2 =
                when {
                    // True loads ic_back_primary_black and false loads ic_back_primary.
                    useBlackIcon -> {
                        y1.d_2.a(
                            R.drawable.ic_back_primary_black,
                            composer,
                        )
                    }

                    !useBlackIcon -> {
                        y1.d_2.a(
                            R.drawable.ic_back_primary,
                            composer,
                        )
                    }

                    else -> {
                        if (bb.CoroutineUtils.isDarkTheme(composer)) {
                            y1.d_2.a(
                                R.drawable.ic_back_primary_black,
                                composer,
                            )
                        } else {
                            y1.d_2.a(
                                R.drawable.ic_back_primary,
                                composer,
                            )
                        }
                    }
                }
            val backDescription = o1.c_2.B0(R.string.back_button, composer)
            val modifier = b1.f_2.a_2.a
            // Alignment a is used with several media items or when the message is not from the
            // current user; only a single-item message from the current user gets c.
            val backAlignment =
                if (selection.mediaData.size > 1 || !selection.currentUser) {
                    b1.a_2.a_3.a
                } else {
                    b1.a_2.a_3.c
                }
            val backBoxData = d0.j_2(backAlignment)
            modifier.M(backBoxData)
            val edgePadding = 16f
            val bottomPadding = 20f
            val mediaData = selection.mediaData
            // Alongside backBoxData it passes 16, 16, then 16 with several items or 0 otherwise,
            // then 20, so the third gap depends on the counter being shown.
            val backModifier =
                vd.b_2.g0(backBoxData, edgePadding, edgePadding, if (mediaData.size > 1) edgePadding else 0f, bottomPadding)
            // Remembered click handler, recreated only when the dismiss state changes
            composer.f(1157296644)
            val stateChanged = composer.J(dismissState)
            var onClick = composer.g()
            if (stateChanged || onClick === q0.i_2.a_2.a) {
                onClick = HideDialogAction(dismissState)
                composer.C(onClick)
            }
            composer.G()
            a0.y1_2.a(
                backIcon,
                backDescription,
                a0.w_2.c(backModifier, buttonColors, null, true, null, onClick as Function0<Unit>, 24),
                null,
                null,
                0f,
                null,
                composer,
                8,
                120,
            )
            // The counter appears only with two or more items; e.g. selectedIndexState 2 with five
            // items renders "2 of 5", with the index shown exactly as stored.
            if (mediaData.size > 1) {
                val counterBoxData = d0.j_2(b1.a_2.a_3.b)
                modifier.M(counterBoxData)
                val counterModifier = vd.b_2.h0(counterBoxData, 0f, edgePadding, 0f, bottomPadding, 5)
                composer.f(1124553238)
                // The counter's text colour comes from the yj.AppColors value obtained for
                // LocalColorScheme.localColors.
                val colors = composer.v(yj.LocalColorScheme.localColors) as yj.AppColors
                composer.G()
                val textColor = colors.textColor()
                val fontSize = o1.c_2.S(24)
                val lineHeight = o1.c_2.S(16)
                app.chat.ui.TextComposables.styledText(
                    counterModifier,
                    "${selectedIndexState.value} of ${mediaData.size}",
                    null,
                    textColor,
                    fontSize,
                    lineHeight,
                    3,
                    null,
                    0,
                    0,
                    composer,
                    221184,
                    900,
                )
            }
        }
    }
}
