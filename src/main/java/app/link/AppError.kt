/*
 * Error types based on Throwable; WrappedException carries an underlying throwable, reuses its
 * message, and bases equality, hashing and printing on that cause only.
 */
package app.link

abstract class AppError(message: String?, cause: Throwable?) : Throwable(message, cause) {

    class WrappedException(override val cause: Throwable) : AppError(cause.message, cause) {

        /**
         * Two wrappers are equal exactly when their causes are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WrappedException) return false
            if (cause != other.cause) return false
            return true
        }

        override fun hashCode(): Int {
            return cause.hashCode()
        }

        override fun toString(): String {
            return "[Error.Exception: $cause]"
        }
    }
}
