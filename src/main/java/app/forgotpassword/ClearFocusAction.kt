package app.forgotpassword

import j0.t0_2

/**
 * Used as the field's keyboard action. The scope argument is ignored.
 */
class ClearFocusAction(val focusManager: e1.j_2) : Function1<t0_2, Unit> {
    override fun invoke(scope: t0_2) {
        focusManager.l(false)
    }
}
