// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit

import android.content.res.ColorStateList
import android.view.View

/**
 * Settings of the toolbar search ([UIKitToolbar.expandSearchView]). Each value can be set as a
 * property or through its chaining setter.
 */
class ConfigBuilder<T> {
    var queryHint: CharSequence? = null
    /** Rows the search filters, read at each keystroke. */
    var queryData: List<T>? = null
    /** Values of a row matched against the typed text; null matches the whole row's text. */
    var queryProperty: List<(T) -> Any?>? = null
    var textCancelColorStateList: ColorStateList? = null
    var queryCompleteListener: ((List<T>) -> Unit)? = null
    /** Called with the search view when the search is closed; true means it was handled. */
    var onQueryCloseListener: ((View) -> Boolean)? = null

    fun setQueryHint(hint: CharSequence?): ConfigBuilder<T> = apply { queryHint = hint }

    fun setQueryData(data: List<T>?): ConfigBuilder<T> = apply { queryData = data }

    fun setQueryProperty(properties: List<(T) -> Any?>?): ConfigBuilder<T> =
        apply { queryProperty = properties }

    fun setTextCancelColorStateList(colors: ColorStateList?): ConfigBuilder<T> =
        apply { textCancelColorStateList = colors }

    fun setQueryCompleteListener(listener: (List<T>) -> Unit): ConfigBuilder<T> =
        apply { queryCompleteListener = listener }

    fun setOnQueryCloseListener(listener: (View) -> Boolean): ConfigBuilder<T> =
        apply { onQueryCloseListener = listener }
}

/**
 * The rows of [data] in which one of [properties] (or, without properties, the row's own text)
 * contains [query], ignoring case. An empty query keeps every row.
 */
internal fun <T> filterByQuery(data: List<T>?, properties: List<(T) -> Any?>?, query: String): List<T> {
    val rows = data?.toList() ?: return emptyList()
    val text = query.trim()
    if (text.isEmpty()) return rows
    return rows.filter { row ->
        val values = properties?.map { it(row) } ?: listOf(row)
        values.any { it?.toString()?.contains(text, ignoreCase = true) == true }
    }
}
