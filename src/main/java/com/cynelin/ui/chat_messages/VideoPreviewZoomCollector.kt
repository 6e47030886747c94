/*
 * Gesture handler that scales zoomState by each transform's zoom factor, ignoring pan and
 * rotation. For example, 2.0 after a 0.5 pinch becomes 1.0.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class VideoPreviewZoomCollector(val zoomState: MutableState<Float>) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectTransformGestures { centroid, pan, zoom, rotation ->
            zoomState.value = zoomState.value * zoom
        }
    }
}
