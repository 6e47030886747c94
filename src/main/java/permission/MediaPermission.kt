package permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cynelin.R

/** The request code of the media permission request; the activity's result callback receives it. */
const val MEDIA_PERMISSION_REQUEST_CODE = 1101

/**
 * Asks for the one permission that reads the device's pictures (READ_MEDIA_IMAGES from Android 13,
 * READ_EXTERNAL_STORAGE before), unless it is held. When the system says a rationale is due (the
 * user declined before), a dialog tells why first and the request follows its OK.
 */
fun requestSingleMediaPermissionWithRationale(activity: Activity) {
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.media_permission_rationale)
            .setPositiveButton(R.string.ok) { _, _ ->
                ActivityCompat.requestPermissions(activity, arrayOf(permission), MEDIA_PERMISSION_REQUEST_CODE)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    } else {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), MEDIA_PERMISSION_REQUEST_CODE)
    }
}
