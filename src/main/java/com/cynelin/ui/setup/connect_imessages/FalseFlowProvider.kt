package com.cynelin.ui.setup.connect_imessages

internal object FalseFlowProvider : Function0<Any?> {
    /**
     * Always passes false to vd.b_2.Z and returns its result unchanged.
     */
    override fun invoke(): Any? {
        return androidx.compose.runtime.mutableStateOf(false)
    }
}
