package app.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.cynelin.ui.image_crop.ImageCropperActivity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cynelin.R
import com.cynelin.ui.main_profile.MainProfileViewModel

/**
 * The user's own profile: the avatar and the vCard fields the view model holds, with a button
 * that opens the vCard editor and one that opens the settings hub. A new picture is picked, cropped
 * in the image-crop activity and stored as the avatar.
 */
@Composable
fun MainProfileScreen(
    mainProfileViewModel: MainProfileViewModel,
    onNavigate: (String) -> Unit,
    shouldForceLogout: () -> Unit,
    showToastMessage: (String, Boolean) -> Unit,
    onEditProfile: () -> Unit,
) {
    val state by mainProfileViewModel.uiState.collectAsState()
    // Until the stored fields are loaded the profile shows blank.
    val profile = state.data ?: MainProfileState()
    val context = LocalContext.current
    val cropLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val cropped = result.data?.getStringExtra("cropImageResult")
        if (result.resultCode == Activity.RESULT_OK && cropped != null) {
            ChangeAvatarImageCoroutine(Uri.parse(cropped), context, mainProfileViewModel)()
        }
    }
    val pickLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { picked ->
        if (picked != null) {
            cropLauncher.launch(
                Intent(context, ImageCropperActivity::class.java)
                    .putExtra("imageUri", picked.toString())
                    .putExtra("shouldSaveImage", true)
            )
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.profile),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
        )
        if (profile.avatar != null) {
            AsyncImage(
                model = profile.avatar,
                contentDescription = null,
                modifier = Modifier.padding(vertical = 16.dp).size(96.dp).clip(CircleShape),
            )
        }
        for (line in listOf("${profile.firstName} ${profile.lastName}".trim(), profile.email, profile.phoneNumber)) {
            if (line.isNotEmpty()) {
                Text(text = line, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.bodyLarge)
            }
        }
        TextButton(onClick = { pickLauncher.launch("image/*") }, modifier = Modifier.semantics { testTag = "changeAvatar" }) {
            Text(stringResource(R.string.change_profile_picture))
        }
        TextButton(onClick = onEditProfile) { Text(stringResource(R.string.edit_vcard)) }
        TextButton(onClick = { onNavigate("settings") }) { Text(stringResource(R.string.settings)) }
    }
}
