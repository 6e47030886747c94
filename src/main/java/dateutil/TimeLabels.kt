package dateutil

import java.time.LocalDateTime
import util.toLocalDateTime

/** The local date and time of a timestamp in milliseconds. */
fun Long.toTimeLabel(): LocalDateTime = toLocalDateTime(this)
