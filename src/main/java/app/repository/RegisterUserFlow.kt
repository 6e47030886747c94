/*
 * Registers an email and password account with Firebase Auth and reports the outcome as a
 * ConnectState on the collector. On success it stores the uid and email in preferences and marks
 * the user registered in the database. It then picks a date format from the device time zone and
 * saves it both locally and under the user's database node. Any exception becomes an Error state,
 * and so does a result with no user.
 */
package app.repository

import com.cynelin.R
import state.ConnectState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import java.util.Locale
import java.util.TimeZone

internal class RegisterUserFlow(
    private val repo: OnboardingRepo,
    private val email: String,
    private val password: String
) : suspend (FlowCollector<ConnectState<String>>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<ConnectState<String>>) {
        try {
            Timber.d("Trying to register: ")
            val result = repo.firebaseAuth.createUserWithEmailAndPassword(email, password).await()
            Timber.d("Registered user is: ")

            if (result.user != null) {
                repo.sessionStorage.prefs.edit().putString("user_uid", result.user!!.uid).apply()
                repo.sessionStorage.prefs.edit().putString("user_email", email).apply()
                // After account creation Firebase Auth signs in the new user, so uid refers to
                // that account.
                repo.firebaseDatabase.reference.child("users").child(repo.firebaseAuth.uid!!)
                    .child("registered").setValue("true").await()
                val tz = TimeZone.getDefault()
                val out = "TimeZone   ${tz.getDisplayName(false, TimeZone.SHORT)} Timezone id :: ${tz.id}"
                println(out)

                val timeZone = tz.id
                // The time zone id is matched case-insensitively: "Europe/Berlin" gives
                // dd/MM/yyyy, "Asia/Tokyo" gives yyyy/MM/dd, and "America/New_York" falls through
                // to MM/dd/yyyy.
                val dateFormat = when {
                    timeZone.lowercase(Locale.ROOT).contains("Europe".lowercase(Locale.ROOT)) -> "dd/MM/yyyy"
                    timeZone.lowercase(Locale.ROOT).contains("Asia".lowercase(Locale.ROOT)) -> "yyyy/MM/dd"
                    else -> "MM/dd/yyyy"
                }
                repo.sharedPrefsStorage.setStringPref("dateTimeFormat", dateFormat)
                Timber.d("Date format is: ${repo.sharedPrefsStorage.dateTimeFormat}")

                repo.firebaseDatabase.reference.child("users").child(repo.firebaseAuth.uid!!)
                    .child("messagesDateFormat").setValue(dateFormat).await()

                Timber.d("22 Registered user is:  ")

                collector.emit(ConnectState.ForwardMessageLoaded("Success"))
            } else {
                collector.emit(ConnectState.Error(repo.context.getString(R.string.err_occurred)))
            }
        } catch (e: Exception) {
            Timber.e("Firebase REGISTER error: $e, error message: ${e.message}")
                // If a database write fails here, the uid and email already saved to preferences
                // stay in place.
                collector.emit(ConnectState.Error(e.message ?: repo.context.getString(R.string.err_occurred)))
        }
    }
}
