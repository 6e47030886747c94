package app.repository

import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

class SaveFileBytes(val file: File, private val bytes: ByteArray) {
    fun save() {
        val outputS = FileOutputStream(file)
        val outputStream = SentryFileOutputStream.Factory.create(outputS, file)
        // Writes bytes to the file, replacing what it held.
        outputStream.write(bytes)

        //make sure you close the output stream
        outputStream.close()
    }
}
