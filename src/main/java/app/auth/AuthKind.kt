package app.auth

/** The view model's name for the same choice. */
typealias AuthKind = auth.AuthMethod
