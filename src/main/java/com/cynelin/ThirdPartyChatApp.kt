package com.cynelin

/**
 * The connection checks MainActivity starts on each create, in this order: the WhatsApp status,
 * then the WhatsApp, Facebook Messenger and Google Messages states on Firebase.
 */
enum class ThirdPartyChatApp {
    WA,
    FIREBASE,
    MESSENGER_FIREBASE,
    GM_FIREBASE,
}
