/*
 * Asks the system to make this app the default SMS role holder through RoleManager; the result is
 * true only on RESULT_OK, so a cancel or denial gives false.
 */
package app.chatlist

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class SmsRoleRequestContract : ActivityResultContract<Void?, Boolean>() {
    override fun createIntent(context: Context, input: Void?): Intent {
        val roleManager = context.getSystemService("role") as RoleManager
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
    }

    // -1 is Activity.RESULT_OK
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == -1
    }
}
