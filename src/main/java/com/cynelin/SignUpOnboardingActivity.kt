/*
 * Shows the sign-up onboarding screen and starts or stops two WhatsApp background services as the
 * view model's LiveData flags change. Loading starts WhatsAppChatService, and success starts
 * WhatsAppService. An error stops WhatsAppChatService, and navigating stops WhatsAppService.
 * Before each start or stop the activity checks whether that service is already running. The
 * observers are bound to this activity's lifecycle, so they only fire while it is active.
 */
package com.cynelin

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.navigation.SignUpOnboardingActivityBase
import app.navigation.SignUpOnboardingScreen
import androidx.work.WorkManager
import com.cynelin.services.WhatsAppChatService
import com.cynelin.services.WhatsAppService
import timber.log.Timber

class SignUpOnboardingActivity : SignUpOnboardingActivityBase() {
    /**
     * The viewModels delegate scopes the view model to this activity, so it survives configuration
     * changes.
     */
    private val viewModel: SignUpOnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { SignUpOnboardingScreen(signUpOnboardingViewModel = viewModel) }

        // After the activity is recreated, LiveData delivers the current value again; the running
        // check keeps the service from getting a second start.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading && !this.isServiceRunning(WhatsAppChatService::class.java)) {
                Timber.d("SignUpOnboardingActivity - Start service: WhatsAppChatService")
                Intent(this, WhatsAppChatService::class.java).also { intent ->
                    startService(intent)
                }
            }
        }

        viewModel.isSuccess.observe(this) { isSuccess ->
            WorkManager.getInstance(this).cancelUniqueWork("qrCodeExpirationWork")
            if (isSuccess && !this.isServiceRunning(WhatsAppService::class.java)) {
                Timber.d("SignUpOnboardingActivity - Start service: WhatsAppService")
                Intent(this, WhatsAppService::class.java).also { intent ->
                    startService(intent)
                }
            }
        }

        viewModel.isError.observe(this) { isError ->
            if (isError && this.isServiceRunning(WhatsAppChatService::class.java)) {
                Timber.d("SignUpOnboardingActivity - Stop service: WhatsAppChatService")
                Intent(this, WhatsAppChatService::class.java).also { intent ->
                    stopService(intent)
                }
            }


        }
        viewModel.isNavigating.observe(this) { isNavigating ->
            if (isNavigating && this.isServiceRunning(WhatsAppService::class.java)) {
                Timber.d("SignUpOnboardingActivity - Stop service: WhatsAppService")
                Intent(this, WhatsAppService::class.java).also { intent ->
                    stopService(intent)
                }
            }

        }

    }

    /**
     * Compares the class names of running services with the given class; Int.MAX_VALUE puts no cap
     * on how many services are listed.
     */
    private fun Context.isServiceRunning(service: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        return manager
            .getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == service.name }
    }
}
