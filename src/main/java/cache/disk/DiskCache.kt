/*
 * Wraps a DiskLruCache, storing each string key under its hashed form, and wraps that cache's
 * snapshots and editors so that entry file 0 is the metadata and file 1 is the data.
 * Snapshot.reopenEditor and Editor.commitAndGetSnapshot each do two cache calls while holding the
 * cache's lock.
 */
package cache.disk

import kotlinx.coroutines.scheduling.b_2
import vp.i_2
import vp.l_2
import vp.u_2
import vp.z_2

/** Disk based cache implementation */
class DiskCache(
    maxSize: Long,
    directory: z_2,
    fileSystem: u_2,
    dispatcher: b_2
) : Cache {

    override val fileSystem: l_2 = fileSystem
    /**
     * Every read and write goes through this one instance, built from the constructor arguments.
     */
    val diskLruCache =
        DiskLruCache(
            fileSystem = fileSystem,
            directory = directory,
            maxSize = maxSize,
            dispatcher = dispatcher
        )

    override fun get(key: String): Snapshot? {
        // entries are stored under the SHA-256 hex of the UTF-8 encoded key
        val snapshot = diskLruCache.get(with(i_2) { key.b() }.e("SHA-256").l())
        return if (snapshot != null) Snapshot(snapshot) else null
    }

    override fun edit(key: String): Editor? {
        // Uses the same hash as get, so an entry written here is found by get with the same key;
        // null when the cache gives no editor.
        val editor = diskLruCache.edit(with(i_2) { key.b() }.e("SHA-256").l())
        return if (editor != null) Editor(editor) else null
    }

    class Snapshot(
        val snapshot: DiskLruCache.Snapshot
    ) : Cache.Snapshot {

        override val metadata: z_2
            get() = snapshot.getFile(0)

        override val data: z_2
            get() = snapshot.getFile(1)

        override fun reopenEditor(): Editor? {
            val diskLruCache = snapshot.diskLruCache
            val editor = synchronized(diskLruCache) {
                // Closing and editing inside one lock lets no other locked call run between them.
                snapshot.close() // Close the snapshot first.
                diskLruCache.edit(snapshot.entry.key)
            }
            return if (editor != null) Editor(editor) else null
        }

        override fun close() = snapshot.close()
    }

    class Editor(
        val editor: DiskLruCache.Editor
    ) : Cache.Editor {

        override val metadata: z_2
            get() = editor.getFile(0)

        override val data: z_2
            get() = editor.getFile(1)

        override fun abort() {
            // Aborting is a commit with success set to false.
            editor.commit(success = false)
        }

        override fun commitAndGetSnapshot(): Snapshot? {
            val diskLruCache = editor.diskLruCache
            // The snapshot is fetched under the same lock as the commit; null when get finds no
            // entry.
            val snapshot = synchronized(diskLruCache) {
                editor.commit(success = true)
                diskLruCache.get(editor.entry.key)
            }
            return if (snapshot != null) Snapshot(snapshot) else null
        }
    }
}
