package policy

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether a received message may be announced while the app is open.
 */
object NotificationPolicy {
    /** True when the system lets the app post notifications. */
    fun shouldNotify(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
