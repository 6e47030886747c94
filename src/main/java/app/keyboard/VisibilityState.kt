/*
 * The two values a keyboard visibility state can hold: opened or closed.
 */
package app.keyboard

enum class VisibilityState {
    Opened,
    Closed,
}
