/*
 * Copies every StickerType raw resource into a cynelin_stickers folder under the activity's
 * internal files directory, writing one file per sticker and naming each by its fileName.
 */
package app.navigation

import android.content.res.Resources
import app.sticker.StickerType
import com.cynelin.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import timber.log.Timber

class StickerCopyAction(val activity: MainActivity) {

    fun copyStickers()
    {
        // copy cynelin stickers in internal storage
        val stickersFile = File(activity.filesDir.path, "cynelin_stickers")

        // Only the folder's existence is checked, so once it exists the whole copy is skipped and
        // no sticker file is rewritten.
        if(!stickersFile.exists())
        {
            activity.contactFileManager.ensureDirectory(stickersFile.path)

            StickerType.values().forEach { stickerType ->
                var input: InputStream? = null
                var output: OutputStream? = null
                try {
                    input = activity.resources.openRawResource(stickerType.rawRes)
                    val buffer = ByteArray(1024)
                    val outputFile = File(stickersFile, stickerType.fileName)
                    output = FileOutputStream(outputFile)

                    var read: Int
                    // Streams in 1024-byte chunks until read returns -1; a 2500-byte resource
                    // takes reads of 1024, 1024 and 452.
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                } catch (e: Resources.NotFoundException) {
                    Timber.d("MainActivity - handleCynelinStickers(): ${e.message}")
                } finally {
                    output?.close()
                    input?.close()
                }
            }
        }
    }
}
