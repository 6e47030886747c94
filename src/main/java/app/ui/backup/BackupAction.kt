/*
 * Defines the backup screen's actions. The single overwrite-warning action treats every instance
 * as equal to any other, and its hashCode agrees.
 */
package app.ui.backup

sealed class BackupAction {
    class BackupOverwriteWarning : BackupAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BackupOverwriteWarning) return false
            return true
        }

        // All instances share one hash code, matching equals.
        override fun hashCode(): Int = javaClass.hashCode()

        override fun toString(): String = "BackupOverwriteWarning(toggle=false, action=null)"
    }
}
