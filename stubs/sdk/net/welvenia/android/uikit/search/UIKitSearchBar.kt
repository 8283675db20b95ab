// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView
import net.welvenia.android.uikit.filterByQuery

/** A search field that is always open; [initSearchBar] makes it filter a list as the user types. */
class UIKitSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SearchView(context, attrs) {

    init {
        setIconifiedByDefault(false)
    }

    /**
     * Filters [data] (read again at each change, so later additions count) by [queryProperty], or
     * by each row's own text without properties, and passes the matches to [callback].
     */
    fun <T> initSearchBar(
        data: List<T>,
        queryProperty: List<(T) -> Any?>? = null,
        callback: (List<T>) -> Unit
    ) {
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                callback(filterByQuery(data, queryProperty, query.orEmpty()))
                clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                callback(filterByQuery(data, queryProperty, newText.orEmpty()))
                return true
            }
        })
    }
}
