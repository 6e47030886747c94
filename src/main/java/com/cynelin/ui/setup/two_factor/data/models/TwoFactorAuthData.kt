/*
 * Holds code options plus mutable message and exception text, all defaulting empty.
 */
package com.cynelin.ui.setup.two_factor.data.models

data class TwoFactorAuthData(
    val codeOption: Array<CodeOption> = arrayOf(),
    var message: String? = "",
    var exception: String? = ""
)
