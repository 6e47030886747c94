/*
 * Builds the chat composer: a text field with a send-or-microphone button, attachment and camera
 * entry points, a preview of a picked file, a banner for a scheduled send time, and a panel that
 * records and replays a voice message. UserInput owns the top-level flags and swaps its whole
 * input row for AudioRecordLayout while audioShow is true. Typed text leaves the Android EditText
 * through a TextWatcher into UserInput's textValue. Sending goes through onMessageSent, whose
 * Boolean result decides whether the text is cleared. The recording panel is a small state
 * machine: button taps set recordingState, one LaunchedEffect runs the matching branch, and a
 * second effect polls the recorder or player every 100 ms for the timer, progress and amplitude.
 */
package com.cynelin.ui.chat_messages

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Popup
import androidx.core.content.ContextCompat
import app.link.AudioPlayer
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R
import com.visualizer.amplitude.AudioRecordView
import components.AppText as CustomText
import keyboard.Keyboard
import keyboard.keyboardAsState
import kotlinx.coroutines.delay
import theme.LocalCustomColors
import timber.log.Timber
import utils.FileChecker
import utils.clearFocusOnKeyboardDismiss
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * Custom semantics key holding a Boolean; the only write to it in this file is MessageTextField
 * marking its node with false.
 */
val KeyboardShownKey = SemanticsPropertyKey<Boolean>("KeyboardShownKey")
/**
 * Delegated extension property, so `keyboardShownProperty = x` inside a semantics block stores x
 * under KeyboardShownKey.
 */
var SemanticsPropertyReceiver.keyboardShownProperty by KeyboardShownKey

/**
 * Voice-message panel. It starts recording as soon as it enters composition, because
 * recordingState begins at RECORDING. Taps move it between stop, play, pause, cancel and send.
 * Cancel ends in onRecordingDismiss. Send hands the finished file path to onRecordingSend and
 * relies on the caller to remove the panel.
 */
@Composable
fun AudioRecordLayout(
    onRecordingDismiss: () -> Unit,
    onRecordingSend: (path: String) -> Unit,
){
    val context = LocalContext.current
    // The initial RECORDING value is what makes the recordingState effect below start the
    // microphone on first composition.
    var recordingState by remember {
        mutableStateOf(RecordingState.RECORDING)
    }

    val audioManager = remember {
        // Remembered so the same recorder, player and file fields survive recompositions; every
        // function below reads and writes its fields directly.
        AudioPlayer(context)
    }
    // Leaving the layout (sent, dismissed or the screen closed) stops playback and frees the mic.
    DisposableEffect(audioManager) {
        onDispose {
            audioManager.release()
            // The recorder is only created in the RECORDING branch, so the safe call covers a
            // panel that never reached it.
            audioManager.recorder?.release()
        }
    }

    // Key and loop condition of the polling effect. It is true while recording or playing. Setting
    // it to false lets the loop exit. Setting it back to true relaunches the effect.
    var isRecordingPlaying by remember {
        mutableStateOf(false)
    }

    val timerValueInMilliseconds = remember {
        // Despite the name, every value written here is whole seconds (milliseconds divided by
        // 1000), which is the unit DateUtils.formatElapsedTime expects.
        mutableStateOf(0L)
    }
    var currentProgress by remember {
        // Playback position in milliseconds, passed to AudioWaveform as progress; it is reset to 0
        // when playback completes.
        mutableStateOf(0L)
    }

    var currentAmplitude by remember {
        // Last MediaRecorder.getMaxAmplitude reading. That call reports the peak since its
        // previous call, so each 100 ms poll yields the peak of that interval.
        mutableStateOf(0)
    }

    // START GET RECORDING STATUS ALL THE TIME
    LaunchedEffect(isRecordingPlaying){
        // Runs while isRecordingPlaying stays true; recording takes priority over playback when
        // deciding what to sample.
        while(isRecordingPlaying){
            if (audioManager.isRecording) {
                // Guards against a startTime of 0 (not yet set, or reset by stopRecording).
                // Without it, the elapsed value would be the whole epoch time.
                val elapsed = if (audioManager.startTime != 0L) {
                    System.currentTimeMillis() - audioManager.startTime
                } else {
                    0L
                }
                // Example: startTime 1_000_000 and now 1_002_500 give elapsed 2500 ms, stored as 2
                // and shown as "00:02".
                timerValueInMilliseconds.value = elapsed / 1000
                currentAmplitude = audioManager.recorder?.maxAmplitude ?: 0
            }else if (audioManager.isPlaying){
                // During playback the same position feeds both the timer (in seconds) and the
                // waveform progress (in milliseconds).
                timerValueInMilliseconds.value = audioManager.currentPosition() / 1000
                currentProgress = audioManager.currentPosition()
            }
            // The 100 ms pause sets the refresh rate. It is also the point where the coroutine is
            // cancelled once the key changes.
            delay(100)
        }

    }
    // END GET RECORDING STATUS ALL THE TIME

    var filePath by remember {
        // Path of the finished recording. It stays null until stopRecording hands it over and is
        // cleared on cancel. Play and send only act when it is non-null.
        mutableStateOf<String?>(null)
    }

    // START PLAY recording after stop recording
    fun playRecording(filePath: String){

        // The completion callback is set after play is called. On completion it clears the flags,
        // resets timer and progress, and moves the state to STOP_PLAY_RECORDING so the play button
        // shows again.
        audioManager.play(filePath)
        audioManager.onPlaybackComplete = {
            audioManager.isPlaying = false
            isRecordingPlaying = false
            timerValueInMilliseconds.value = 0L
            currentProgress = 0L
            recordingState = RecordingState.STOP_PLAY_RECORDING
        }
        // Restarts the polling loop so the timer and waveform follow the playback position.
        isRecordingPlaying = true
    }


    suspend fun stopPlayRecord(){
        // Called only from the CANCEL_RECORDING branch, which runs inside the effect's coroutine.
        audioManager.stopPlayer()

    }

    // PAUSE PLAYING
    fun pausePlaying(){
        // Pauses the player and ends polling, so the timer and progress stay at the paused values.
        audioManager.isPlaying = false
        audioManager.player?.pause()
        isRecordingPlaying = false
    }

    // STOP RECORDING and keep the recorded file
    fun stopRecording(){
        // Stops the recorder and clears its timing. The path moves from the audio manager into
        // local state, which becomes the only reference that play and send use.
        audioManager.recorder?.stop()
        audioManager.isRecording = false
        // Resetting startTime makes the polling guard report 0 if the loop runs again before a new
        // recording starts.
        audioManager.startTime = 0L
        val recordedFilePath = audioManager.filePath
        audioManager.filePath = null
        filePath = recordedFilePath
        isRecordingPlaying = false
        timerValueInMilliseconds.value = 0L
    }

    // Runs one branch for each change of recordingState. Setting the state it already holds does
    // not rerun the branch.
    LaunchedEffect(recordingState) {
        when(recordingState){
            RecordingState.RECORDING -> {
                // start recording
                try {
                    // Any playback is stopped before the microphone is opened.
                    audioManager.stopPlayer()
                    // A random UUID gives every recording its own .m4a file, so earlier files are
                    // never overwritten.
                    audioManager.fileName = UUID.randomUUID().toString() + ".m4a"
                    audioManager.filePath = "${audioManager.outputDirectory}/${audioManager.fileName}"
                    // A recorder left from an earlier pass is reused rather than created again.
                    if (audioManager.recorder == null) {
                        audioManager.recorder = MediaRecorder()
                    }
                    audioManager.recorder?.apply {
                        // MediaRecorder needs this order: source, format, encoder, output file,
                        // prepare, start. Calling them out of order throws IllegalStateException,
                        // which the catch below turns into a cancel.
                        setAudioSource(MediaRecorder.AudioSource.MIC)
                        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                        setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
                        setOutputFile(audioManager.filePath)
                        prepare()
                        start()
                        audioManager.isRecording = true
                        // startTime is taken after start() returns, so the timer counts from the
                        // moment capture actually began.
                        audioManager.startTime = System.currentTimeMillis()
                    }
                } catch (e: Exception) {
                    Timber.tag("app_voice")
                        .e("Failed to record or prepare the media player: " + e.localizedMessage)
                    // Without a recorder there is nothing to stop or send, so the layout closes.
                    recordingState = RecordingState.CANCEL_RECORDING
                }
                // Starts the polling loop that samples the elapsed time and amplitude while
                // recording.
                isRecordingPlaying = true
            }
            // After stopping, the panel shows the cancel button, the waveform of the saved file
            // and the play button.
            RecordingState.STOP_RECORDING -> {
                // stop recording
                stopRecording()
            }
            // Playback only starts when a file exists; with a null path nothing plays.
            RecordingState.PLAY_RECORDING -> {
                // Play recording
                filePath?.let {
                    playRecording(it)
                }
            }
            // Leaves the state at PAUSE_PLAYING_RECORDING, which falls into the play-button case
            // of the UI below.
            RecordingState.PAUSE_PLAYING_RECORDING -> {
                //Pause playing
                pausePlaying()
            }
            // Reached from the playback completion callback; it resets the timer to 0.
            RecordingState.STOP_PLAY_RECORDING -> {
                //Stop Playing
                audioManager.stopPlayer()
                isRecordingPlaying = false
                timerValueInMilliseconds.value = 0L
            }
            RecordingState.CANCEL_RECORDING -> {
                // Cancel recording
                filePath = null
                // Any playback is stopped before onRecordingDismiss tells the caller to close the
                // panel.
                stopPlayRecord()
                isRecordingPlaying = false
                timerValueInMilliseconds.value = 0L
                onRecordingDismiss()
            }
            // Send is possible while still recording. The recorder is stopped first so that the
            // file is finished and filePath is set before it is handed over.
            RecordingState.SEND_RECORDING -> {
                if (audioManager.isRecording) {
                    stopRecording()
                }
                filePath?.let {
                    // With no file, nothing is sent and the panel stays open. The caller closes it
                    // in onRecordingSend, which also runs the DisposableEffect cleanup.
                    onRecordingSend(it)
                }
            }
            else -> {}
        }

    }



    // Left: a grey pill with the waveform and timer. Right: a column with send on top and a
    // state-dependent control below.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        verticalAlignment = Alignment.Bottom
    ) {

        Row(
            modifier = Modifier
                .height(45.dp)
                .weight(1f)
                .padding(end = 10.dp, bottom = 5.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color.LightGray),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // While recording, only the live amplitude waveform shows. In every other state there
            // is a cancel button, plus a waveform of the saved file once one exists.
            if (recordingState != RecordingState.RECORDING){
                Box(
                    modifier = Modifier
                        .clickable { recordingState = RecordingState.CANCEL_RECORDING }
                        .size(45.dp)
                        .padding(horizontal = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_audio_cancel),
                        contentDescription = stringResource(R.string.cancel_audio)
                    )
                }
                filePath?.let {
                    // getDuration is read from the saved file on each recomposition;
                    // currentProgress moves the playback position along it.
                    AudioWaveform(
                        true,
                        audioManager.getDuration(it),
                        currentProgress,
                        it,
                        Modifier
                            .background(Color.Blue, RectangleShape)
                            .height(40.dp)
                            .weight(1f)
                            .padding(start = 5.dp, top = 2.dp, end = 10.dp, bottom = 2.dp)
                    )
                }
            } else {
                // Receives the amplitude that the polling loop samples every 100 ms.
                RecordWaveform(
                    currentAmplitude,
                    Modifier
                        .height(40.dp)
                        .weight(1f)
                        .padding(start = 5.dp, top = 2.dp, end = 10.dp, bottom = 2.dp)
                )
            }

            // formatElapsedTime takes seconds; for example, 75 is shown as "01:15".
            Text(
                text = DateUtils.formatElapsedTime(timerValueInMilliseconds.value),
                modifier = Modifier
                    .width(55.dp)
                    .padding(end = 5.dp)
            )
        }

        // The 90 dp column holds two 45 dp buttons spaced apart.
        Column(
            modifier = Modifier
                .height(90.dp)
                .width(47.dp)
                .clip(RoundedCornerShape(30.dp))
                .background(Color.LightGray),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Send is offered in every state; the SEND_RECORDING branch handles a recording that
            // is still running.
            Box(
                modifier = Modifier
                    .clickable { recordingState = RecordingState.SEND_RECORDING }
                    .size(45.dp)
                    .padding(bottom = 5.dp)
                    .padding(horizontal = 1.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_audio_send),
                    contentDescription = stringResource(R.string.send_audio),
                    modifier = Modifier.size(27.dp)
                )
            }

            // The lower button follows the state: stop while recording, pause while playing, and
            // play for every other state (stopped, paused, finished).
            if (recordingState == RecordingState.RECORDING) {
                Box(
                    modifier = Modifier
                        .clickable { recordingState = RecordingState.STOP_RECORDING }
                        .size(44.dp)
                        .padding(bottom = 5.dp)
                        .padding(horizontal = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_audio_stop),
                        contentDescription = stringResource(R.string.stop_audio)
                    )
                }
            } else if (recordingState == RecordingState.PLAY_RECORDING) {
                Box(
                    modifier = Modifier
                        .clickable { recordingState = RecordingState.PAUSE_PLAYING_RECORDING }
                        .size(44.dp)
                        .padding(bottom = 5.dp)
                        .padding(horizontal = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_audio_pause),
                        contentDescription = stringResource(R.string.pause_audio)
                    )
                }
            } else {
                Box(
                    modifier = Modifier
                        .clickable { recordingState = RecordingState.PLAY_RECORDING }
                        .size(44.dp)
                        .padding(bottom = 5.dp)
                        .padding(horizontal = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_audio_play),
                        contentDescription = stringResource(R.string.play_audio)
                    )
                }
            }
        }
    }
}

/**
 * Hosts an inflated AudioRecordView in Compose. The view is inflated once and remembered. On every
 * recomposition with a new amplitude, the value is pushed into that same view before AndroidView
 * displays it.
 */
@Composable
fun RecordWaveform(
    currentAmplitude: Int,
    modifier: Modifier = Modifier
){
    val context = LocalContext.current
    val recordWaveformView = remember {
        LayoutInflater.from(context).inflate(R.layout.audio_record_waveform, null, false)
            .findViewById<View>(R.id.audioRecordView) as AudioRecordView
    }

    // A height of 0 means the view has not been laid out yet (for example, on the first
    // composition), so the update is skipped with a warning.
    if (recordWaveformView.height == 0) {
        Log.w("AudioRecordView", "You must call the update fun when the view is displayed")
    } else try {
        // update adds the new sample, and invalidate forces a redraw of the view.
        recordWaveformView.update(currentAmplitude)
        recordWaveformView.invalidate()
    } catch (e: Exception) {
        Log.e(
            AudioRecordView::class.simpleName,
            e.message ?: e.javaClass.simpleName
        )
    }
    // The factory returns the remembered instance, so the view updated above is the one on screen.
    AndroidView(
        factory = { recordWaveformView },
        modifier = modifier
    )

}

/**
 * Wraps an EditTextView in AndroidView. Text flows out on every edit through the TextWatcher. The
 * only flow back in is the update block, which clears the view whenever value becomes empty (for
 * example, after a successful send). Clearing again while already empty just reports "" back.
 */
@Composable
fun MessageTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange:(String) -> Unit,
    placeholder: String = "Message",
    fontSize: TextUnit = 13.sp,
    onImeAction: () -> Unit = {},
    onSend: () -> Unit,
    onRichContentSelected: (Uri, GifOrImageKind) -> Unit,
    onFocusChanged: (Boolean) -> Unit
){
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val density = Resources.getSystem().displayMetrics.density
    val textColor = LocalCustomColors.current.textColor

    AndroidView(
        factory = { context ->
            val editTextView = EditTextView(context, onRichContentSelected).apply {
                // Any editor action, including the Send key from imeOptions, calls onSend and
                // returns true to mark the action as handled.
                setOnEditorActionListener { _, _, _ ->
                    onSend()
                    true
                }
                setOnFocusChangeListener { _, hasFocus ->
                    onFocusChanged(hasFocus)
                }

                // Width is the screen width minus 92 dp, converted to pixels once, when the view
                // is created. For example, a 400 dp screen at density 2.75 gives 308 × 2.75 = 847
                // px.
                setWidth((((configuration.screenWidthDp - 92) * Resources.getSystem().displayMetrics.density)).toInt())
                imeOptions = EditorInfo.IME_ACTION_SEND
                inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE
                setBackgroundResource(android.R.color.transparent)
                setTextColor(textColor.toArgb())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // setTextCursorDrawable exists only from API 29, hence the version check.
                    setTextCursorDrawable(null)
                }
                // Multi-line input grows to at most 11 lines.
                maxLines = 11
                this.hint = placeholder
                setHintTextColor(resources.getColor(R.color.colorGrey))
                // setPadding takes raw pixels, not dp, so the spacing varies with screen density.
                setPadding(25, 0, 5, 2)  // Padding left top right bottom

                addTextChangedListener(object: TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Sends the whole current text on every change, including changes from the
                    // setText calls in the factory and update blocks.
                    override fun afterTextChanged(editable: Editable?) {
                        onValueChange(editable.toString())

                    }

                })
            }



            editTextView.id = R.id.user_input_edit_text

            editTextView.setText(
                value
            )

            editTextView
        },
        update = {
            if (value == "") it.setText("")
        },
        modifier = modifier.semantics(mergeDescendants = false) {
            // Marks the field's semantics node with the custom key; merging is off so the node
            // stays separate.
            keyboardShownProperty = false
        }
    )
}

/**
 * Shows a spinner while media is loading. Once a file is set, a PDF gets an icon and any other
 * non-image file gets a thumbnail, each with a dismiss button. Images render nothing here. The
 * file kind is decided again on every composition by FileChecker.
 */
@Composable
fun PreviewMedia(
    isPdf: Boolean = false,
    loadingMedia: Boolean,
    fileUri: Uri?,
    onDismissMedia: () -> Unit
) {
    val context = LocalContext.current

    val mediaPreviewHeight = 80.dp

    // Image loader able to decode animated images
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                // ImageDecoder-based decoding exists from API 28; older devices fall back to
                // Coil's GifDecoder.
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    val retriever = remember {
        // One retriever is remembered and reused for every URI this preview receives.
        MediaMetadataRetriever()
    }
    // Typed Any? because it holds either a video frame Bitmap or a Uri, and Coil's AsyncImage
    // accepts both as a model.
    val thumbnailData = remember { mutableStateOf<Any?>(null) }


    // Reruns when the URI changes. A null URI leaves the old thumbnail in place, but nothing is
    // drawn then because the preview requires a non-null fileUri.
    LaunchedEffect(fileUri) {
        fileUri?.let {
            if (FileChecker.isLocal(
                    context,
                    it
                )
            ) {
                // Retrieves a thumbnail for the video; a file the retriever can't read (an image
                // or a document) has none
                thumbnailData.value = runCatching {
                    // runCatching turns a failure to read the source or extract a frame into a
                    // null thumbnail.
                    retriever.setDataSource(context, it)
                    // Holds it in memory to be displayed
                    retriever.frameAtTime
                }.getOrNull()
            } else {
                // A non-local URI is handed to Coil as is, so Coil loads it.
                thumbnailData.value = fileUri
            }
        }
    }

    // Loading takes priority; the preview appears only once loadingMedia is false.
    if (loadingMedia) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(100.dp)
                    .align(Alignment.CenterEnd)
                    .padding(20.dp),
                color = LocalCustomColors.current.progressIndicator
            )
        }
    } else {
        // With no file and no loading, this composable draws nothing.
        if (fileUri != null){
            if (FileChecker.isImage(
                    context,
                    fileUri
                )
            ) {
                // Images are not previewed here
            }
            else {
                // Recomputed from the URI, so only this local check decides the PDF branch.
                val isPdf = FileChecker.isPdf(
                    context,
                    fileUri
                )
                if (isPdf) {
                    // PREVIEW PDF
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Box(
                            modifier = Modifier.align(Alignment.TopStart)
                        ) {
                            Icon(
                                modifier = Modifier
                                    .size(mediaPreviewHeight)
                                    .align(Alignment.CenterEnd)
                                    .clip(RoundedCornerShape(topEnd = 20.dp))
                                    .padding(start = 5.dp, end = 10.dp),
                                painter = painterResource(R.drawable.ic_pdf_document_icon),
                                contentDescription = null
                            )

                            Image(
                                painter = painterResource(R.drawable.ic_m3_chat_close_preview),
                                contentDescription = stringResource(R.string.dismiss_media),
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 4.dp, end = 4.dp)
                                    .size(24.dp)
                                    .clickable { onDismissMedia() }
                            )
                        }

                    }
                }else {
                    // PREVIEW on unknown file type

                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Box(
                            modifier = Modifier.align(Alignment.TopStart)
                        ) {
                            // If loading fails, Coil shows the error drawable instead of the
                            // thumbnail.
                            AsyncImage(
                                model = thumbnailData.value,
                                contentDescription = stringResource(R.string.file_to_send),
                                imageLoader = imageLoader,
                                modifier = Modifier
                                    .padding(8.dp)
                                    .size(mediaPreviewHeight)
                                    .align(Alignment.CenterStart)
                                    .clip(RoundedCornerShape(8.dp)),
                                error = painterResource(R.drawable.mtrl_ic_error),
                                contentScale = ContentScale.Crop
                            )

                            Image(
                                painter = painterResource(R.drawable.ic_m3_chat_close_preview),
                                contentDescription = stringResource(R.string.dismiss_media),
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 4.dp, end = 4.dp)
                                    .size(24.dp)
                                    .clickable { onDismissMedia() }
                            )
                        }

                    }

                }

            }
        }


    }
}

/**
 * A rounded-top banner above the text field that shows the formatted send time. The cancel icon
 * calls onCancelScheduleMessage.
 */
@Composable
fun ScheduledMessageBanner(
    dateAndTime: LocalDateTime,
    onCancelScheduleMessage: () -> Unit
) {
    val scheduledDate = formatScheduledTime(dateAndTime)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(LocalCustomColors.current.bannerBackground)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        CustomText(
            text = scheduledDate,
            style = MaterialTheme.typography.subtitle2,
            color = LocalCustomColors.current.textColor,
            lineHeight = 20.sp,
            fontSize = 14.sp
        )
        // The icon's accessibility label reuses the dismiss_media string.
        Icon(
            painter = painterResource(R.drawable.ic_scheduled_messsage_cancel),
            contentDescription = stringResource(R.string.dismiss_media),
            modifier = Modifier
                .size(24.dp)
                .fillMaxHeight()
                .clickable { onCancelScheduleMessage() },
            tint = LocalCustomColors.current.textColor
        )
    }

}

/**
 * The complete composer. Four flags drive it. showMenu opens the attachment popup. showBottomMenu
 * opens the camera and attachment column while the keyboard is up. audioShow replaces the input
 * row with the recording panel. showSendButton picks the icon on the right-hand button. The text
 * lives in textValue and is cleared only when onMessageSent returns true.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UserInput(
    isPdf: Boolean = false,
    onAttachmentClicked: () -> Unit,
    onMessageSent: (String) -> Boolean,
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {},
    onSelectMedia: () -> Unit,
    onDismissMedia: () -> Unit,
    fileUri: Uri? = null,
    loadingMedia: Boolean = false,
    isAudioPermissionGranted: Boolean = false,
    onAudioFileSend: (String) -> Unit,
    onGifOrStickerFileSend: (Uri, GifOrImageKind) -> Unit,
    onVCardClick: () -> Unit,
    showAttachments: Boolean = true,
    onScheduleMessageLongClick: () -> Unit,
    time: LocalDateTime? = null,
    onCancelScheduleMessage:()->Unit,

    ) {

    // Requires the context to be an Activity. Its content root is used both to clear focus and as
    // the window token for hiding the keyboard.
    val context = LocalContext.current
    val showMenu = remember {
        mutableStateOf(false)
    }
    val inputMethodManager = remember {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    val chatRoot = remember {
        (context as Activity).findViewById<View>(android.R.id.content)!!
    }

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // The screen width in pixels is remembered once and used to place the attachment popup.
    val screenWidth = remember { with(density){configuration.screenWidthDp.dp.toPx()} }

    // Position of the attachment button, used to place the attachment popup
    var attachmentPosition = remember { Offset(0f, 0f) }
    val menuOffset = remember { IntOffset(-290, -95) }

    var audioShow by remember {
        mutableStateOf(false)
    }

    // If the permission is granted, the recorder opens. If it is denied, the result is only logged
    // and the input row stays.
    val permissionLauncher =
        rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Timber.d("Audio permission is enabled")
            audioShow = true

        } else {
            Timber.d("Audio permission is disabled")

        }
    }

    // False shows the microphone icon; true shows one of the two send icons.
    var showSendButton by remember { mutableStateOf(false) }
    // Only meaningful while the keyboard is open, because a closed keyboard resets it to false
    // below.
    var showBottomMenu by remember { mutableStateOf(false) }
    val keyboardState by keyboardAsState()

    if (showMenu.value) {
        // The popup's x offset is the distance from the button to the right edge, plus menuOffset.
        // For example, a 1080 px screen and a button at x 60 give 1020, then 1020 − 290 = 730,
        // with y = −95.
        val popupOffset = IntOffset((screenWidth - attachmentPosition.x).toInt(), 0)
        Popup(
            offset = IntOffset(popupOffset.x + menuOffset.x, popupOffset.y + menuOffset.y),
            onDismissRequest = { showMenu.value = false }
        ) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(androidx.compose.material3.MaterialTheme.colorScheme.surface)
                    .border(1.dp, colorResource(R.color.colorSecondaryGrey), RoundedCornerShape(15.dp))
                    .padding(horizontal = 1.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The vCard entry appears only when isAudioPermissionGranted is true; the
                // attachment entry always appears.
                if (isAudioPermissionGranted) {
                    Image(
                        painter = painterResource(R.drawable.ic_vcard),
                        contentDescription = "",
                        modifier = Modifier
                            .size(33.dp)
                            .padding(vertical = 5.dp)
                            .clickable(onClick = { onVCardClick() })
                    )
                }
                Spacer(modifier = Modifier.width(2.dp))
                // The popup closes before the attachment callback runs.
                Image(
                    painter = painterResource(R.drawable.ic_attachment_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(33.dp)
                        .padding(vertical = 5.dp)
                        .semantics(mergeDescendants = false) { role = Role.Button }
                        .clickable(onClick = {
                            showMenu.value = false
                            onAttachmentClicked()
                        })
                )
            }
        }
    }

    // The extra column is emitted next to the input row when the user opens it with the menu
    // toggle.
    if (showBottomMenu) {
        Box {
            Column {
                Image(
                    painter = painterResource(R.drawable.ic_m3_chat_camera),
                    contentDescription = stringResource(R.string.camera_button),
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(48.dp)
                        .clickable {
                            // Focus is cleared and the keyboard hidden before the media picker
                            // opens; the menu closes afterwards.
                            chatRoot.clearFocus()
                            inputMethodManager.hideSoftInputFromWindow(chatRoot.windowToken, 0)
                            onSelectMedia()
                            showBottomMenu = false
                        }
                        .semantics { role = Role.Button }
                )
                Image(
                    painter = painterResource(R.drawable.ic_m3_chat_attachment),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(48.dp)
                        .fillMaxWidth(0.1f)
                        .semantics { role = Role.Button }
                        .clickable(onClick = {
                            if (isAudioPermissionGranted) {
                                // With isAudioPermissionGranted true, the attachment button
                                // toggles the popup. Otherwise it calls onAttachmentClicked
                                // directly.
                                showMenu.value = !showMenu.value
                            } else {
                                onAttachmentClicked()
                            }
                        })
                        .onGloballyPositioned {
                            // Records where the button sits in the root, which the popup offset is
                            // computed from.
                            attachmentPosition = it.positionInRoot()
                        }
                )
            }
        }
    }

    // The input row and the recording panel never show together.
    if (!audioShow) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Saved across recreation but scoped to this branch. Recording only starts from a long
            // click while the text is empty, so swapping branches drops no typed text.
            var textValue by rememberSaveable { mutableStateOf("") }

            if (keyboardState == Keyboard.Closed) {
                // Written during composition: closing the keyboard always collapses the bottom
                // menu.
                showBottomMenu = false
                Row(verticalAlignment = Alignment.Top) {
                    // With the keyboard closed, the camera and attachment buttons sit inline,
                    // using the same actions as the bottom menu.
                    Image(
                        painter = painterResource(R.drawable.ic_m3_chat_camera),
                        contentDescription = stringResource(R.string.camera_button),
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(48.dp)
                            .clickable {
                                chatRoot.clearFocus()
                                inputMethodManager.hideSoftInputFromWindow(chatRoot.windowToken, 0)
                                onSelectMedia()
                            }
                            .semantics { role = Role.Button }
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_m3_chat_attachment),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(48.dp)
                            .fillMaxWidth(0.1f)
                            .semantics { role = Role.Button }
                            .clickable(onClick = {
                                if (isAudioPermissionGranted) {
                                    showMenu.value = !showMenu.value
                                } else {
                                    onAttachmentClicked()
                                }
                            })
                            .onGloballyPositioned {
                                attachmentPosition = it.positionInRoot()
                            }
                    )
                }
            } else {
                // With the keyboard open, one button toggles the bottom menu, switching between
                // the open and close icons.
                Box {
                    if (showBottomMenu) {
                        Image(
                            painter = painterResource(R.drawable.ic_m3_chat_close_bottom_menu),
                            contentDescription = stringResource(R.string.camera_button),
                            modifier = Modifier
                                .clip(CircleShape)
                                .size(48.dp)
                                .clickable { showBottomMenu = false }
                        )
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_m3_chat_bottom_menu),
                            contentDescription = stringResource(R.string.camera_button),
                            modifier = Modifier
                                .clip(CircleShape)
                                .size(48.dp)
                                .clickable { showBottomMenu = true }
                                .semantics { role = Role.Button }
                        )
                    }
                }
            }

            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .weight(1f)
                    .background(
                        androidx.compose.material3.MaterialTheme.colorScheme.surfaceVariant,
                        RoundedCornerShape(24.dp)
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                ) {
                    time?.let {
                        // The banner shows only while a scheduled time is set.
                        ScheduledMessageBanner(time, onCancelScheduleMessage)
                    }

                    Timber.d("loadingMedia = $loadingMedia, fileUri = $fileUri")
                    // Any pending or loading media forces the send icon, since a file alone is
                    // enough to send.
                    if (loadingMedia || fileUri != null) {
                        PreviewMedia(isPdf, loadingMedia, fileUri, onDismissMedia)
                        showSendButton = true
                    }

                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .padding(end = 2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The field drives showSendButton. Non-empty text sets it to true. Focus
                        // sets it to the focus state, so losing focus brings back the microphone
                        // icon even when text is present.
                        MessageTextField(
                            modifier = Modifier
                                .clearFocusOnKeyboardDismiss()
                                .wrapContentHeight()
                                .fillMaxWidth(0.8f)
                                .align(Alignment.CenterVertically)
                                .padding(start = 8.dp, top = 5.dp, end = 5.dp, bottom = 5.dp),
                            value = textValue,
                            onValueChange = {
                                textValue = it
                                if (textValue.isNotEmpty()) {
                                    // Clearing the text does not hide the send button; the focus
                                    // change or a successful tap does.
                                    showSendButton = true
                                }

                                Timber.d("textValue 11 values is: $it")

                            },
                            onImeAction = {},
                            onSend = {
                                if ((textValue.isNotEmpty() || fileUri != null) && onMessageSent(textValue)) {
                                    // Text is cleared only when the caller accepts the message, so
                                    // a rejected send keeps what was typed.
                                    textValue = ""
                                }
                            },
                            onRichContentSelected = { gifUri, richContentType ->
                                onGifOrStickerFileSend(gifUri, richContentType)
                            },
                            onFocusChanged = {
                                showSendButton = it
                            }
                        )
                    }
                }
            }

            // Send icon; long click starts audio recording or schedules the message
            Row(verticalAlignment = Alignment.Top) {
                // Three icons are possible. If showSendButton is false, the microphone shows. If
                // it is true with no text and no file, the empty send icon shows. If it is true
                // with text or a file, the active send icon shows.
                Image(
                    painter = painterResource(
                        if (showSendButton) {
                            if (textValue.isEmpty() && fileUri == null) {
                                R.drawable.ic_m3_chat_send_message_empty
                            } else {
                                R.drawable.ic_m3_chat_send_message
                            }
                        } else {
                            R.drawable.ic_m3_chat_send_audio
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(48.dp)
                        .fillMaxWidth(0.1f)
                        .semantics { role = Role.Button }
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = androidx.compose.material.ripple(bounded = true),
                            enabled = true,
                            onLongClick = {
                                Timber.d("TRACE - newMessage.value $textValue")
                                if (textValue.isEmpty() && fileUri == null) {
                                    // Long click with no text and no file: record audio if
                                    // showAttachments is true, otherwise show a toast asking for a
                                    // recipient.
                                    if (showAttachments) {
                                        // The recorder opens only once RECORD_AUDIO is held;
                                        // otherwise the system request runs and its callback opens
                                        // the recorder.
                                        if (ContextCompat.checkSelfPermission(
                                                context,
                                                Manifest.permission.RECORD_AUDIO
                                            ) == PackageManager.PERMISSION_GRANTED
                                        ) {
                                            audioShow = true
                                        } else {
                                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                                        }
                                    } else {
                                        Toast.makeText(context, R.string.select_recipient, Toast.LENGTH_SHORT).show()
                                    }
                                } else if (textValue.isNotEmpty()) {
                                    // Long click with text asks the caller to schedule the
                                    // message. With only a file, a long click does nothing.
                                    Timber.d("TRACE - IN")
                                    onScheduleMessageLongClick()
                                }
                            },
                            onClick = {
                                Timber.d("UserInput -> onMessageSent(newMessage.value = $textValue)")
                                if (textValue.isNotEmpty() || fileUri != null) {
                                    // A tap sends whenever there is text or a file, whatever icon
                                    // is showing; the text clears only on acceptance.
                                    if (onMessageSent(textValue)) {
                                        textValue = ""
                                    }
                                    // The button falls back to the microphone icon after any send
                                    // attempt, accepted or not.
                                    showSendButton = false
                                }
                            }
                        )
                )
            }
        }
    } else {
        // Both callbacks bring the input row back. Send also forwards the recorded file path to
        // onAudioFileSend.
        AudioRecordLayout(
            onRecordingDismiss = {
                audioShow = false
            },
            onRecordingSend = { audioFilePath ->
                audioShow = false
                onAudioFileSend(audioFilePath)
            }
        )
    }

}

