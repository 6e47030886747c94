package app.navigation

import android.content.Context
import android.provider.Telephony
import com.cynelin.CynelinApp
import com.cynelin.MainActivityViewModel

/**
 * The background half of the view model's init module: while Cynelin is the default SMS app and the
 * SMS/MMS history is not synced yet, it is imported from the telephony provider.
 */
class InitModuleBackgroundCoroutine(
    private val viewModel: MainActivityViewModel,
    private val context: Context,
) {
    suspend operator fun invoke() {
        if (context.packageName != Telephony.Sms.getDefaultSmsPackage(context)) return
        val component = (context.applicationContext as CynelinApp).generatedComponent() as AppComponent
        val repo = component.smsMmsSyncRepoProvider.get()
        if (repo.preferences.sharedPreferences.getBoolean("isSmsSynced", false)) return
        repo.syncSmsMms {}
    }
}
