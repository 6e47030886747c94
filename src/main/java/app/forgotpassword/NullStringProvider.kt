package app.forgotpassword

import q0.m1_2

/**
 * A null error means not yet validated: no icon, no error text, button disabled.
 */
object NullStringProvider : Function0<m1_2<String?>> {
    override fun invoke(): m1_2<String?> {
        return vd.b_2.Z(null)
    }
}
