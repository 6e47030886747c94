package app.helper

/** The receiver of the two-factor code SMS that the two-factor view model keeps registered. */
typealias TwoFactorHelper = sms.SmsBroadcastReceiver
