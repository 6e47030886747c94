package util

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Patterns
import java.util.Locale

/**
 * The phone and email checks behind recipient labels, and the one form a phone number is stored
 * and matched in.
 */
object ContactLabels {

    fun isValidEmail(text: String?): Boolean = util.isValidEmail(text)

    fun isValidPhoneNumber(text: String?): Boolean = util.isValidPhoneNumber(text)

    /**
     * E.164 for the device's country (the SIM's, else the network's, else the locale's), so the
     * same number read from SMS, contacts or typed in matches; a number that does not parse keeps
     * only its dialable characters.
     */
    fun normalizePhoneNumber(context: Context, phone: String): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }.orEmpty().uppercase(Locale.ROOT)
        return PhoneNumberUtils.formatNumberToE164(phone, country) ?: PhoneNumberUtils.normalizeNumber(phone)
    }

    fun formatPhoneNumber(applicationContext: Context, phoneNumber: String): String =
        normalizePhoneNumber(applicationContext, phoneNumber)

    fun containsLink(text: String?): Boolean = util.containsLink(text)
}

fun isValidEmail(text: String?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

fun isValidPhoneNumber(text: String?): Boolean = !text.isNullOrBlank() && Patterns.PHONE.matcher(text).matches()

fun containsLink(text: String?): Boolean = !text.isNullOrBlank() && Patterns.WEB_URL.matcher(text).find()

fun formatPhoneNumber(context: Context, phone: String): String = ContactLabels.normalizePhoneNumber(context, phone)
