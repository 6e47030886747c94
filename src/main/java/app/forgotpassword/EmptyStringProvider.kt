package app.forgotpassword

import q0.m1_2

/**
 * Initial holder for the entered text, which starts empty rather than null.
 */
object EmptyStringProvider : Function0<m1_2<String>> {
    override fun invoke(): m1_2<String> {
        return vd.b_2.Z("")
    }
}
