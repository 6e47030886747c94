package com.cynelin.core.data.model

/** What identifies a contact's account: a phone number or an email address. */
enum class UserIdType {
    PHONE, EMAIL
}
