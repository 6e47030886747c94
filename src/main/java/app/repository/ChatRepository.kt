package app.repository

/** The chat repository under the name its importers use; the one implementation is repository.ChatRepository. */
typealias ChatRepository = repository.ChatRepository
