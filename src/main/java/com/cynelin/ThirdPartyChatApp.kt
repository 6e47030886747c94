package com.cynelin

/**
 * The connection watchers MainActivity starts on each create, one per value: the WhatsApp check,
 * and the Firebase observers of WhatsApp, Facebook Messenger and Google Messages.
 */
enum class ThirdPartyChatApp {
    WA,
    FIREBASE,
    MESSENGER_FIREBASE,
    GM_FIREBASE,
}
