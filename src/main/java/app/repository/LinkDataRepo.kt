/*
 * Wraps a LinkDataDao so it can be passed around as a repository.
 */
package app.repository

import app.backup.dao.LinkDataDao

class LinkDataRepo(
    val linkDataDao: LinkDataDao
)
