/*
 * Immutable set of vCard send options, all defaulting to off or null.
 */
package com.cynelin.ui.new_message

import android.net.Uri

internal data class VCardSendHandler(
    val sendVCard: Boolean = false,
    val vCardFileUri: Uri? = null,
    val isBundledWithMsg: Boolean = false,
    val bundledMsgText: String? = null
)
