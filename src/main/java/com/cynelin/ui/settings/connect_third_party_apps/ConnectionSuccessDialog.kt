package com.cynelin.ui.settings.connect_third_party_apps

import androidx.compose.foundation.Image
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cynelin.R

/** Tells that an app was connected: its icon, a title and a text; OK or a tap outside closes it. */
@Composable
fun ConnectionSuccessDialog(onDismiss: () -> Unit, icon: Int, title: String, text: String) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        icon = { Image(painterResource(icon), contentDescription = null) },
        title = { Text(title) },
        text = { Text(text) },
    )
}

/** Stores a flag under key, as SharedPrefsStorage.setBooleanPref does. */
fun app.storage.SharedPrefsStorage.putBoolean(key: String, value: Boolean) = setBooleanPref(key, value)
