/*
 * Each invoke calls onFalse with false first, then onTrue with true.
 */
package app.chat.ui

class BooleanPairAction(
    private val onFalse: (Boolean) -> Unit,
    private val onTrue: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onFalse(false)
        onTrue(true)
    }
}
