package com.cynelin.core.network

// The push handler's receiver forms of the response checks and of the mapping.

fun ThirdPartyAppMessageResponse.IMessageOrWhatsappMessageResponse.validateIMessageOrWhatsAppMessageResponse(): Boolean =
    validateIMessageOrWhatsAppMessageResponse(this)

fun ThirdPartyAppMessageResponse.GoogleMessageResponse.validateGoogleMessageResponse(): Boolean =
    validateGoogleMessageResponse(this)

fun ThirdPartyAppMessageResponse.FacebookMessageResponse.validateFacebookMessageResponse(): Boolean =
    validateFacebookMessageResponse(this)

fun ThirdPartyAppMessageResponse.mapMessageResponseToThirdPartyAppMessage(
    facebookUserInfo: FacebookAddressBookUserInfo? = null
): ThirdPartyAppMessage = mapMessageResponseToThirdPartyAppMessage(this, facebookUserInfo)
