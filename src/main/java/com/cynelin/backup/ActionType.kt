package com.cynelin.backup

/**
 * What a Drive backup run does, read from the worker's "backup_action_type" input by name;
 * simpleName goes into the progress notification's title.
 */
enum class ActionType(val simpleName: String) {
    CREATE("upload"),
    RESTORE("download"),
}
