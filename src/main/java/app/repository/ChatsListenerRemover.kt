package app.repository

import app.firebase.listenToChats

class ChatsListenerRemover(
    private val repository: ChatRepository,
    private val listener: ChatsListener,
) : () -> Unit {
    /**
     * Resolves the reference again, so it must resolve to the same path as when the listener was
     * added.
     */
    override fun invoke() {
        repository.firebaseDatabase.listenToChats(repository.sharedSettings, repository.firebaseAuth)
            ?.removeEventListener(listener)
    }
}
