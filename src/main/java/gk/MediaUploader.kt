package gk

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer
import timber.log.Timber

/**
 * Prepares media for upload.
 */
class MediaUploader {

    /**
     * Writes a copy of the video that keeps only its first video and first audio track, dropping
     * subtitle, metadata and extra tracks, into the cache directory and returns its path. Returns
     * filePath unchanged when the file can't be read or rewritten.
     */
    fun compressVideo(filePath: String, context: Context): String {
        val output = File(File(context.cacheDir, "compressed_videos").apply { mkdirs() }, "${System.currentTimeMillis()}_${File(filePath).name}")
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(filePath)
            muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val trackMap = HashMap<Int, Int>()
            for (i in 0 until extractor.trackCount) {
                val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
                val kind = mime.substringBefore('/')
                if ((kind == "video" || kind == "audio") && trackMap.values.none { extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)!!.startsWith(kind) }) {
                    extractor.selectTrack(i)
                    trackMap[muxer.addTrack(extractor.getTrackFormat(i))] = i
                }
            }
            val byTrack = trackMap.entries.associate { (out, source) -> source to out }
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            muxer.start()
            while (true) {
                info.size = extractor.readSampleData(buffer, 0)
                if (info.size < 0) break
                info.offset = 0
                info.presentationTimeUs = extractor.sampleTime
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                muxer.writeSampleData(byTrack.getValue(extractor.sampleTrackIndex), buffer, info)
                extractor.advance()
            }
            muxer.stop()
            output.path
        } catch (e: Exception) {
            Timber.e("compressVideo failed for $filePath: ${e.message}")
            output.delete()
            filePath
        } finally {
            try { muxer?.release() } catch (e: Exception) { }
            extractor.release()
        }
    }
}
