// Stand-in for the device's telephony provider, its SMS/MMS store (authorities "sms", "mms" and "mms-sms"), which
// the host has none of: the sms rows, the MMS pdu, addr and part rows (part data in files), and a thread id for each
// set of recipients (content://mms-sms/threadID?recipient=...), kept in memory for the process. A row inserted into
// a box (inbox, sent, ...) gets that box, and an SMS without a thread gets its address's.
package com.cynelin.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

class TelephonyProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    companion object {
        /** The authorities it is registered under, as one ProviderInfo.authority. */
        const val AUTHORITIES = "sms;mms;mms-sms"
        private val boxes = mapOf("inbox" to 1, "sent" to 2, "draft" to 3, "drafts" to 3, "outbox" to 4)
    }

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, recipients TEXT UNIQUE)")
            execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person TEXT, date INTEGER, read INTEGER DEFAULT 0, type INTEGER, body TEXT)")
            execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, msg_box INTEGER, read INTEGER DEFAULT 0, m_size INTEGER, m_type INTEGER, tr_id TEXT, ct_l TEXT, m_id TEXT, sub TEXT, ct_t TEXT)")
            execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER, charset INTEGER)")
            execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, ct TEXT, name TEXT, cl TEXT, text TEXT)")
        }
        return true
    }

    /** The table a URI names, and the column and value that narrow it (a box, a row id, a message's addresses or parts). */
    private class Target(val table: String, val column: String?, val value: String?) {
        fun where(selection: String?) = listOfNotNull(column?.let { "$it = ?" }, selection).joinToString(" AND ") { "($it)" }.ifEmpty { null }
        fun args(more: Array<String>?) = (listOfNotNull(value) + more.orEmpty()).toTypedArray()
    }

    private fun target(uri: Uri): Target {
        val segments = uri.pathSegments
        val first = segments.firstOrNull()
        val table = when {
            uri.authority == "sms" -> "sms"
            first == "part" || segments.getOrNull(1) == "part" -> "part"
            segments.getOrNull(1) == "addr" -> "addr"
            else -> "pdu"
        }
        val (column, value) = when {
            first == "part" -> "_id" to segments.getOrNull(1)
            table == "addr" -> "msg_id" to first
            table == "part" -> "mid" to first
            first?.toLongOrNull() != null -> "_id" to first
            else -> (if (table == "sms") "type" else "msg_box") to boxes[first]?.toString()
        }
        return Target(table, column.takeIf { value != null }, value)
    }

    /** The thread of this set of recipients, made on first use. */
    private fun threadId(recipients: Collection<String>): Long {
        val key = recipients.toSortedSet().joinToString(" ")
        db.insertWithOnConflict("threads", null, ContentValues().apply { put("recipients", key) }, SQLiteDatabase.CONFLICT_IGNORE)
        return db.rawQuery("SELECT _id FROM threads WHERE recipients = ?", arrayOf(key)).use { it.moveToFirst(); it.getLong(0) }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        if (uri.authority == "mms-sms") {
            return db.rawQuery("SELECT _id FROM threads WHERE _id = ?", arrayOf(threadId(uri.getQueryParameters("recipient")).toString()))
        }
        val target = target(uri)
        return db.query(target.table, projection, target.where(selection), target.args(args), null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val target = target(uri)
        val row = ContentValues(values ?: ContentValues())
        if (target.column != null && target.column != "_id" && !row.containsKey(target.column)) row.put(target.column, target.value)
        if (target.table == "sms" && !row.containsKey("thread_id")) row.put("thread_id", threadId(listOf(row.getAsString("address") ?: "")))
        val id = db.insert(target.table, null, row)
        return when (target.table) {
            "sms" -> Uri.parse("content://sms/$id")
            "part" -> Uri.parse("content://mms/part/$id")
            "addr" -> Uri.parse("content://mms/${row.getAsLong("msg_id")}/addr/$id")
            else -> Uri.parse("content://mms/$id")
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val target = target(uri)
        return db.update(target.table, values, target.where(selection), target.args(args))
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val target = target(uri)
        return db.delete(target.table, target.where(selection), target.args(args))
    }

    /** A part's data: a file of its own under the app's files. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(File(context!!.filesDir, "telephony-parts").apply { mkdirs() }, "part_${uri.lastPathSegment!!.toLong()}")
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
    }

    override fun getType(uri: Uri): String? = null
}
