package com.cynelin.ui.new_message

class ContactChipLambda(
    private val changed: Int,
    private val text: String,
    private val onClick: () -> Unit,
) : (q0.i_2, Int) -> Unit {
    // Re-runs the button composable with updated change flags
    override fun invoke(composer: q0.i_2, force: Int) {
        // Sets bit 0 of changed with "or 1" before passing it on; the force argument is not used.
        MessageActionButton(text, onClick, composer, a.b_2.H1(changed or 1))
    }
}
