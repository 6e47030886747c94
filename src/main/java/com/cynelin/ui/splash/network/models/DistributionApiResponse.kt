package com.cynelin.ui.splash.network.models

/**
 * The latest released version code, as text.
 */
data class DistributionApiResponse(
    val version: String
)
