// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

/**
 * Title bar: a back button, a centred title and a right action (text and/or icon). It can swap its
 * content for a search field that filters a list ([expandSearchView]).
 */
class UIKitToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    // Toolbar's constructor may call setTitle before these fields are set, hence the nullables.
    private var titleView: TextView? = null
    private var pendingTitle: CharSequence? = null
    private val actionText = TextView(context)
    private val actionIcon = ImageView(context)
    private val actions = LinearLayout(context)
    private var searchBar: LinearLayout? = null

    /** The search field while the search is or was open, else null. */
    var searchView: SearchView? = null
        private set

    init {
        titleView = TextView(context).apply {
            textSize = 17f
            setTextColor(Color.parseColor("#333333"))
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            text = pendingTitle
        }
        addView(titleView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))

        actionText.apply {
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setPadding(12.dpInt, 0, 12.dpInt, 0)
            visibility = GONE
        }
        actionIcon.apply {
            scaleType = ImageView.ScaleType.CENTER
            setPadding(12.dpInt, 0, 12.dpInt, 0)
            visibility = GONE
        }
        actions.gravity = Gravity.CENTER_VERTICAL
        actions.addView(actionText, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        actions.addView(actionIcon, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        addView(actions, LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))

        if (navigationIcon == null) {
            val backIcon = resources.getIdentifier("abc_ic_ab_back_material", "drawable", context.packageName)
            if (backIcon != 0) navigationIcon = AppCompatResources.getDrawable(context, backIcon)
            setNavigationOnClickListener { findActivity()?.onBackPressed() }
        }
    }

    override fun setTitle(title: CharSequence?) {
        val view = titleView
        if (view == null) pendingTitle = title else view.text = title
    }

    override fun getTitle(): CharSequence? = titleView?.text ?: pendingTitle

    fun setRightActionText(text: CharSequence?, listener: ((View) -> Unit)? = null) {
        actionText.text = text
        actionText.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        listener?.let { setRightActionListener(it) }
    }

    fun setRightActionTextColor(@ColorInt color: Int) = actionText.setTextColor(color)

    fun setRightActionIcon(@DrawableRes resId: Int, listener: ((View) -> Unit)? = null) {
        actionIcon.setImageResource(resId)
        actionIcon.visibility = if (resId == 0) GONE else VISIBLE
        listener?.let { setRightActionListener(it) }
    }

    /** One listener for the right text and icon alike. */
    fun setRightActionListener(listener: (View) -> Unit) {
        actionText.onClick(listener)
        actionIcon.onClick(listener)
    }

    /**
     * Shows a search field with a cancel button in place of the title. Each change of the text
     * filters [ConfigBuilder.queryData] and hands the matches to [ConfigBuilder.queryCompleteListener].
     * Cancel calls [ConfigBuilder.onQueryCloseListener]; unless that returns true the bar comes back.
     */
    fun <T> expandSearchView(builder: ConfigBuilder<T>) {
        val search = searchView ?: SearchView(context).also { searchView = it }
        val bar = searchBar ?: LinearLayout(context).also { bar ->
            searchBar = bar
            bar.gravity = Gravity.CENTER_VERTICAL
            bar.addView(search, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            bar.addView(TextView(context).apply {
                text = "取消"
                textSize = 15f
                setPadding(12.dpInt, 0, 12.dpInt, 0)
            }, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
            addView(bar, LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER_VERTICAL))
        }
        val cancel = bar.getChildAt(1) as TextView
        builder.textCancelColorStateList?.let { cancel.setTextColor(it) }
        cancel.onClick {
            val handled = builder.onQueryCloseListener?.invoke(search) ?: false
            if (!handled) collapseSearchView()
        }
        search.setIconifiedByDefault(false)
        search.queryHint = builder.queryHint
        // Cleared before the listener is set, so opening the search reports nothing.
        search.setOnQueryTextListener(null)
        search.setQuery("", false)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                publish(builder, query)
                search.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                publish(builder, newText)
                return true
            }
        })
        setContentShown(false)
        bar.visibility = VISIBLE
        search.requestFocus()
    }

    private fun <T> publish(builder: ConfigBuilder<T>, query: String?) {
        val matches = filterByQuery(builder.queryData, builder.queryProperty, query.orEmpty())
        builder.queryCompleteListener?.invoke(matches)
    }

    private fun collapseSearchView() {
        searchView?.setOnQueryTextListener(null)
        searchView?.clearFocus()
        searchBar?.visibility = GONE
        setContentShown(true)
    }

    private fun setContentShown(shown: Boolean) {
        val visibility = if (shown) VISIBLE else GONE
        titleView?.visibility = visibility
        actions.visibility = visibility
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The navigation button is the toolbar's own ImageButton child.
            if (child is android.widget.ImageButton) child.visibility = visibility
        }
    }

    private fun findActivity(): Activity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }
}
