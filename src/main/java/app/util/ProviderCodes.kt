package app.util

/**
 * The messengers as the connection-status store numbers them: 1 iMessage, 2 WhatsApp,
 * 3 Facebook Messenger, 4 Google Messages; the ordinal of a code counts from 0.
 */
object ProviderCodes {
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    fun ordinal(code: Int): Int = code - 1
}
