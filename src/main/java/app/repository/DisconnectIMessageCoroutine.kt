/*
 * Watches the account's "state" node and, when it holds no value, clears the iMessage people
 * properties, logs a connection-changed event and emits ForwardMessageLoaded(NONE). Cancellation
 * and registration exceptions are sent as ConnectState.Error. awaitClose suspends until the
 * producer closes, then removes the listener.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.data.model.IMessageConnectionState
import state.ConnectState
import analytics.AnalyticsEvent
import crypto.FirebaseHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

internal suspend fun TwoFactorOptionsSource.disconnectImessage(flowCollector: ProducerScope<ConnectState<IMessageConnectionState>>) {

  //query reference
  val iMessageStatusRef = FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)?.child("state")

  val listener = object : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
      flowCollector.trySend(ConnectState.Error(error.details))
      Timber.d("Connection it is cancelled: $error, message: ${error.message} , details: ${error.details}")
    }

    override fun onDataChange(snapshot: DataSnapshot) {
      Timber.d("Snapshot is $snapshot")
      // Only an absent or deleted state node produces an emission; a snapshot holding any value
      // sends nothing.
      if (snapshot.value == null) {
        Timber.d("state is null")
        mixpanelAPI.people?.set("iMessage", false)
        mixpanelAPI.people?.set("iMessage initiate auth", false)
        analytics.log(AnalyticsEvent.ConnectionChanged(1, false))
        // trySendBlocking blocks the callback thread until the channel accepts the value, whereas
        // trySend in the error paths returns at once.
        flowCollector.trySendBlocking(ConnectState.ForwardMessageLoaded(IMessageConnectionState.NONE))
      }
    }
  }

  try {
    // With a null reference nothing is registered, yet awaitClose below still keeps the flow open.
    iMessageStatusRef?.addValueEventListener(listener)
  } catch (exception: Exception) {
    Timber.d("New exception is: $exception, currentAccountState: $iMessageStatusRef")
    flowCollector.trySend(ConnectState.Error(exception.message))
  }

  //setup drop listener function
  flowCollector.awaitClose {
    //on drop
    Timber.d("Remove listener: $listener, currentAccountState: $iMessageStatusRef")
    iMessageStatusRef?.removeEventListener(listener)
  }
}
