// Stand-in for com.fraggjkee:sms-confirmation-view (not served): a row of digit cells that takes the
// code from the keyboard or from enteredCode, and tells its listener on every change.
package com.fraggjkee.smsconfirmationview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

class SmsConfirmationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun interface OnChangeListener {
        fun onCodeChange(code: String, isComplete: Boolean)
    }

    data class SymbolViewStyle(
        val backgroundColor: Int = Color.WHITE,
        val borderColor: Int = Color.LTGRAY,
        val borderColorActive: Int = Color.DKGRAY,
        val textColor: Int = Color.BLACK,
    )

    private val codeLength = 6

    private val cells = List(codeLength) {
        TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            layoutParams = LayoutParams(dp(40), dp(48)).apply { marginStart = if (it == 0) 0 else dp(8) }
        }
    }

    var onChangeListener: OnChangeListener? = null

    var symbolViewStyle = SymbolViewStyle()
        set(value) {
            field = value
            render()
        }

    /** The digits entered so far (non-digits dropped, at most six). */
    var enteredCode: String = ""
        set(value) {
            val code = value.filter { it.isDigit() }.take(codeLength)
            if (code == field) return
            field = code
            render()
            onChangeListener?.onCodeChange(code, code.length == codeLength)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isFocusable = true
        isFocusableInTouchMode = true
        cells.forEach { addView(it) }
        setOnClickListener {
            requestFocus()
            context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, 0)
        }
        setOnFocusChangeListener { _, _ -> render() }
        render()
    }

    override fun onCheckIsTextEditor() = true

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        return object : BaseInputConnection(this, false) {
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                enteredCode += text
                return true
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                if (beforeLength > 0) enteredCode = enteredCode.dropLast(beforeLength)
                return true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_DEL -> true.also { enteredCode = enteredCode.dropLast(1) }
        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> true.also { enteredCode += ('0' + (keyCode - KeyEvent.KEYCODE_0)) }
        else -> super.onKeyDown(keyCode, event)
    }

    private fun render() {
        cells.forEachIndexed { i, cell ->
            cell.text = enteredCode.getOrNull(i)?.toString() ?: ""
            cell.setTextColor(symbolViewStyle.textColor)
            val active = hasFocus() && i == enteredCode.length.coerceAtMost(codeLength - 1)
            cell.background = GradientDrawable().apply {
                cornerRadius = dp(8).toFloat()
                setColor(symbolViewStyle.backgroundColor)
                setStroke(dp(if (active) 2 else 1), if (active) symbolViewStyle.borderColorActive else symbolViewStyle.borderColor)
            }
        }
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}

fun SmsConfirmationView.setSymbolBackgroundColor(color: Int) {
    symbolViewStyle = symbolViewStyle.copy(backgroundColor = color)
}

fun SmsConfirmationView.setSymbolTextColor(color: Int) {
    symbolViewStyle = symbolViewStyle.copy(textColor = color)
}

fun SmsConfirmationView.setSymbolBorderColor(color: Int) {
    symbolViewStyle = symbolViewStyle.copy(borderColor = color)
}
