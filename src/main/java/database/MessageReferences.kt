package database

import app.storage.AccountPrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import crypto.FirebaseHelper

// The "messages" nodes where each bridge leaves the messages it received for the phone (see
// crypto.FirebaseHelper for the layout). Null while no account or user is known.

fun iMessagesReference(database: FirebaseDatabase, session: AccountPrefs): DatabaseReference? =
    FirebaseHelper.accountRef(database, session)?.child("messages")

fun whatsappMessagesReference(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
    FirebaseHelper.whatsAppRef(database, session, auth)?.child("messages")

fun facebookMessagesReference(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
    FirebaseHelper.facebookMessengerRef(database, session, auth)?.child("messages")

fun googleMessagesReference(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
    FirebaseHelper.googleMessagesRef(database, session, auth)?.child("messages")
