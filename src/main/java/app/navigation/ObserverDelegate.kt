/*
 * Wraps a function as a LiveData Observer that forwards each value to it. Equality and hashing
 * follow the wrapped function, so two wrappers around the same function compare equal.
 */
package app.navigation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverDelegate(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is FunctionAdapter) && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
