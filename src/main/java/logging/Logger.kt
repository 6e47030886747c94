package logging

import timber.log.Timber

/**
 * The app's diagnostic log for the SMS/MMS paths: each line goes to the planted Timber trees.
 */
class Logger {

    fun log(message: String) {
        Timber.tag("Cynelin").d(message)
    }
}
