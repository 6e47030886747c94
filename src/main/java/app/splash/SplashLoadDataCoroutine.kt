/*
 * Splash loading sequence that first settles the user state and then checks for an app update.
 * After a one-second pause, a missing current user is marked unauthorized at once. Otherwise a
 * seven-second timeout job is started and the auth-state flow is collected, and any emission
 * cancels that job. The update check runs only after that collection ends.
 */
package app.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import state.ConnectState
import com.cynelin.ui.splash.SplashViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun loadData(viewModel: SplashViewModel, coroutineScope: CoroutineScope, context: Context) {
        delay(1000)

        if (viewModel.authRepo.currentUser == null) {
            println("Splash current user:" + viewModel.authRepo.currentUser + " ")
            viewModel.userState.value = ConnectState.ForwardMessageLoaded("UNAUTHORIZED_USER")
        } else {
            // The job is stored on the view model so SplashAuthStateCollector can cancel it.
            viewModel.job = coroutineScope.launch {
                delay(7000)
                viewModel.userState.value = ConnectState.ForwardMessageLoaded("NETWORK_TIMEOUT")
            }

            // collect suspends until the flow completes. Errors are logged and swallowed, so the
            // version check still runs.
            viewModel.repository.observeFirebaseState()
                .catch { Timber.d("SPLASH COROUTINE IS FINISHED") }
                .collect(SplashAuthStateCollector(viewModel))
        }

        val releaseVersionCode = viewModel.settingsRepository.getVersionCode()
        // Falls back to 0 on failure, so any positive release code then counts as newer.
        val currentVersion = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 128)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                // From P on, the long code is read and narrowed to Int.
                pInfo.longVersionCode.toInt()
            else
                pInfo.versionCode
        } catch (ex: Exception) { 0 }

        // A newer release exists: open the download page
        if (releaseVersionCode > currentVersion) {
            Timber.d("release version: $releaseVersionCode, current version: $currentVersion")
            try {
                // A failed launch is only logged and does not stop the splash flow.
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/downloads/apk"))
                context.startActivity(browserIntent)
            } catch (e: Exception) {
                Timber.d("Splash error is: $e")
            }
        }
    }
