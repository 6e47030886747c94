/*
 * Mirrors each boolean it receives into the view model's isLoading state.
 */
package com.cynelin.ui.new_message

import kotlin.jvm.internal.Lambda

internal class ViewModelBooleanSetter(
    private val viewModel: NewMessageViewModel
) : Lambda<Unit>(1), Function1<Boolean, kotlin.Unit> {
    override fun invoke(value: Boolean) {
        viewModel.isLoading.value = value
    }
}
