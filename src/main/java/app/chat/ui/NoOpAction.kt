/*
 * Shared callback that does nothing; showImageTile uses it as the default click handler.
 */
package app.chat.ui

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // No operation
    }
}
