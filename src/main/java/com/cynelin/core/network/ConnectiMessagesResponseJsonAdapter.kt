package com.cynelin.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter that reads and writes [ConnectiMessagesResponse].
 */
class ConnectiMessagesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectiMessagesResponse>() {

    // Define the options for the fields we want to read.
    // The string "accountID" is what we expect to find in the server's JSON.
    private val options: JsonReader.Options = JsonReader.Options.of("accountID")

    // Create an adapter for each field
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accountID")

    /**
     * Capacity 46 is exactly the length of the appended name, so the builder never grows.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(ConnectiMessagesResponse)")
    }

    override fun fromJson(reader: JsonReader): ConnectiMessagesResponse {
        // Read the opening brace {
        reader.beginObject()

        // Initialize variables to store field values
        var accountID: String? = null // accountID is non-nullable in data class

        // With one option, selectName returns only 0 or -1. A repeated "accountID" key overwrites
        // the earlier value.
        while (reader.hasNext()) {
            // Use `selectName` to efficiently check which field we're reading
            when (reader.selectName(options)) {
                // Match our option #0
                0 -> {
                    // An explicit JSON null is rejected here and never reaches the
                    // missing-property check.
                    accountID = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accountID", "accountID", reader)
                }
                // Unknown name, skip the value
                -1 -> {
                    // A -1 match leaves the name unconsumed, so both name and value must be
                    // skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Read the closing brace }
        reader.endObject()

        // Return the new object; a missing field is reported as a missing property.
        return ConnectiMessagesResponse(
            accountID = accountID ?: throw Util.missingProperty("accountID", "accountID", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ConnectiMessagesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Write the "accountID" field with its value
        writer.name("accountID")
        // accountID is non-null, so this never writes a JSON null.
        stringAdapter.toJson(writer, value.accountID)

        writer.endObject()
    }
}
