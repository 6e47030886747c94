package app.ui.backup

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.cynelin.ui.settings.backup.BackupViewModel

/**
 * Handles the result of a Google Sign-In attempt initiated by the user.
 *
 * Passes the intent returned by the sign-in activity to the view model's Google Drive helper and displays a
 * toast indicating success or error. Does nothing when the result carries no intent.
 *
 * @property viewModel The BackupViewModel instance containing the GoogleDrive.
 * @property signInResult The ActivityResult from the sign-in launcher containing the sign-in intent.
 * @property context The Android context used for displaying toast notifications.
 */
class GoogleSignInResultHandler(
    private val viewModel: BackupViewModel,
    private val signInResult: ActivityResult,
    private val context: Context,
) {
    /**
     * Toasts need a thread with a Looper, so call this from a main-thread coroutine.
     */
    suspend operator fun invoke() {
        // A result without an intent returns here, with no toast and no call to the Drive helper.
        val data = signInResult.data ?: return
        // The helper's boolean result alone decides between the success toast and the error toast.
        if (viewModel.googleDrive.handleSignInResult(data)) {
            Toast.makeText(context, "Sign in success", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "Sign in error", Toast.LENGTH_SHORT).show()
        }
    }
}
