/*
 * Runs the given suspending block and returns whatever it returns.
 */
package app.chat.ui

private suspend fun deleteMessagesContinuation(deleteBlock: suspend () -> Unit) = deleteBlock()
