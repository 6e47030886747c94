package com.cynelin.ui.setup.two_factor.data.models

/**
 * One way to receive the long verification code, as the iMessage bridge lists it under
 * longConfirmationCode/options; the default lets the database build it without arguments.
 */
data class CodeOption(
    val label: String = ""
)
