package app.storage

/**
 * The third-party chat apps that connect through a bridge, in the order of their numeric codes
 * 1 to 4.
 */
enum class ConnectivityType {
    APPLE,
    WHATSAPP,
    FACEBOOK,
    GOOGLE,
}
