package app.chat.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun <T> rememberSelectableItems(items: ArrayList<T>): MutableState<List<AnimatedItem<T>>> {
    val selectedItems = remember { mutableStateOf<List<AnimatedItem<T>>>(emptyList()) }

    // This runs only when items changes. It rebuilds the list from items and makes every entry
    // visible again. remember keeps the state holder across recompositions.
    remember(items) {
        selectedItems.value =
            items.map { item ->
                AnimatedItem(
                    visibility =
                        MutableTransitionState(
                            true
                        ),
                    item = item
                )
            }
    }
    return selectedItems
}
