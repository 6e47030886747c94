/*
 * Content block for the forgot-password screen. It places a back button, a title, a message, a
 * column holding the email field and its error text, and a reset button, each through a constraint
 * reference taken from scope. The title, message and column are chained: the constraint block of
 * each one captures the reference of the element above it. The emailError state works three ways:
 * null shows no icon or error text, an empty string enables the reset button, and any other value
 * is shown as an error message. EmailChangeHandler updates enteredEmail and emailError on every
 * keystroke, and the trailing icon, error text and button react to those writes.
 */
package app.forgotpassword

import a0.y1_2
import android.content.Context
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.j1_2
import b2.z_2
import com.cynelin.R
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import components.Buttons
import d0.a2_2
import j0.u0_2
import j0.v0_2
import l0.d3_2
import l0.g6_2
import l0.m5_2
import q0.e3
import q0.m1_2
import t2.f_2
import changetheme.ThemeMode

/**
 * Holds the states, icons, callbacks, view model and context read by invoke. parentComposer is
 * kept separately because the error-text group is opened on it rather than on the composer passed
 * to invoke.
 */
class ForgotPasswordScreen(
    val scope: t2.m_2,
    val onHelpersChanged: () -> Unit,
    val themeMode: e3<ThemeMode>,
    val goToLogin: (String) -> Unit,
    changedFlags: Int,
    val emailError: m1_2<String?>,
    val enteredEmail: m1_2<String>,
    val parentComposer: q0.i_2,
    val focusManager: e1.j_2,
    val viewModel: ForgotPasswordViewModel,
    val context: Context,
    val labelState: m1_2<z_2>,
    val crossIcon: j1.c_2,
    val checkIcon: j1.c_2,
) : Function2<q0.i_2, Int, Unit> {

    override fun invoke(composer: q0.i_2, changed: Int) {
        // When the bitmask test on changed and composer.u() pass, only composer.y() runs and none
        // of the screen is emitted.
        if (((changed and 0xb) xor 2) == 0 && composer.u()) {
            composer.y()
        } else {
            val scope = this.scope
            scope.d()
            // The five references a() to e() are each passed to exactly one constraint modifier
            // below. The title, message and column constraint blocks also capture the reference of
            // the element above.
            val refs = scope.c()
            val backButtonRef = refs.a()
            val titleTextRef = refs.b()
            val messageTextRef = refs.c()
            val emailRef = refs.d()
            val resetButtonRef = refs.e()

            // The back icon follows themeMode. DARK picks the black variant and LIGHT the regular
            // one. Any other mode falls back to bb.a_2.F0(composer), and a true result gives the
            // black variant.
            val backIcon = when {
                themeMode.value == ThemeMode.DARK -> y1.d_2.a(R.drawable.ic_back_primary_black, composer)
                themeMode.value == ThemeMode.LIGHT -> y1.d_2.a(R.drawable.ic_back_primary, composer)
                bb.a_2.F0(composer) -> y1.d_2.a(R.drawable.ic_back_primary_black, composer)
                else -> y1.d_2.a(R.drawable.ic_back_primary, composer)
            }
            val backLabel = o1.c_2.B0(R.string.back_button, composer)
            val modifierCompanion = b1.f_2.a_2.a
            val backModifier = t2.m_2.a(modifierCompanion, backButtonRef, BackButtonConstraints)

            // Remembered click handler, recreated when the navigation callback changes
            composer.f(1157296644)
            val goToLogin = this.goToLogin
            val navigationChanged = composer.J(goToLogin)
            var backClick = composer.g()
            val emptyValue = q0.i_2.a_2.a
            // The click handler is cached in the composer slot. A new NavigateToLoginAction is
            // built and stored only when the check on goToLogin reports a change or the slot still
            // holds emptyValue; otherwise the cached instance is reused.
            if (navigationChanged || backClick == emptyValue) {
                backClick = NavigateToLoginAction(goToLogin)
                composer.C(backClick)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            y1_2.a(
                backIcon,
                backLabel,
                a0.w_2.d(backModifier, true, backClick as () -> Unit, 6),
                null, null, 0.0f, null, composer, 8, 120
            )

            val titleText = o1.c_2.B0(R.string.forgot_password, composer)
            val titleStyle = ad.a_2.T(composer).e
            val titleColor = ad.a_2.D(composer).g()
            composer.f(1157296644)
            val backRefChanged = composer.J(backButtonRef)
            var titleConstraints = composer.g()
            // This uses the same caching pattern, keyed on backButtonRef, so TitleConstraints is
            // rebuilt only when that reference changes.
            if (backRefChanged || titleConstraints == emptyValue) {
                titleConstraints = TitleConstraints(backButtonRef)
                composer.C(titleConstraints)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            val titleModifier = a2_2.i(t2.m_2.a(modifierCompanion, titleTextRef, titleConstraints as (f_2) -> Unit))
            // horizontalPadding is shared by the title, message and error text calls, so changing
            // it moves all three together.
            val horizontalPadding = 20f
            g6_2.b(
                titleText, vd.b_2.f0(titleModifier, horizontalPadding, 0.0f, 2), titleColor, 0L, null, null, null, 0L,
                null, m2.h(5), 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65016
            )

            val messageText = o1.c_2.B0(R.string.forgot_password_msg_m3, composer)
            val messageColor = ad.a_2.D(composer).g()
            val messageStyle = ad.a_2.T(composer).k
            composer.f(1157296644)
            val titleRefChanged = composer.J(titleTextRef)
            var messageConstraints = composer.g()
            // The message constraints are keyed on titleTextRef, which chains the message under
            // the title.
            if (titleRefChanged || messageConstraints == emptyValue) {
                messageConstraints = MessageConstraints(titleTextRef)
                composer.C(messageConstraints)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            g6_2.b(
                messageText,
                vd.b_2.f0(
                    t2.m_2.a(modifierCompanion, messageTextRef, messageConstraints as (f_2) -> Unit),
                    horizontalPadding, 0.0f, 2
                ),
                messageColor, 0L, null, null, null, 0L, null, m2.h(5), 0L, 0, false, 0, 0, null, messageStyle,
                composer, 0, 0, 65016
            )

            composer.f(1157296644)
            val messageRefChanged = composer.J(messageTextRef)
            var emailConstraints = composer.g()
            // The column constraints are keyed on messageTextRef, so the email column follows the
            // message.
            if (messageRefChanged || emailConstraints == emptyValue) {
                emailConstraints = EmailColumnConstraints(messageTextRef)
                composer.C(emailConstraints)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            val columnModifier = t2.m_2.a(modifierCompanion, emailRef, emailConstraints as (f_2) -> Unit)

            // Column layout node holding the email field and its error text
            composer.f(-483455358)
            // The opening composer calls here and the run of composer.G() and composer.H() calls
            // after the error text belong together. Adding or removing a call on either side
            // leaves them out of balance.
            val columnPolicy = d0.s_2.a(d0.e_2.c, b1.a_2.a_3.m, composer)
            composer.f(-1323940314)
            val density = composer.v(j1_2.e_4) as p2.c_2
            val layoutDirection = composer.v(j1_2.k_3) as p2.l_2
            val viewConfiguration = composer.v(j1_2.p_3) as a3_2
            val nodeFactory = v1.e_2.a_2.b_5
            val skippableContent = t1.s_2.b(columnModifier)
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
            }
            composer.t()
            // composer.n() decides between emitting the node from nodeFactory through composer.B()
            // and calling composer.A(). After that, columnPolicy, density and layoutDirection are
            // written in through ad.a_2.n0.
            if (composer.n()) {
                composer.B(nodeFactory)
            } else {
                composer.A()
            }
            composer.w()
            ad.a_2.n0(composer, columnPolicy, v1.e_2.a_2.e_4)
            ad.a_2.n0(composer, density, v1.e_2.a_2.d_4)
            ad.a_2.n0(composer, layoutDirection, v1.e_2.a_2.f)
            a.a_2.o(0, skippableContent, a.a_2.l(composer, viewConfiguration, v1.e_2.a_2.g, composer), composer, 2058660585)

            val enteredEmail = this.enteredEmail
            val emailValue = enteredEmail.value
            // The keyboard action clears focus through ClearFocusAction, which is built anew each
            // time this block runs rather than cached like the constraint blocks.
            val keyboardActions = u0_2(ClearFocusAction(focusManager), null, 62)
            val keyboardOptions = v0_2(6, 7, 3)
            val fieldShape = i0.i_2.b(50)
            val fieldColors = m5_2.e(
                ad.a_2.D(composer).n(), 0L, ad.a_2.D(composer).t(), ad.a_2.D(composer).t(),
                ad.a_2.D(composer).r(), composer, 2097046
            )
            // The field modifier carries EmailFieldSemantics so tests can find the input.
            val fieldModifier = a4.a_2.O0(a2_2.h(modifierCompanion, 1.0f), false, EmailFieldSemantics)
            val fieldTextStyle = ad.a_2.T(composer).j
            val emailError = this.emailError
            // EmailChangeHandler is also built on every run and writes enteredEmail and emailError
            // together. The label and trailing icon are wrapped through x0.b_2.b with fixed keys.
            // The trailing icon reads the same two states, so it changes as soon as the handler
            // writes them.
            d3_2.b(
                emailValue, EmailChangeHandler(context, enteredEmail, emailError, viewModel), fieldModifier, false,
                false, fieldTextStyle,
                x0.b_2.b(composer, -1233911790, EmailLabel(labelState)), null, ForgotPasswordComposables.emailLeadingIcon,
                x0.b_2.b(composer, 1800698671, EmailTrailingIcon(enteredEmail, emailError, crossIcon, checkIcon)),
                false, null, keyboardOptions, keyboardActions, true, 1, 0, null, fieldShape, fieldColors,
                composer, 907542528, 221568, 199832
            )

            val parentComposer = this.parentComposer
            parentComposer.f(-163682906)
            // The error text is emitted inside a group opened on parentComposer, and only when
            // emailError passes both checks. The !! below relies on the null check.
            if (emailError.value != null && emailError.value !== "") {
                val errorText = emailError.value!!
                val errorColor = ad.a_2.D(composer).b()
                val errorStyle = ad.a_2.T(composer).o
                g6_2.b(
                    errorText, vd.b_2.h0(modifierCompanion, horizontalPadding, 5f, 0.0f, 0.0f, 12), errorColor, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, errorStyle, composer, 48, 0, 65528
                )
            }
            parentComposer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()

            val resetLabel = o1.c_2.B0(R.string.btn_reset_password, composer)
            // BottomButtonConstraints stretches the button between the parent's sides near the
            // bottom, and ForgotPasswordButtonSemantics tags it for tests.
            val resetModifier = a4.a_2.O0(
                t2.m_2.a(modifierCompanion, resetButtonRef, BottomButtonConstraints),
                false,
                ForgotPasswordButtonSemantics
            )
            // The button is enabled only when emailError equals the empty string, so it stays
            // disabled while the error is null or holds a message. Clicking it runs
            // ResetPasswordClick, which validates the current address again before it launches
            // anything.
            val enabled = emailError.value == ""
            Buttons.primaryButton(
                0, 0, composer, resetModifier, resetLabel,
                ResetPasswordClick(context, enteredEmail, emailError, viewModel), enabled
            )
        }
    }
}

/**
 * Constraint block for the title. constraints.d and constraints.f are linked to the parent's b and
 * d with 0.0f. constraints.e is linked to the anchor's e with 25f. Then constraints.b and
 * constraints.a each receive a fixed t2.v_2 value.
 */
class TitleConstraints(val anchor: t2.g_2) : Function1<f_2, Unit> {
    override fun invoke(constraints: f_2) {
        val parent = constraints.c
        val parentStart = parent.b
        qn.v_2.r(constraints.d, parentStart, 0.0f, 6)
        qn.v_2.r(constraints.f, parent.d, 0.0f, 6)
        val anchorBottom = anchor.e
        ad.a_2.Z(constraints.e, anchorBottom, 25f, 4)
        constraints.b(t2.v_2(t2.q_2.a))
        constraints.a(t2.v_2(t2.t_2.a))
    }
}

/**
 * Same links as TitleConstraints, except that 16f is passed with anchorBottom instead of 25f.
 */
class MessageConstraints(val anchor: t2.g_2) : Function1<f_2, Unit> {
    override fun invoke(constraints: f_2) {
        val parent = constraints.c
        val parentStart = parent.b
        qn.v_2.r(constraints.d, parentStart, 0.0f, 6)
        qn.v_2.r(constraints.f, parent.d, 0.0f, 6)
        val anchorBottom = anchor.e
        ad.a_2.Z(constraints.e, anchorBottom, 16f, 4)
        constraints.b(t2.v_2(t2.q_2.a))
        constraints.a(t2.v_2(t2.t_2.a))
    }
}

/**
 * Unlike the title and message blocks, the links to the parent's b and d use a 20f margin with
 * flag 4, and the anchor link uses 24f. Only constraints.b receives a value, built from t2.r_2.a,
 * and constraints.a is left unset.
 */
class EmailColumnConstraints(val anchor: t2.g_2) : Function1<f_2, Unit> {
    override fun invoke(constraints: f_2) {
        val parent = constraints.c
        val parentStart = parent.b
        val margin = 20f
        qn.v_2.r(constraints.d, parentStart, margin, 4)
        qn.v_2.r(constraints.f, parent.d, margin, 4)
        val anchorBottom = anchor.e
        ad.a_2.Z(constraints.e, anchorBottom, 24f, 4)
        constraints.b(t2.v_2(t2.r_2.a))
    }
}
