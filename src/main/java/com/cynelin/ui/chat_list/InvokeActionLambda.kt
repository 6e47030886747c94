/*
 * Wraps `$action` as a zero-argument function that calls it on each invocation.
 */
package com.cynelin.ui.chat_list

import kotlin.jvm.internal.Lambda

class InvokeActionLambda(
    private val `$action`: () -> Unit,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        `$action`.invoke()
    }
}
