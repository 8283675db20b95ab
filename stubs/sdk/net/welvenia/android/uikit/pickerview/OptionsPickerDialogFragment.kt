// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.pickerview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * Picks up to three linked options (e.g. province, city, district): the second wheel lists the
 * children of the first's choice, the third those of the second's. After 确定 the chosen
 * positions are in [opt1Pos], [opt2Pos] and [opt3Pos]. A row shows its `label` property when it
 * has one, else its text.
 */
class OptionsPickerDialogFragment<T> : BasePickerDialogFragment() {

    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var options3: List<List<List<T>>>? = null
    private var positiveClickListener: (OptionsPickerDialogFragment<T>) -> Unit = { it.dismiss() }
    private val wheels = mutableListOf<NumberPicker>()

    var opt1Pos: Int = 0
        private set
    var opt2Pos: Int = 0
        private set
    var opt3Pos: Int = 0
        private set

    @JvmName("readOpt1Pos")
    fun getOpt1Pos(): Int = opt1Pos

    @JvmName("readOpt2Pos")
    fun getOpt2Pos(): Int = opt2Pos

    @JvmName("readOpt3Pos")
    fun getOpt3Pos(): Int = opt3Pos

    /** Positions shown first. */
    fun setDefPositions(option1: Int, option2: Int = 0, option3: Int = 0) {
        opt1Pos = option1
        opt2Pos = option2
        opt3Pos = option3
    }

    fun setLinkageData(options1: List<T>, options2: List<List<T>>? = null, options3: List<List<List<T>>>? = null) {
        this.options1 = options1
        this.options2 = options2
        this.options3 = options3
    }

    fun setPositiveClickListener(listener: (dialog: OptionsPickerDialogFragment<T>) -> Unit) {
        positiveClickListener = listener
    }

    override fun createPickerView(context: Context): View {
        wheels.clear()
        val count = when {
            options3 != null -> 3
            options2 != null -> 2
            else -> 1
        }
        val layout = LinearLayout(context).apply { gravity = Gravity.CENTER }
        repeat(count) { index ->
            val wheel = NumberPicker(context).apply {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                setOnValueChangedListener { _, _, value -> select(index, value) }
            }
            wheels += wheel
            layout.addView(wheel, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        refreshWheels()
        return layout
    }

    override fun onPositiveClick() = positiveClickListener(this)

    override fun onDestroyView() {
        super.onDestroyView()
        wheels.clear()
    }

    private fun select(index: Int, value: Int) {
        when (index) {
            0 -> { opt1Pos = value; opt2Pos = 0; opt3Pos = 0 }
            1 -> { opt2Pos = value; opt3Pos = 0 }
            else -> opt3Pos = value
        }
        refreshWheels()
    }

    /** Fills each wheel with the options its parents allow and keeps the positions within them. */
    private fun refreshWheels() {
        opt1Pos = fill(0, options1, opt1Pos)
        opt2Pos = fill(1, options2?.getOrNull(opt1Pos).orEmpty(), opt2Pos)
        opt3Pos = fill(2, options3?.getOrNull(opt1Pos)?.getOrNull(opt2Pos).orEmpty(), opt3Pos)
    }

    private fun fill(index: Int, items: List<T>, position: Int): Int {
        val wheel = wheels.getOrNull(index) ?: return position
        val last = maxOf(items.size - 1, 0)
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = last
        wheel.displayedValues = if (items.isEmpty()) arrayOf("") else items.map(::itemText).toTypedArray()
        wheel.value = position.coerceIn(0, last)
        return wheel.value
    }

    private fun itemText(item: T): String {
        val row: Any = item ?: return ""
        val label = row.javaClass.methods.firstOrNull { it.name == "getLabel" && it.parameterTypes.isEmpty() }
        return (label?.invoke(row) ?: row).toString()
    }
}
