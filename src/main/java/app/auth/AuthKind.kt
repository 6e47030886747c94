package app.auth

/**
 * The device authentication a lock option asks the system for.
 */
enum class AuthKind {
    DEVICE_PIN,
    DEVICE_FINGERPRINT,
}
