package twofactor.ui

import timber.log.Timber

val smsRetrieverSuccessHandler = { _ : Void? ->
    Timber.Forest.a("Verification SMS retriver sucess..")
}
