package com.cynelin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import util.isValidPhoneNumber

/**
 * The call or email action of a message notification: opens the dialer for a phone number, or a
 * new mail to an email address ("phoneOrEmail"), then closes.
 */
class NotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phoneOrEmail = intent.getStringExtra("phoneOrEmail")
        if (!phoneOrEmail.isNullOrEmpty()) {
            val target = if (isValidPhoneNumber(phoneOrEmail)) Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneOrEmail, null))
            else Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", phoneOrEmail, null))
            startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        finish()
    }
}
