/*
 * Streams the account's "typings" children into a producer scope as Result values, for use as the
 * body of a callback-based flow. A ValueEventListener turns each snapshot into a list of
 * LiveTyping and sends it as a success. A database cancellation is sent as a failure. awaitClose
 * keeps the producer suspended until the flow is closed, then removes the listener.
 */
package app.repository

import com.cynelin.core.network.LiveTyping
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import crypto.FirebaseHelper

internal class IMessageLiveTypingFlow(private val repo: FirebaseSessionHolder) :
    suspend (ProducerScope<Result<List<LiveTyping>?>>) -> Unit {
    override suspend operator fun invoke(flowScope: ProducerScope<Result<List<LiveTyping>?>>) {
        val valueEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val typingList = mutableListOf<LiveTyping>()
                snapshot.children.forEach {
                    // Every child value must be a String, or the cast throws inside the callback.
                    typingList.add(LiveTyping(it.value as String))
                }
                val result = Result.success(typingList)
                // trySend does not suspend, because listener callbacks are not coroutines.
                flowScope.trySend(result)
            }

            override fun onCancelled(error: DatabaseError) {
                val result = Result.failure<List<LiveTyping>?>(error.toException())
                flowScope.trySend(result)
            }

        }
        val typingsRef = FirebaseHelper.accountRef(repo.database, repo.session)
            ?.child("typings")
        // With no account reference, no listener is added and the flow stays open without
        // emitting.
        typingsRef?.addValueEventListener(valueEventListener)

        // The same ref is kept, so the listener added above is removed on close.
        flowScope.awaitClose {
            typingsRef?.removeEventListener(valueEventListener)
        }
    }
}
