// Stand-in for the android-smsmms library's send Settings (com.klinker.android.send_message.Settings,
// served only outside Maven Central): the MMS options a Transaction carries.
package settings

class MmsSettings {
    /** Send to several recipients as one group MMS. */
    var group: Boolean = false

    /** Whether the persisted group message is marked as a group MMS. */
    var options: Boolean = false
}
