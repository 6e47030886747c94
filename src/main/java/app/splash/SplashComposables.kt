package app.splash

import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import d0.v1_2
import g1.u_2
import l0.h6_2
import l0.i6_2
import components.TextComponents

object SplashComposables {
    /**
     * Both labels share every style argument except the string and the second argument to f0 (15
     * here, 30 below).
     */
    val tryAgainButton: @Composable v1_2.() -> Unit = {
        TextComponents.StyledText(
            vd.b_2.f0(b1.f_2.a_2.a, 15, 0.0f, 2),
            o1.c_2.B0(com.cynelin.R.string.try_again),
            (i6_2.a_5.current as h6_2).k,
            u_2.f,
            20.sp,
            16.sp,
            3,
            null,
            (-0.41).sp,
            0,
            0
        )
    }

    /**
     * Keep the remaining arguments in step with tryAgainButton so both labels match.
     */
    val unlockPinButton: @Composable v1_2.() -> Unit = {
        TextComponents.StyledText(
            vd.b_2.f0(b1.f_2.a_2.a, 30, 0.0f, 2),
            o1.c_2.B0(com.cynelin.R.string.unlock_pin_code),
            (i6_2.a_5.current as h6_2).k,
            u_2.f,
            20.sp,
            16.sp,
            3,
            null,
            (-0.41).sp,
            0,
            0
        )
    }
}
