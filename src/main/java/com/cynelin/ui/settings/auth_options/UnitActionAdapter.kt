/*
 * Wraps a no-argument lambda in a class that forwards each invocation.
 */
package com.cynelin.ui.settings.auth_options

class UnitActionAdapter(private val action: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        action()
    }
}
