// Stand-in for the AudioRecordView library (com.visualizer.amplitude, not served): while recording,
// each update() adds a bar for the latest amplitude (MediaRecorder.getMaxAmplitude, 0..32767) at the
// right end; older bars scroll to the left.
package com.visualizer.amplitude

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View

class AudioRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val amplitudes = ArrayDeque<Int>()
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    fun update(amplitude: Int) {
        if (height == 0) {
            Log.w("AudioRecordView", "You must call the update fun when the view is displayed")
            return
        }
        amplitudes.addLast(amplitude.coerceIn(0, MAX_AMPLITUDE))
        val room = (width / (BAR_DP * 2 * density)).toInt().coerceAtLeast(1)
        while (amplitudes.size > room) amplitudes.removeFirst()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bar = BAR_DP * density
        val centre = height / 2f
        amplitudes.reversed().forEachIndexed { i, amplitude ->
            val right = width - i * 2 * bar
            val half = maxOf(bar, height.toFloat() * amplitude / MAX_AMPLITUDE) / 2
            canvas.drawRect(right - bar, centre - half, right, centre + half, paint)
        }
    }

    private companion object {
        const val MAX_AMPLITUDE = 32767
        const val BAR_DP = 3f
    }
}
