/*
 * Kinds of shared item; generateAdapter = false means Moshi codegen builds no adapter here.
 */
package app.navigation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SharedItemType {
    MEDIA,
    LINK,
    VCARD_VCF,
    VCARD_TEXT
}
