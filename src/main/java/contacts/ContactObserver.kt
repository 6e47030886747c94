package contacts

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.cynelin.contact_sync.PartialSyncWorker

/**
 * Follows changes to the device contacts; registered on ContactsContract.Contacts.CONTENT_URI once the
 * first full contact sync is done, and unregistered when MainActivity is destroyed.
 */
class ContactObserver(private val context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {

    /** A contact changed: a new partial sync replaces any one pending or running. */
    override fun onChange(selfChange: Boolean) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "partialSyncWork",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<PartialSyncWorker>().build()
        )
    }
}
