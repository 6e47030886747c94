/*
 * Wraps a callback in a new lambda that calls it unchanged.
 */
package app.chat.ui

fun ForwardingAction(p1: () -> Unit): () -> Unit = { p1() }
