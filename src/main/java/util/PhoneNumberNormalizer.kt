package util

import android.content.Context

/** Normalizes a device phone number into the user id form stored in User rows. */
object PhoneNumberNormalizer {
    fun normalize(context: Context, phoneNumber: String): String = ContactLabels.normalizePhoneNumber(context, phoneNumber)
}
