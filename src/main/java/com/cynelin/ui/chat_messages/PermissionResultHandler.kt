/*
 * Runs when a permission request returns. It ignores the result map and checks the media-read
 * permission again itself. If that permission is granted, it passes the player's current position,
 * the stored old position and the old result id to updatePlaybackPosition.
 */
package com.cynelin.ui.chat_messages

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import androidx.media3.exoplayer.ExoPlayer

class PermissionResultHandler(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
    private val player: ExoPlayer,
    private val oldCurrentPosLocal: Ref.ObjectRef<Int?>,
    private val oldResultIdLocal: Ref.ObjectRef<Int?>
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(it: Map<String, Boolean>) {
        // Android 13 (TIRAMISU) and later use READ_MEDIA_VIDEO; older versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        val permissionCheckResult = ContextCompat.checkSelfPermission(
            context,
            permission
        )

        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            // oldCurrentPosLocal must hold a value before this runs; a null element throws here.
            viewModel.updatePlaybackPosition(
                player.currentPosition,
                oldCurrentPosLocal.element!!,
                oldResultIdLocal.element
            )
        }
    }
}
