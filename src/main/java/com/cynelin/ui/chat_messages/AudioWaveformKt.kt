/*
 * Shows an audio message's waveform by inflating a WaveformSeekBar from XML and hosting it in
 * Compose. Samples load once for each URI and maximum, and later recompositions only move the
 * progress.
 */
package com.cynelin.ui.chat_messages

import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.masoudss.lib.WaveformSeekBar
import com.cynelin.R
import timber.log.Timber

@Composable
fun AudioWaveform(
    isOutgoing: Boolean,
    maxProgress: Long,
    progress: Long,
    localAudioUri: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Colour resources are picked per direction but not applied to the waveform view
    val primaryColorRes = remember { if (isOutgoing) R.color.colorWhite else R.color.colorBlue }
    val secondaryColorRes = remember { if (isOutgoing) R.color.colorGrey else R.color.colorWhite }
    // Rebuilt whenever maxProgress or localAudioUri changes; progress is applied to the
    // retained view on every recomposition.
    val audioView = remember(localAudioUri, maxProgress) {
        val audioView = LayoutInflater.from(context).inflate(R.layout.waveform, null, false)
        // Throws if the inflated layout has no view with this id.
        val waveformSeekBar: WaveformSeekBar = audioView.findViewById(R.id.audioView)!!
        // Progress starts at zero here, and the real value is applied after remember, outside this
        // block.
        waveformSeekBar.progress = 0f
        waveformSeekBar.maxProgress = maxProgress.toFloat()
        Timber.d("Audio uri is: $localAudioUri")
        waveformSeekBar.setSampleFrom(localAudioUri)
        waveformSeekBar
    }
    audioView.progress = progress.toFloat()
    // This is keyed on the same inputs as remember, so AndroidView reruns its factory when a new
    // seek bar is built instead of keeping the old view.
    key(localAudioUri, maxProgress) {
        AndroidView(
            factory = { audioView },
            modifier = modifier
        )
    }
}
