/*
 * Copies a picked avatar image into a profile_avatars folder under the app's files directory and
 * saves the path of that copy in shared preferences. The path of the copy is stored, not the
 * original URI.
 */
package app.ui.profile

import android.content.Context
import android.net.Uri
import com.cynelin.ui.main_profile.MainProfileViewModel
import util.FileUtils.copyUriToFile as copyToFile
import java.io.File

internal class ChangeAvatarImageCoroutine(
    private val avatarUri: Uri,
    private val context: Context,
    private val viewModel: MainProfileViewModel
    ) {
    operator fun invoke() {
        val imagePath = context.filesDir.path + File.separator + "profile_avatars"
        viewModel.sharedPrefsStorage.setStringPref("main_profile_avatar_image", copyToFile(context, avatarUri, imagePath).path)
    }
}
