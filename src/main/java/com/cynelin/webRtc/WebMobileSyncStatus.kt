package com.cynelin.webRtc

/**
 * The web sync state under users/<uid>/webSync/status: the web client sets READY_TO_CONNECT, the
 * phone answers MOBILE_NOT_ON_WIFI or, once the transfer ends, SYNC_FINISHED / SYNC_FAILED.
 */
enum class WebMobileSyncStatus {
    READY_TO_CONNECT,
    MOBILE_NOT_ON_WIFI,
    SYNC_FINISHED,
    SYNC_FAILED,
}
