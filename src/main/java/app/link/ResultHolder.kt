package app.link

import android.support.v4.media.a_2
import androidx.lifecycle.v_2

class ResultHolder<T> : a_2() {

    /**
     * Results are wrapped in ConsumableEvent so each one can be consumed once.
     */
    val liveData = v_2<ConsumableEvent<T>>()
}
