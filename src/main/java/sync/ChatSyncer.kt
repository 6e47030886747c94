package sync

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/**
 * Whether the phone is in car mode (Android Auto): received messages are then notified in the
 * compact conversation form the car shows.
 */
object ChatSyncer {
    fun sync(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)?.currentModeType == Configuration.UI_MODE_TYPE_CAR
}
