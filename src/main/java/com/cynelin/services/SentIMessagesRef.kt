package com.cynelin.services

import app.storage.AccountPrefs
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import crypto.FirebaseHelper

/**
 * accounts/<accountId>/sentMessages: the iMessage bridge's report on each message it was asked to
 * send (the node MessageRepo.observeSentIMessages reads), or null while no account id is stored.
 */
fun FirebaseHelper.Companion.sentIMessagesRef(database: FirebaseDatabase, session: AccountPrefs): DatabaseReference? =
    accountRef(database, session)?.child("sentMessages")
