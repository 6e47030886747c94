package app.repository

import repository.ChatRepository
import crypto.FirebaseHelper

class ChatsListenerRemover(
    private val repository: ChatRepository,
    private val listener: ChatsListener,
) : () -> Unit {
    /**
     * Resolves the reference again, so it must resolve to the same path as when the listener was
     * added.
     */
    override fun invoke() {
        FirebaseHelper.whatsAppRef(repository.firebaseDatabase, repository.sharedSettings, repository.firebaseAuth)
            ?.child("chats")?.removeEventListener(listener)
    }
}
