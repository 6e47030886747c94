package drive

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope

/**
 * The Google account side of the Drive backup: the context sign-in runs in, and the check of a
 * finished sign-in.
 */
class GoogleDriveService(val context: Context) {

    /**
     * True when the sign-in result carries an account that granted both Drive scopes.
     */
    fun handleSignInResult(data: Intent): Boolean = try {
        val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        account != null && account.grantedScopes.containsAll(
            listOf(Scope(Scopes.DRIVE_FILE), Scope(Scopes.DRIVE_APPFOLDER))
        )
    } catch (e: ApiException) {
        false
    }
}

/** The backup worker's name for the same service. */
typealias GoogleDrive = GoogleDriveService
