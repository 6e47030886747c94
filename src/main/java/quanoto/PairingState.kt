/*
 * States of the Google Messages pairing, each tied to a short lowercase string code.
 */
package quanoto

enum class PairingState(val code: String) {
    INITIATE("init"),
    CONNECTING("connecting"),
    CONNECTED("connected"),
    ERROR("error"),
    DISCONNECT("disconnect"),
    DISCONNECTING("disconnecting"),
    DISCONNECTED("disconnected"),
    QR_CODE_LOGIN("qr-login"),
    UNKNOWN("unknown");

}
