package app.network

/**
 * Marks a MessagingApiService method whose request carries the stored bearer token.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiresAuth
