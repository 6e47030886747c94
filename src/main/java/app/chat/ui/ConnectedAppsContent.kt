/*
 * Lays out a ConnectedAppsSheet inside t1.s_2.a unless the skip branch runs. It first obtains
 * three objects in a fixed order: a t2.x_2 config, a t2.m_2 state and a flag that starts false. It
 * hands them to qn.v_2.u and splits the result into a measure policy and a callback. t1.s_2.a then
 * gets a modifier carrying MeasurerSemantics(config), a content lambda wrapping
 * ConnectedAppsSheet, and that policy. All 21 constructor values are only forwarded to
 * ConnectedAppsSheet.
 */
package app.chat.ui

import android.content.Context
import ui.MessageUI

class ConnectedAppsContent(
    private val padding: Float,
    private val elevation: Float,
    private val selectedIndex: Int,
    private val itemCount: Int,
    private val context: Context,
    private val transferModes: q0.m1_2<f1.c_2>,
    private val selectedMode: q0.m1_2<p2.j_2>,
    private val sizeState: q0.m1_2<p2.j_2>,
    private val secondSizeState: q0.m1_2<p2.j_2>,
    private val appsState: q0.m1_2<f1.c_2>,
    private val secondAppsState: q0.m1_2<f1.c_2>,
    private val expandedState: q0.m1_2<Boolean>,
    private val sheetState: MessageUI,
    private val onClose: () -> Unit,
    private val onAppSelected: (Any) -> Unit,
    private val onExpandChanged: (Boolean) -> Unit,
    private val onDismiss: (Boolean) -> Unit,
    private val onConfirm: (String, Boolean) -> Unit,
    private val isEnabled: Boolean,
    private val showDivider: Boolean,
    private val isVisible: Boolean
) : Function2<q0.i_2, Int, Unit> {

    override fun invoke(composer: q0.i_2, changed: Int) {
        // Nothing to recompose when the inputs are unchanged
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            val modifier = d0.a2_2.g(b1.f_2.a_2.a)
            // The first object is read through a0.y_2.e with two keys instead of f then g; its
            // second key is the -3687241 also given to f before the next two reads.
            var rememberedConfig = a0.y_2.e(composer, -270267499, -3687241)
            val empty = q0.i_2.a_2.a
            // A fresh t2.x_2 is built and passed to C only when the read returns the q0.i_2.a_2.a
            // sentinel; any other value is kept, so the cast below expects a t2.x_2.
            if (rememberedConfig == empty) {
                rememberedConfig = t2.x_2()
                composer.C(rememberedConfig)
            }
            composer.G()
            val config = rememberedConfig as t2.x_2
            composer.f(-3687241)
            var rememberedState = composer.g()
            if (rememberedState == empty) {
                rememberedState = t2.m_2()
                composer.C(rememberedState)
            }
            composer.G()
            val state = rememberedState as t2.m_2
            composer.f(-3687241)
            var rememberedFlag = composer.g()
            if (rememberedFlag == empty) {
                // Same pattern for the flag, which starts as vd.b_2.Z(false) and is cast to
                // q0.m1_2<Boolean> for qn.v_2.u.
                rememberedFlag = vd.b_2.Z(false)
                composer.C(rememberedFlag)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            val states = qn.v_2.u(state, rememberedFlag as q0.m1_2<Boolean>, config, composer)
            // Both parts of the result are cast unchecked, so any other types from qn.v_2.u throw
            // ClassCastException here.
            val measurePolicy = states.a as t1.d0_2
            @Suppress("UNCHECKED_CAST")
            val onHelpersChanged = states.b as () -> Unit
            // MeasurerSemantics gets the same config instance that qn.v_2.u received, so both
            // share one object.
            t1.s_2.a(
                a4.a_2.O0(modifier, false, MeasurerSemantics(config)),
                x0.b_2.b(
                    composer,
                    -819893854,
                    ConnectedAppsSheet(
                        state,
                        onHelpersChanged,
                        sheetState,
                        isEnabled,
                        transferModes,
                        context,
                        selectedMode,
                        sizeState,
                        secondSizeState,
                        padding,
                        appsState,
                        secondAppsState,
                        composer,
                        elevation,
                        showDivider,
                        onAppSelected,
                        selectedIndex,
                        expandedState,
                        itemCount,
                        onExpandChanged,
                        onDismiss,
                        onClose,
                        isVisible,
                        onConfirm
                    )
                ),
                measurePolicy,
                composer,
                48,
                0
            )
            composer.G()
        }
    }
}
