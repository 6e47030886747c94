/*
 * Sealed marker type whose only implementation is the singleton ScreenMarkerObject.
 */
package app.navigation

sealed interface ScreenMarker {
    object ScreenMarkerObject : ScreenMarker
}
