/*
 * A lambda that does nothing, for callers that need no callback.
 */
package chatparticipants

val NoOpCallback: () -> Unit = {}
