package app.notify

import androidx.lifecycle.LifecycleService

/**
 * Base of FacebookMessengerService: a lifecycle-aware service. The service takes no injected
 * fields, so no component is asked for anything.
 */
abstract class AuthorizationRepo : LifecycleService()
