/*
 * Reacts to each emission from the backup event flow by building Google sign-in options with email
 * and Drive app-folder and file scopes. It gets a client for the view model's Drive context and
 * launches that client's sign-in intent through the given launcher. The emitted Boolean is
 * ignored, and the result arrives in the caller's launcher callback.
 */
package app.ui.backup

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.cynelin.ui.settings.backup.BackupViewModel
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// Starts a Google sign-in with Drive scopes each time a value is emitted.
class SignInFlowCollector(private val viewModel: BackupViewModel, private val launcher: ActivityResultLauncher<Intent>): FlowCollector<Boolean> {
    /**
     * A new client and intent are built on every emission, so repeated events start repeated
     * sign-in activities.
     */
    override suspend fun emit(value: Boolean) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        options.requestScopes(Scope(Scopes.DRIVE_APPFOLDER), Scope(Scopes.DRIVE_FILE))
        options.requestEmail()
        val opti = options.build()
        val client = GoogleSignIn.getClient(viewModel.googleDrive.context, opti)
        Timber.d("BLASKITEME: ${client.signInIntent}")
        launcher.launch(client.signInIntent)

    }
}
