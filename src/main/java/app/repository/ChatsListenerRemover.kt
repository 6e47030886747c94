package app.repository

import com.google.firebase.database.DatabaseReference

class ChatsListenerRemover(
    private val chatsRef: DatabaseReference?,
    private val listener: ChatsListener,
) : () -> Unit {
    /**
     * Removes the listener from the reference it was added to.
     */
    override fun invoke() {
        chatsRef?.removeEventListener(listener)
    }
}
