package com.cynelin.core.data.model

/** The result of an operation: its value, or what went wrong. */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()
    data class Failure(val error: Any) : Outcome<Nothing>()
}
