/*
 * A no-argument callback that does nothing and returns Unit.
 */
package com.cynelin.ui.chat_list

import kotlin.jvm.internal.Lambda

class EmptyActionLambda : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = Unit
}
