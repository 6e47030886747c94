/*
 * Forwards each route unchanged to onNavigate; ChatListContent caches instances across
 * recompositions.
 */
package com.cynelin.ui.chat_list

class RouteCallback(private val onNavigate: (String) -> Unit) : (String) -> Unit {

    override fun invoke(route: String) {
        onNavigate(route)
    }
}
