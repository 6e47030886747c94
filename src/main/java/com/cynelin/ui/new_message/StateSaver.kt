package com.cynelin.ui.new_message

object StateSaver : (y0.o_2, q0.m1_2<*>) -> Any {
    /**
     * A null value is saved as the string "null"; NullStringMapper turns it back into null.
     */
    override fun invoke(scope: y0.o_2, state: q0.m1_2<*>): Any = state.value ?: "null"
}
