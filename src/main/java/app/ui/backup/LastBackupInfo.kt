package app.ui.backup

/**
 * Only the upload date may be absent. The file size is always required.
 */
data class LastBackupInfo(
    val uploadDateTime: String?,
    val fileSize: String,
)

/** The backup screen's names for the two fields. */
val LastBackupInfo.date get() = uploadDateTime.orEmpty()

val LastBackupInfo.size get() = fileSize
