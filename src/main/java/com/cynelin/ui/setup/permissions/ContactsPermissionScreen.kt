package com.cynelin.ui.setup.permissions

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.nav.LoginDestination
import com.cynelin.MainActivity
import com.cynelin.R
import components.showTitledButton

/**
 * The contacts permission step. Allowing asks for READ_CONTACTS; whatever the answer, and on skip,
 * the flow goes on: a new account to the choose-messenger-type step (through onSelected), the
 * login variant (allowBack, with a back arrow calling onDone) to MainActivity.
 */
@Composable
fun ContactsPermissionScreen(
    onSelected: (String) -> Unit,
    onDone: () -> Unit,
    allowBack: Boolean = false
) {
    val context = LocalContext.current
    ContactsPermissionContent(allowBack, onDone) {
        if (allowBack) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            (context as? Activity)?.finish()
        } else {
            onSelected(LoginDestination.CHOOSE_MESSENGER_TYPE.route)
        }
    }
}

/** The contacts permission page with only a way back: the back arrow and any answer call onBack. */
@Composable
fun ContactsPermissionScreen(onBack: () -> Unit) = ContactsPermissionContent(true, onBack) { onBack() }

/**
 * The contacts permission page opened from inside the app (route contactsPermission): the back
 * arrow and a refusal go back; a grant goes on to the chat list through onPermissionGranted.
 */
@Composable
fun PermissionsScreen(onPermissionGranted: (String) -> Unit, onBack: () -> Unit) =
    ContactsPermissionContent(true, onBack) { granted -> if (granted) onPermissionGranted("home") else onBack() }

/** The page itself; onAnswer gets whether READ_CONTACTS was granted (false on skip). */
@Composable
private fun ContactsPermissionContent(allowBack: Boolean, onBack: () -> Unit, onAnswer: (Boolean) -> Unit) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { onAnswer(it) }
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        if (allowBack) {
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.Start)) {
                Icon(painterResource(R.drawable.ic_m3_back_arrow), contentDescription = null)
            }
        }
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(R.string.m3_permission_contacts_title),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.m3_permission_contacts_description),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(Modifier.weight(1f))
        showTitledButton(
            modifier = Modifier.testTag("allowContactsButton"),
            title = stringResource(R.string.m3_permission_contacts_allow_contacts),
            onClick = { launcher.launch(Manifest.permission.READ_CONTACTS) }
        )
        TextButton(onClick = { onAnswer(false) }, modifier = Modifier.padding(bottom = 32.dp).testTag("skipContactsButton")) {
            Text(stringResource(R.string.m3_permission_notifications_skip_for_now))
        }
    }
}
