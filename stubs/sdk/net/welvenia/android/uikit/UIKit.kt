// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows [message] as a plain toast. */
fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun toast(context: Context, message: CharSequence) = context.toast(message)

/** Does nothing once the fragment is detached. */
fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    context?.toast(message, duration)
}

/** Click listener that drops a second tap coming within 500 ms of the last accepted one. */
fun View.onClick(block: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last == null || now - last >= 500) {
            lastClick = now
            block(view)
        }
    }
}

/** dp to px with the display density. */
val Int.dpInt: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Double.dpInt: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5).toInt()

@JvmName("dpToPx")
fun getDpInt(dp: Int): Int = dp.dpInt

internal const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

/**
 * Reads a framework attribute such as `android:label` or `android:text` from a layout, literal or
 * `@string/` reference, so the kit's views can be set up from XML without resources of their own.
 */
internal fun AttributeSet?.androidText(context: Context, name: String): CharSequence? {
    if (this == null) return null
    val resId = getAttributeResourceValue(ANDROID_NS, name, 0)
    return if (resId != 0) context.getText(resId) else getAttributeValue(ANDROID_NS, name)
}

internal fun AttributeSet?.androidInt(name: String, default: Int): Int =
    this?.getAttributeIntValue(ANDROID_NS, name, default) ?: default

internal fun AttributeSet?.androidResource(name: String): Int =
    this?.getAttributeResourceValue(ANDROID_NS, name, 0) ?: 0
