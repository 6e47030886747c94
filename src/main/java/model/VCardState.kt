package model

/**
 * The vCard form: the four fields and the validation message shown under each (null: none).
 */
data class VCardState(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val firstNameError: String? = null,
    val lastNameError: String? = null,
    val emailError: String? = null,
    val phoneError: String? = null,
    val emailOrPhoneError: String? = null
)
