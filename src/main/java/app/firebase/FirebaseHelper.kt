package app.firebase

/** The Firebase helper under the name its importers use; the one implementation is crypto.FirebaseHelper. */
typealias FirebaseHelper = crypto.FirebaseHelper
