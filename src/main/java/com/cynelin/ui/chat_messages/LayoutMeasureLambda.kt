/*
 * Measure block that measures the single child with the incoming constraints and reports a layout
 * exactly the child's size.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object LayoutMeasureLambda : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(p1: MeasureScope, p2: Measurable, p3: Constraints): MeasureResult {
        val placeable = p2.measure(p3)
        val width = placeable.width
        val height = placeable.height
        // PlaceMeasured is passed as the placement block and receives the measured placeable.
        return p1.layout(width, height, emptyMap(), PlaceMeasured(placeable))
    }
}
