package util

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/** Scheduled times are picked in the device's time zone. */
fun LocalDateTime.toEpochMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

fun LocalDateTime.toEpochSeconds(): Long = atZone(ZoneId.systemDefault()).toEpochSecond()

fun toLocalDateTime(millis: Long): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
