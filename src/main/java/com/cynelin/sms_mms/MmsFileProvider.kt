/*
 * Hands out file descriptors for files under the app's cache directory, addressed by the content
 * URI's path. Only openFile does work; insert, query, update, delete and getType return null or 0.
 */
package com.cynelin.sms_mms

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import java.io.File
import java.io.FileNotFoundException

class MmsFileProvider : ContentProvider() {
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, fileMode: String): ParcelFileDescriptor? {
        val baseDir = context!!.cacheDir
        // The URI path is resolved under cacheDir, so a path of /mms/a.pdu becomes
        // <cacheDir>/mms/a.pdu.
        val file = File(baseDir, uri.path)
        val basePath = baseDir.canonicalPath
        // Comparing canonical paths turns away any path that leaves cacheDir, such as one with ..
        // segments, and cacheDir itself, since the trailing separator is required.
        if (!file.canonicalPath.startsWith(basePath + File.separator)) {
            throw FileNotFoundException("File not found: $uri")
        }
        // Only the exact mode r opens read-only; every other mode, rw included, opens write-only,
        // creating the file if needed and truncating it.
        val accessMode =
            if (TextUtils.equals(fileMode, "r")) ParcelFileDescriptor.MODE_READ_ONLY else ParcelFileDescriptor.MODE_WRITE_ONLY or
                    ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_CREATE
        return ParcelFileDescriptor.open(file, accessMode)
    }
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int {
        return 0
    }
}
