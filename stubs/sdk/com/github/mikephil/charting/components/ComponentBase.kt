// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.components

/** A part of a chart (axis, legend, description) that can be switched off. */
open class ComponentBase {
    var isEnabled: Boolean = true
}

/** The description text in a corner of the chart. */
class Description : ComponentBase()

/** The legend of the data sets. */
class Legend : ComponentBase()
