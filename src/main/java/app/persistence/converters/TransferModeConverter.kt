/*
 * Parses a stored name back into a TransferMode through TransferMode.getByName.
 */
package app.persistence.converters

import com.cynelin.core.data.model.TransferMode

object TransferModeConverter {

    @JvmStatic
    fun parseTransferMode(value: String): TransferMode = TransferMode.getByName(value)
}
