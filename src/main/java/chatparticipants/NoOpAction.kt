/*
 * A lambda that does nothing, for callers that need no action.
 */
package chatparticipants

val NoOpAction: () -> Unit = {}
