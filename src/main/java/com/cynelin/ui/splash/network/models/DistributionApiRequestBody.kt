package com.cynelin.ui.splash.network.models

/**
 * Body of the get_version call: the version the app runs, empty to ask only for the latest one.
 */
data class DistributionApiRequestBody(
    val version: String
)
