// Stand-in for Google Play services' fused location provider (com.google.android.gms:play-services-location, a
// client of the Google Play services app, a host program this device lacks): the client answers getLastLocation()
// with the device's own last known location, the newest fix of the LocationManager's providers, or null when there
// is none; the Task is the real play-services-tasks one.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {
    val lastLocation: Task<Location>
        get() {
            val manager = context.getSystemService(LocationManager::class.java)!!
            return try {
                Tasks.forResult(manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.elapsedRealtimeNanos })
            } catch (e: SecurityException) {
                Tasks.forException(e)
            }
        }
}
