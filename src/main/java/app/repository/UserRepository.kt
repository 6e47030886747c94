package app.repository

/**
 * The user repository under the name its importers use; the one implementation is
 * app.repository.UserRepoImpl.
 */
typealias UserRepository = UserRepoImpl
