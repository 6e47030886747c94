/*
 * Callback that first calls the keyboard controller when one is present, and does nothing with it
 * when it is null. It then launches HostStateUpdate with the bottom sheet state in the supplied
 * coroutine scope.
 */
package com.cynelin.ui.new_message

import androidx.compose.material.ModalBottomSheetState

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DisposeAndLaunchAction(
    private val `$keyboardController`: SoftwareKeyboardController?,
    private val `$scope`: CoroutineScope,
    private val `$snackbarHostState`: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        `$keyboardController`?.a()
        `$scope`.launch(block = HostStateUpdate(`$snackbarHostState`))
    }
}
