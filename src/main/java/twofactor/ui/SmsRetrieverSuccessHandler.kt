package twofactor.ui

import timber.log.Timber

val smsRetrieverSuccessHandler = { _ : Void? ->
    Timber.d("Verification SMS retriver sucess..")
}
