package app.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import androidx.activity.result.contract.ActivityResultContract

/**
 * Before Android 10 (no SMS role): asks through the change-default-SMS-app dialog for this app.
 * The input is ignored, so launch with null; the result is whether the user agreed.
 */
class LegacySmsDefaultContract : ActivityResultContract<Void?, Boolean>() {
    override fun createIntent(context: Context, input: Void?): Intent =
        Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.packageName)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
