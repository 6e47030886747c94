package app.onboarding.nav

/**
 * The destinations of the sign-up and onboarding graph, each with the route it is registered and
 * navigated under.
 */
enum class LoginDestination(val route: String) {
    SPLASH_ROUTE("splashScreen"),
    ONBOARDING("onboarding"),
    INTRODUCTION("introduction"),
    LOGIN("login"),
    FORGOT_PASSWORD("forgotPassword"),
    FORGOT_PASSWORD_SUCCESS("forgotPasswordSuccess"),
    REGISTRATION("registration"),
    NOTIFICATIONS_PERMISSION("notificationsPermission"),
    NOTIFICATIONS_PERMISSION_LOGIN("notificationsPermissionLogin"),
    CONTACTS_PERMISSION("contactsPermission"),
    CONTACTS_PERMISSION_LOGIN("contactsPermissionLogin"),
    FIRST_SCREEN_CONNECT_I_MESSAGES("firstScreenConnectImessage"),
    FIRST_SCREEN_CONNECT_SMS_MMS("firstScreenConnectSmsMms"),
    CONNECT_I_MESSAGES("connectIMessages"),
    TWO_FACTOR_AUTHENTICATION("twoFactorAuthentication"),
    CHOOSE_MESSENGER_TYPE("chooseMessengerType"),
    CONNECT_WHATSAPP("connectWhatsApp"),
    CONNECT_FACEBOOK_MESSENGER("connectFacebookMessenger"),
    CONNECT_GOOGLE_MESSAGES("quanoTo"),
}
