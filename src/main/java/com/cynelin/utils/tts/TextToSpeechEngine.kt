/*
 * Wraps the platform TextToSpeech engine, sets it to US English once initialization succeeds, and
 * forwards its per-utterance progress to an optional SpeechEventListener. Text is queued with
 * addTextToReadOutLoudQueue under an id that comes back in onStart and onDone, and onReady tells
 * the listener when the engine is ready.
 */
package com.cynelin.utils.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import timber.log.Timber

class TextToSpeechEngine(context: Context) : TextToSpeech.OnInitListener {

    private val tts = TextToSpeech(context, this)

    /**
     * Must be set before initialization completes to receive onReady; progress events read it each
     * time, so a later assignment still gets them.
     */
    var readOutLoudManager: SpeechEventListener? = null

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            Timber.d("TextToSpeechEngine - onInit - tts initialized")

            // Only reached on SUCCESS; on any other status no language or progress listener is set
            // and onReady never fires.
            tts.language = Locale.US

            tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(messageId: String?) {
                    Timber.d("TextToSpeechEngine - setOnUtteranceProgressListener - onStart: messageId = $messageId")
                    readOutLoudManager?.onStart(messageId)
                }

                override fun onDone(messageId: String?) {
                    Timber.d("TextToSpeechEngine - setOnUtteranceProgressListener - onDone: messageId = $messageId")
                    readOutLoudManager?.onDone(messageId)
                }

                @Deprecated("Deprecated in Java")
                override fun onError(messageId: String?) {
                    Timber.d("TextToSpeechEngine - setOnUtteranceProgressListener - onError: messageId = $messageId")
                    // The utterance id is not passed on here, so the listener cannot tell which
                    // text failed.
                    readOutLoudManager?.onError()
                }

            })

            readOutLoudManager?.onReady() // inform the listener that the engine is ready

        }
    }

    fun addTextToReadOutLoudQueue(text: String, textId: String) {
        Timber.d("TextToSpeechEngine - addTextToReadOutLoudQueue() add to speak queue - textId: $textId with text: $text")

        // QUEUE_ADD appends behind any text still being spoken instead of interrupting it; textId
        // becomes the messageId in the progress callbacks.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, textId)

    }

    interface SpeechEventListener {
        fun onReady()
        fun onStart(messageId: String?)
        fun onDone(messageId: String?)
        fun onError()
    }

}
