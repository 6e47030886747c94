package app.repository

import he.c_2
import he.d_2
import he.g_2
import he.o_2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Suspends until the producer channel closes, so the listener stays registered the whole time.
 */
private suspend fun ProducerScope<Result<String?>>.observeTargetNode(
    targetNode: g_2?
) {
    val listener = object : o_2 {
        override fun a(error: d_2) {
            // trySend does not suspend, so the value is dropped if the channel is full or closed.
            trySend(Result.failure(error.b()))
        }

        override fun b(snapshot: c_2) {
            if (snapshot.b()) {
                val value = snapshot.f(String::class.java)
                trySend(Result.success(value))
            } else {
                trySend(Result.success(null))
            }
        }
    }

    // Register the listener
    targetNode?.c(listener)

    awaitClose {
        // Remove the listener when the flow is closed or cancelled
        targetNode?.i(listener)
    }
}
