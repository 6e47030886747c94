package app.repository

import app.analytics.Analytics
import app.firebase.getUserReference
import app.firebase.getValue
import app.mixpanel.MixpanelApi
import app.storage.AccountPrefs
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.ui.setup.two_factor.data.models.CodeOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class TwoFactorOptionsSource(
    private val sessionStorage: AccountPrefs,
    private val firebaseDatabase: FirebaseDatabase,
    private val mixpanelAPI: MixpanelApi,
    private val analytics: Analytics,
) {
    /**
     * Cold flow: each collection performs a fresh read and emits once.
     */
    fun observeLongConfirmationOptions(): Flow<Array<CodeOption>> = flow {
        emit(getLongConfirmationOptions())
    }

    /**
     * Returns an empty array when no user reference exists or the read yields no snapshot.
     */
    suspend fun getLongConfirmationOptions(): Array<CodeOption> {
        val ref = firebaseDatabase.getUserReference(sessionStorage)
        val optionsRef = ref?.child("longConfirmationCode")?.child("options")
        if (optionsRef == null) {
            return emptyArray()
        }
        // Throws if the read task fails.
        val snapshot = optionsRef.getValue().task.await()
        Timber.a("Long Verification Options: $snapshot")
        snapshot?.let {
            // Throws if any option child does not deserialize into CodeOption.
            return it.children.map { ds ->
                ds.getValue(CodeOption::class.java)!!
            }.toTypedArray()
        }
        return emptyArray()
    }
}
