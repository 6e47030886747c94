/*
 * Exposes the Facebook Messenger "addressBook" node in Firebase as a Flow of results, filtered to
 * the given user keys. A ValueEventListener is attached when collection starts and removed when it
 * stops. Each data change emits the whole filtered list again, and a cancelled listener emits a
 * failure.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.network.FacebookAddressBookUserInfo
import crypto.FirebaseHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun ThirdPartyChatAppsConnectionRepo.fetchSelectedFacebookUsersFromAddressBook(users: List<String>): Flow<Result<List<FacebookAddressBookUserInfo>>> =
    callbackFlow {
        val addressBookRef = object :
            ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }

            // Children whose key is not in users are skipped. Children that map to null are
            // dropped, so no match gives an empty list rather than a failure.
            override fun onDataChange(snapshot: DataSnapshot) {
                val facebookAddressBookContactUsers = arrayListOf<FacebookAddressBookUserInfo>()
                for (user in snapshot.children) {
                    if (users.contains(user.key)) {
                        user.getValue(
                            FacebookAddressBookUserInfo::class.java
                        )?.let(
                            facebookAddressBookContactUsers::add
                        )
                    }
                }
                trySend(
                    Result.success(facebookAddressBookContactUsers)
                )
            }
        }

        // If facebookMessengerRef returns null, no listener is attached and the flow emits nothing
        // until the collector cancels.
        val addressBookNode = FirebaseHelper.facebookMessengerRef(
            firebaseDatabase,
            sessionStorage,
            firebaseAuth
        )?.child("addressBook")
        addressBookNode?.addValueEventListener(addressBookRef)
        // awaitClose keeps the callbackFlow open. Without it the builder block would return at
        // once and callbackFlow would throw.
        awaitClose {
            addressBookNode?.removeEventListener(addressBookRef)
        }
    }
