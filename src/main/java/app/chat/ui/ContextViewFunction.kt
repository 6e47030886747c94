/*
 * Ignores the Context it is given and always returns the TextView supplied at construction.
 */
package app.chat.ui

import android.content.Context
import android.widget.TextView

class ContextViewFunction(private val textView: TextView) : (Context) -> TextView {
    override fun invoke(context: Context): TextView = textView
}
