package app.navigation

import android.content.Context
import android.provider.Telephony
import com.cynelin.CynelinApp
import com.cynelin.MainActivityViewModel

/**
 * The background half of the view model's init module: while Cynelin is the default SMS app, the
 * SMS/MMS history is imported from the telephony provider (from the last sync time on).
 */
class InitModuleBackgroundCoroutine(
    private val viewModel: MainActivityViewModel,
    private val context: Context,
) {
    suspend operator fun invoke() {
        if (context.packageName != Telephony.Sms.getDefaultSmsPackage(context)) return
        val component = (context.applicationContext as CynelinApp).generatedComponent() as AppComponent
        component.smsMmsSyncRepoProvider.get().syncSmsMms {}
    }
}
