// Stand-in for com.github.massoudss:waveformSeekBar (not served): draws an audio file's loudness as
// bars, the part before progress in the progress colour. The file is decoded off the main thread
// (MediaExtractor + MediaCodec); a file that can't be decoded shows flat bars.
package com.masoudss.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import java.nio.ByteOrder
import kotlin.math.abs

class WaveformSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    var maxProgress = 100f
        set(value) {
            field = value
            invalidate()
        }

    private var peaks = IntArray(0)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    /** Reads the waveform of the audio at [path] (a file path, or a file: or content: Uri). */
    fun setSampleFrom(path: String) {
        Thread({
            val decoded = decodePeaks(path)
            post {
                peaks = decoded
                invalidate()
            }
        }, "waveform-decoder").start()
    }

    private fun decodePeaks(path: String): IntArray {
        val out = ArrayList<Int>()
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            val uri = Uri.parse(path)
            if (uri.scheme == null) extractor.setDataSource(path) else extractor.setDataSource(context, uri, null)
            val track = (0 until extractor.trackCount).first {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    val i = codec.dequeueInputBuffer(10_000)
                    if (i >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(i)!!, 0)
                        inputDone = size < 0
                        codec.queueInputBuffer(i, 0, size.coerceAtLeast(0), extractor.sampleTime.coerceAtLeast(0),
                            if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        extractor.advance()
                    }
                }
                val o = codec.dequeueOutputBuffer(info, 10_000)
                if (o >= 0) {
                    val samples = codec.getOutputBuffer(o)!!.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    var peak = 0
                    while (samples.hasRemaining()) peak = maxOf(peak, abs(samples.get().toInt()))
                    out.add(peak)
                    codec.releaseOutputBuffer(o, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
        } catch (e: Exception) {
            out.clear()
        } finally {
            try { codec?.release() } catch (e: Exception) {}
            extractor.release()
        }
        return out.toIntArray()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barWidth = 2 * density
        val gap = 2 * density
        val bars = ((width - paddingLeft - paddingRight) / (barWidth + gap)).toInt()
        if (bars <= 0) return
        val loudest = (peaks.maxOrNull() ?: 0).coerceAtLeast(1)
        val reached = if (maxProgress > 0) (progress / maxProgress).coerceIn(0f, 1f) else 0f
        val centre = height / 2f
        val tallest = (height - paddingTop - paddingBottom).toFloat()
        for (i in 0 until bars) {
            val peak = if (peaks.isEmpty()) 0 else peaks[i * peaks.size / bars]
            val half = maxOf(barWidth, tallest * peak / loudest) / 2
            paint.color = if (i < reached * bars) Color.WHITE else Color.LTGRAY
            val x = paddingLeft + i * (barWidth + gap)
            canvas.drawRect(x, centre - half, x + barWidth, centre + half, paint)
        }
    }
}
