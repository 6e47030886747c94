package app.chat.ui

import androidx.compose.runtime.Composer

// Re-invokes showEmailAssistance with the stored label and updated changed flags.
class LabeledDialogContent(
    private val label: String,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    /**
     * Passes the stored flags with the lowest bit set, not the caller's changed value.
     */
    override fun invoke(composer: Composer, changed: Int) {
        showEmailAssistance(a.b_2.H1(flags or 1), composer, label)
    }
}
