package app.link

import androidx.lifecycle.Observer

class OneShotObserver<T>(
    private val onEventUnhandled: (T) -> Unit
) : Observer<ConsumableEvent<T>> {

    // Delivers the value only the first time the event is observed.
    override fun onChanged(value: ConsumableEvent<T>) {
        // The event is marked handled before delivery, so a null value is consumed without calling
        // the callback.
        value.takeIf { !it.handled }?.apply { handled = true }?.value?.run { onEventUnhandled(this) }
    }

}
