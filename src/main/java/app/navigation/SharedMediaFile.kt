package app.navigation

/**
 * A shared media file with its URI and type information.
 *
 * @property fileUriString The raw URI string of the shared file
 * @property fileType The classification of the shared media item ([SharedItemType])
 */
data class SharedMediaFile(val fileUriString: String, val fileType: SharedItemType) {

    /**
     * Creates a copy of this SharedMediaFile with a new file URI string.
     * Maintains the same fileType as the original instance.
     *
     * @param newFileUri The new file URI string to use
     * @return A new SharedMediaFile instance with updated URI and same type
     */
    fun withFileUri(newFileUri: String): SharedMediaFile {
        // The data-class copy keeps fileType and leaves this instance unchanged, so callers must
        // use the returned value.
        return copy(fileUriString = newFileUri)
    }
}
