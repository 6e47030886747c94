/*
 * Immutable snapshot of profile fields; strings default to empty and the avatar to null.
 */
package app.ui.profile

import android.net.Uri

data class MainProfileState(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val avatar: Uri? = null,
)
