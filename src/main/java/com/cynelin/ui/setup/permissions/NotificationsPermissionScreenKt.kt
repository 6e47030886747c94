/*
 * Draws the notification-permission onboarding screen and routes the user onward from its two
 * buttons. A lifecycle observer, built from the view model, context, fromSettings flag and result
 * callback, is attached once when the screen enters composition. It is removed through
 * LifecycleObserverDisposable when the screen leaves composition. The allow button opens this
 * app's system notification settings and then reports the next route. The skip button either
 * reports the contacts route or, when fromSettings is true, restarts MainActivity in a fresh task.
 */
package com.cynelin.ui.setup.permissions

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.MainActivity
import com.cynelin.R
import components.showTitledButton
import app.onboarding.nav.LoginDestination

/**
 * The permission screen shown to grant notifications prompt.
 */
@Composable
internal fun NotificationsPermissionScreen(

    viewModel: OnboardingPermissionsViewModel,
    onPermissionResult: (String) -> Unit = {},
    onSkip: (String) -> Unit = {},
    fromSettings: Boolean = false
) {

    val painterResource =
        painterResource(id = R.drawable.bg_notifications_permission)
    val notificationsArrowBack = painterResource(id = R.drawable.ic_m3_back_arrow)
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // Keeps the current lifecycle owner in a State, so the one-time effect below and its dispose
    // read the latest owner rather than a value captured at first composition.
    val updatedLifecycle = rememberUpdatedState(lifecycle)
    // Selects the outer padding: 10dp when true, 0dp when false; the allow button sets it back to
    // false.
    var clearPadding by remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so the effect runs once on entering composition and is disposed once on
    // leaving. Later changes to viewModel, context, fromSettings or onPermissionResult do not
    // reach this observer.
    DisposableEffect(Unit) {
        val observer = NotificationsPermissionLifecycleObserver(
            viewModel = viewModel,
            context = context,
            fromSettings = fromSettings,
            onPermissionResult = onPermissionResult
        )
        // Attached to whichever owner the State holds at this moment.
        updatedLifecycle.value.lifecycle.addObserver(observer)
        // Returned as the effect's result so Compose calls its dispose, which detaches the
        // observer.
        LifecycleObserverDisposable(updatedLifecycle, observer)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                if (clearPadding){
                    10.dp
                } else {
                    0.dp
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .padding(top = 20.dp)
                ) {
                    // With weight 1f this spacer takes all the width the image leaves, pushing the
                    // 230dp-tall artwork to the end edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource,
                        contentDescription = null,
                        modifier = Modifier
                            .height(230.dp)
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(top = 24.dp, start = 16.dp, end = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.m3_permission_notifications_title),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Text(
                        text = stringResource(R.string.m3_permission_notifications_description_2),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                Column(
                    modifier = Modifier.padding(bottom = 48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Opens the settings page for this package through the package extra, then
                    // reports the next route at once, without waiting for the user's choice on
                    // that page.
                    showTitledButton(
                        modifier = Modifier.semantics(mergeDescendants = false,
                            properties = AllowButtonSemantics),
                        title = stringResource(R.string.m3_permission_notifications_allow_notifications),
                        onClick = {
                            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                            context.startActivity(intent)
                            clearPadding = false
                            if (fromSettings) {
                                // When coming from settings, the flow continues to the login
                                // variant of the contacts permission step; otherwise it uses the
                                // regular contacts permission route.
                                onPermissionResult(LoginDestination.CONTACTS_PERMISSION_LOGIN.route)
                            } else {
                                onPermissionResult(LoginDestination.CONTACTS_PERMISSION.route)
                            }
                        },
                    )

                    // Takes its look from PermissionComposables.skipButtonContent and its test tag
                    // from SkipButtonSemantics.
                    TextButton(
                        onClick = {
                            if (fromSettings) {
                                // Skipping from settings restarts the app: NEW_TASK with
                                // CLEAR_TASK empties the existing task so MainActivity becomes its
                                // new root, and CLEAR_TOP is also set.
                                val intent = Intent(context, MainActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                }
                                // Here the context must be an Activity. The cast below throws
                                // ClassCastException otherwise, and it does so after the new
                                // activity has already been started.
                                context.startActivity(intent)
                                (context as Activity).finish()
                            } else {
                                // Outside settings, skipping leads to the same contacts permission
                                // route that the allow button reports.
                                onPermissionResult(LoginDestination.CONTACTS_PERMISSION.route)
                            }
                        },
                        modifier = Modifier.semantics(mergeDescendants = false,
                            properties = SkipButtonSemantics),
                        content = PermissionComposables.skipButtonContent
                    )
                }
            }
        }
    }
}
