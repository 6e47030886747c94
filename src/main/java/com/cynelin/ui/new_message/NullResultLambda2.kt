/*
 * Function that ignores its argument and always returns null.
 */
package com.cynelin.ui.new_message

import kotlin.jvm.internal.Lambda

internal object NullResultLambda2 : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return null
    }
}
