/*
 * Handles a tap on a media item's play control: marks the tapped position as playing, then plays
 * it once storage read access is available.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

// On API 29+ the storage permission is checked first; without it the item is stored and the permission requested
fun onPlayClick(
    mediaIndex: Int,
    playingPosition: MutableState<Int>,
    itemPosition: Int,
    context: Context,
    viewModel: NewMessageViewModel,
    player: e8.n_2,
    pendingPosition: Ref.ObjectRef<Int?>,
    pendingIndex: Ref.ObjectRef<Int?>,
    storagePermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    // Set before the permission check, so the item shows as playing even while the request is
    // pending.
    playingPosition.value = itemPosition
    if (Build.VERSION.SDK_INT >= 29) {
        if (i3.a_2.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            viewModel.playMedia(player.h(), itemPosition, mediaIndex)
        } else {
            // Written into caller-owned Ref holders, so the caller sees these values after this
            // returns.
            pendingPosition.element = itemPosition
            pendingIndex.element = mediaIndex
            storagePermissionLauncher.launch(arrayOf("android.permission.READ_EXTERNAL_STORAGE"))
        }
    } else {
        // Below API 29 playback starts with no runtime check.
        viewModel.playMedia(player.h(), itemPosition, mediaIndex)
    }
}
