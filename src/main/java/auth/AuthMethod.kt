package auth

/**
 * The device authentication a lock option asks the system for.
 */
enum class AuthMethod {
    DEVICE_PIN,
    DEVICE_FINGERPRINT,
}
