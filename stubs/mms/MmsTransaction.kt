// Stand-in for the android-smsmms library's Transaction (com.klinker.android.send_message.Transaction,
// served only outside Maven Central): creating one makes its settings the ones in force.
package mms

import android.content.Context
import settings.MmsSettings

class MmsTransaction(val context: Context, settings: MmsSettings) {
    init {
        MmsTransaction.settings = settings
    }

    companion object {
        var settings: MmsSettings = MmsSettings()
    }
}
