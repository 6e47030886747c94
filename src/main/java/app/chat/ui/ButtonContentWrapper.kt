/*
 * Each invoke sets the lowest bit of flags, maps the result through a.b_2.H1, and calls
 * showConfirmRemoveDialog with index, composer and both callbacks.
 */
package app.chat.ui

class ButtonContentWrapper(
    private val index: Int,
    private val flags: Int,
    private val onClick: () -> Unit,
    private val content: suspend () -> Unit
) : Function2<q0.i_2, Int, Unit> {

    override fun invoke(composer: q0.i_2, value: Int) {
        val changedFlags = a.b_2.H1(flags or 1)
        showConfirmRemoveDialog(
            index,
            changedFlags,
            composer,
            onClick,
            content
        )
    }
}
