package repository

/**
 * The message repository under the name its importers use; the one implementation is
 * app.repository.MessageRepo.
 */
typealias MessageRepo = app.repository.MessageRepo
