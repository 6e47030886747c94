package com.cynelin.ui.new_message

object NullStringMapper : (Any) -> Any? {
    override fun invoke(value: Any): Any? =
        vd.b_2.Z(value.takeIf { it != "null" })
}
