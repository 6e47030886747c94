package common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A value that is handed out once: the first reader takes it, later readers get null.
 */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}

/**
 * One-shot results for a screen: a view model sets events, the screen observes them while its
 * lifecycle is active.
 */
class EventFlow<T> {
    val events = MutableLiveData<Event<T>>()

    fun observe(owner: LifecycleOwner, observer: Observer<Event<T>>) = events.observe(owner, observer)
}
