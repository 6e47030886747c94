/*
 * Watches the Google Messages actions node for one chat in the Firebase realtime database and
 * turns its updates into a flow of results. An "error" state stores a failed result in the shared
 * reference and cancels both caller-supplied jobs. A cancelled listener also cancels both jobs but
 * stores no result. The "inProcess" state, other states and missing data change nothing, and the
 * call keeps suspending while collection goes on.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.network.google_messages.actions.GoogleMessagesActionBodyForObserving
import com.cynelin.core.network.google_messages.actions.GoogleMessagesActionResult
import crypto.FirebaseHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch

suspend fun MessageRepo.sendGoogleMessagesAction(
	chatId: String,
	result: Ref.ObjectRef<GoogleMessagesActionResult?>,
	primaryJob: Ref.ObjectRef<Job?>,
	secondaryJob: Ref.ObjectRef<Job?>,
) {
	val targetNode = FirebaseHelper
		.googleMessagesRef(firebaseDatabase, sessionStore, firebaseAuth)
		?.child("actions")
		?.child(chatId)

	callbackFlow {
		val listener = object : ValueEventListener {
			override fun onDataChange(snapshot: DataSnapshot) {
				if (snapshot.exists()) {
					trySend(
						Result.success(
							snapshot.getValue(GoogleMessagesActionBodyForObserving::class.java)
						)
					)
				} else {
					trySend(Result.success(null))
				}
			}

			override fun onCancelled(error: DatabaseError) {
				trySend(Result.failure(error.toException()))
			}
		}

		targetNode?.addValueEventListener(listener)

		// Removing the listener when the flow closes stops further Firebase callbacks after the
		// collector is cancelled.
		awaitClose {
			targetNode?.removeEventListener(listener)
		}
	}.catch {
	}.collect { response ->
		if (response.isFailure) {
			primaryJob.element?.cancel()
			secondaryJob.element?.cancel()
			return@collect
		}

		val actionBody = response.getOrNull() ?: return@collect
		when (actionBody.state) {
			"inProcess" -> {}

			"error" -> {
				result.element = GoogleMessagesActionResult(
					isSuccess = false,
					errorCode = actionBody.errorCode,
				)
				primaryJob.element?.cancel()
				secondaryJob.element?.cancel()
				return@collect
			}
		}
	}
}
