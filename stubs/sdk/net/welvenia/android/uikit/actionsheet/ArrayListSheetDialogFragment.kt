// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.actionsheet

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * Sheet listing [data], one row each, shown through [itemDisplayConverter]; the row at
 * [itemSelectedPosition] is highlighted. A tap calls [itemClickListener] with the sheet and the
 * row's position; closing the sheet is up to the listener. Each value can be set as a property or
 * through its chaining setter.
 */
class ArrayListSheetDialogFragment<T> : ActionSheetDialogFragment() {

    var data: List<T>? = null
    var itemSelectedPosition: Int? = null
    var itemClickListener: (dialog: ActionSheetDialogFragment, position: Int) -> Unit = { _, _ -> }
    var itemDisplayConverter: (item: T) -> CharSequence? = { it.toString() }

    fun setData(data: List<T>?): ArrayListSheetDialogFragment<T> = apply { this.data = data }

    fun setItemSelectedPosition(position: Int?): ArrayListSheetDialogFragment<T> =
        apply { itemSelectedPosition = position }

    fun setItemClickListener(
        listener: (dialog: ActionSheetDialogFragment, position: Int) -> Unit
    ): ArrayListSheetDialogFragment<T> = apply { itemClickListener = listener }

    fun setItemDisplayConverter(converter: (item: T) -> CharSequence?): ArrayListSheetDialogFragment<T> =
        apply { itemDisplayConverter = converter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        data.orEmpty().forEachIndexed { position, item ->
            list.addView(TextView(context).apply {
                text = itemDisplayConverter(item)
                textSize = 16f
                gravity = Gravity.CENTER
                minHeight = 50.dpInt
                val selected = position == itemSelectedPosition
                setTextColor(Color.parseColor(if (selected) "#4245F3" else "#333333"))
                onClick { itemClickListener(this@ArrayListSheetDialogFragment, position) }
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        setContentView(ScrollView(context).apply { addView(list) })
    }
}
