/*
 * Three named durations, each thirty seconds, held in one shared object.
 */
package app.link

import java.time.Duration

object Timeouts {

    val defaultTimeout: Duration = Duration.ofSeconds(30)

    val retryTimeout: Duration = Duration.ofSeconds(30)

    val pollTimeout: Duration = Duration.ofSeconds(30)
}
