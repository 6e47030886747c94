/*
 * Plays audio files through one MediaPlayer at a time and reads their lengths with
 * MediaMetadataRetriever. play discards any current player, prepares asynchronously and starts in
 * the prepared callback. togglePlayback compares the remembered path to choose between a fresh
 * start, pause and resume. release tears down the player and the position ticker and clears the
 * path; completion runs release before onCompletion.
 */
package app.link

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class AudioPlayer(
    private val context: Context
) {

    val cacheDir: String? = context.externalCacheDir?.absolutePath

    var recorder: MediaRecorder? = null
    var player: MediaPlayer? = null
    private var ticker: PositionTicker? = null

    var startTime: Long = 0L
    private var currentPath: String? = null

    var onCompletion: (() -> Unit)? = null

    var title: String? = null
    var paused: Boolean = false
    var playing: Boolean = false

    /**
     * Returns the duration metadata in milliseconds, or 0 when the key is absent or anything
     * throws, including a non-numeric value.
     */
    fun getDuration(path: String): Long {
        return try {
            val uri = Uri.parse(path)
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(context, uri)
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            } finally {
                mmr.release()
            }
        } catch (e: Exception) {
            Timber.tag("acme_voice").e("Failed to get the duration of voice message: " +
                    e.localizedMessage)
            0L
        }
    }

    fun togglePlayback(path: String) {
        try {
            // A different path, or none after release, means a fresh start; otherwise the same
            // file is paused or resumed.
            if (currentPath != path) {
                play(path)
            } else if (player!!.isPlaying) {
                playing = false
                player?.pause()
            } else {
                // Resumes from the paused position; seekTo also starts playback.
                seekTo(player?.currentPosition!!)
                player?.start()
                playing = true
            }
        } catch (e: IOException) {
            Timber.tag("acme_voice").e("Media player prepare() failed in playRecording: " +
                    e.localizedMessage)
        }
    }

    fun getPosition(): Long {
        return if (player == null) 0L else player!!.currentPosition.toLong()
    }

    fun seekTo(position: Int) {
        try {
            player?.seekTo(position)
            player?.start()
        } catch (e: Exception) {
            Timber.tag("acme_voice").e("Failed to seek to: " + e.localizedMessage)
        }
    }

    @Throws(IOException::class)
    fun play(path: String) {
        // Releasing first keeps a single player alive and stops the old ticker.
        release()
        currentPath = path
        player = MediaPlayer()
        player?.setDataSource(path)
        player?.prepareAsync()
        // Playback begins only once async preparation finishes; startTime records that moment in
        // wall-clock milliseconds.
        player?.setOnPreparedListener {
            startTime = System.currentTimeMillis()
            ticker = PositionTicker().apply {
                callback = {
                }
                Thread(this).start()
            }
            try {
                seekTo(player?.currentPosition!!)
                player?.start()
                playing = true
            } catch (e: Exception) {
                Timber.tag("acme_voice").e("Failed to start player: " + e.localizedMessage)
            }
        }
        player?.setOnCompletionListener {
            // Release clears currentPath, so toggling the finished file plays it again from the
            // start.
            release()
            onCompletion?.invoke()
        }
    }

    // The voice-note recorder of the chat input keeps its state here too.
    var isRecording: Boolean = false
    /**
     * isPlaying and onPlaybackComplete delegate to playing and onCompletion, so each pair of names
     * shares one value.
     */
    @set:JvmName("setIsPlaying")
    var isPlaying: Boolean by this::playing
    var onPlaybackComplete: (() -> Unit)? by this::onCompletion
    var fileName: String? = null
    var filePath: String? = null
    val outputDirectory: String get() = cacheDir ?: context.cacheDir.absolutePath

    fun currentPosition(): Long = getPosition()

    fun stopPlayer() = release()

    fun release() {
        player?.apply {
            release()
        }

        player = null
        playing = false
        // The ticker thread's loop ends after its current sleep once this flag is set.
        ticker?.stopped?.set(true)
        ticker = null
        currentPath = null
    }

    /**
     * Runs on its own thread and invokes callback about every 100 ms until stopped is set; an
     * interrupted sleep is logged and the loop continues.
     */
    class PositionTicker : Runnable {
        val stopped = AtomicBoolean(false)
        var callback: (() -> Unit)? = null

        override fun run() {
            while (!stopped.get()) {
                callback?.invoke()
                try {
                    Thread.sleep(100)
                } catch (e: Exception) {
                    Timber.tag("acme_voice").w(e.localizedMessage)
                }
            }
        }
    }
}
