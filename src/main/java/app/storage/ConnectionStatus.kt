/*
 * Connection states of an app; storage persists each by name, not label.
 */
package app.storage

enum class ConnectionStatus(val label: String) {
    INITIATED_ACTIVATION("init"),

    ACTIVATED("activated"),

    INITIATED_DISCONNECTION("disconnect"),

    DISCONNECTED("disconnected");
}
