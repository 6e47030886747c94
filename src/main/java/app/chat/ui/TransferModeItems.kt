/*
 * Per-index content lambda that shows keys[i] through ChatOptionItem, marked selected when
 * selected.value equals i, and adds ThemedSurface when enabled. Its click action,
 * StateSnapshotAction(selected, i), is rebuilt only when J flags selected or i or the read returns
 * the sentinel.
 */
package app.chat.ui

class TransferModeItems(
    private val labels: List<String>,
    private val keys: List<String>,
    private val selected: q0.m1_2<Int>,
    private val enabled: Boolean
) : Function4<e0.f_2, Int, q0.i_2, Int, Unit> {

    override fun invoke(scope: e0.f_2, i: Int, composer: q0.i_2, changed: Int) {
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.j(i)) 32 else 16)
        }
        // Nothing to recompose when the inputs are unchanged
        if ((dirty and 0x2db) == 146 && composer.u()) {
            composer.y()
        } else {
            val label = labels[i]
            val key = keys[i]
            val isSelected = selected.value == i
            composer.f(511388516)
            val changedState = composer.J(selected) or composer.J(i)
            var rememberedValue = composer.g()
            if (changedState || rememberedValue == q0.i_2.a_2.a) {
                rememberedValue = StateSnapshotAction(selected, i)
                composer.C(rememberedValue)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            ChatOptionItem(key, isSelected, rememberedValue as () -> Unit, false, composer, 3072, 0)
            if (enabled) {
                ThemedSurface(null, 0L, 0.0f, 0.0f, composer, 0, 15)
            }
        }
    }
}
