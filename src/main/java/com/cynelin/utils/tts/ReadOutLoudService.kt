package com.cynelin.utils.tts

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.repository.MessageRepo
import app.tts.ReadOutLoudServiceInjector
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import repository.ChatRepository
import speech.MessageToBeRead
import timber.log.Timber

/**
 * Bound service that reads a chat's messages aloud through TextToSpeechEngine. When the last
 * queued message is spoken, the chat is marked read and the completion listener is called.
 */
class ReadOutLoudService : Service(), TextToSpeechEngine.SpeechEventListener {

    @Inject
    lateinit var messageRepo: MessageRepo

    @Inject
    lateinit var chatRepo: ChatRepository

    private val binder = MyBinder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var engine: TextToSpeechEngine
    private var isEngineReady = false

    /** Texts waiting for the engine to be ready, as (utterance id, text). */
    private val waiting = mutableListOf<Pair<String, String>>()

    /** Utterance ids queued in the engine and not yet done. */
    private val speaking = mutableSetOf<String>()
    private var chatId: String? = null
    private var completionListener: ReadOutLoudServiceManager.ServiceReadyCallback? = null

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as ReadOutLoudServiceInjector).injectReadOutLoudService(this)
        super.onCreate()
        engine = TextToSpeechEngine(this)
        engine.readOutLoudManager = this
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    fun setCompletionListener(listener: ReadOutLoudServiceManager.ServiceReadyCallback) {
        completionListener = listener
    }

    /** Queues the chat's name, then each message; a new chat replaces what was still waiting. */
    fun readOutLoud(chatId: String, chatName: String, messages: List<MessageToBeRead>) {
        this.chatId = chatId
        waiting.clear()
        waiting.add("chat_$chatId" to chatName)
        messages.filter { it.message.isNotEmpty() }.forEach { waiting.add(it.id to it.message) }
        if (isEngineReady) speakWaiting()
    }

    private fun speakWaiting() {
        for ((id, text) in waiting) {
            speaking.add(id)
            engine.addTextToReadOutLoudQueue(text, id)
        }
        waiting.clear()
    }

    override fun onReady() {
        isEngineReady = true
        speakWaiting()
    }

    override fun onStart(messageId: String?) {
        Timber.d("ReadOutLoudService - reading $messageId")
    }

    override fun onDone(messageId: String?) {
        speaking.remove(messageId)
        if (speaking.isEmpty() && waiting.isEmpty()) {
            chatId?.let { id -> scope.launch { chatRepo.markChatAndMessagesAsRead(id, true) } }
            chatId = null
            completionListener?.callback()
        }
    }

    override fun onError() {
        // The failed utterance's id is not reported, so the rest of the queue is given up.
        speaking.clear()
        chatId = null
        completionListener?.callback()
    }

    inner class MyBinder : Binder() {
        fun getService(): ReadOutLoudService = this@ReadOutLoudService
    }
}
