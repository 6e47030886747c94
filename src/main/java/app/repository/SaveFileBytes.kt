package app.repository

import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.FileInputStream

class SaveFileBytes(val file: File, private val bytes: ByteArray) {
    fun save() {
        val inputS = FileInputStream(file)
        val inputStream = SentryFileInputStream.Factory.create(inputS, file)
        // Reads at most bytes.size bytes from the file into bytes.
        inputStream.read(bytes)

        //make sure you close the input stream
        inputStream.close()
    }
}
