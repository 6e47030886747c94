package contacts

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper

/**
 * Follows changes to the device contacts; registered on ContactsContract.Contacts.CONTENT_URI once the
 * first full contact sync is done, and unregistered when MainActivity is destroyed.
 */
class ContactObserver(private val context: Context) : ContentObserver(Handler(Looper.getMainLooper()))
