/*
 * ViewModel exposing a MutableLiveData of one-shot ConsumableEvent values.
 */
package app.link

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ResultHolder<T> : ViewModel() {

    val liveData = MutableLiveData<ConsumableEvent<T>>()
}
