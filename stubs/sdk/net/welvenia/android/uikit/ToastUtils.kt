// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** Keeps one toast at a time, shown with the context given to [init]. */
object ToastUtils {
    private var appContext: Context? = null
    private var current: Toast? = null
    private val handler = Handler(Looper.getMainLooper())

    fun init(ctx: Context) {
        appContext = ctx.applicationContext ?: ctx
    }

    private val context: Context
        get() = checkNotNull(appContext) { "ToastUtils.init(context) must be called first" }

    fun show(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        replace(Toast.makeText(context, message, duration))
    }

    fun show(@StringRes textResId: Int, duration: Int = Toast.LENGTH_SHORT) {
        show(context.getText(textResId), duration)
    }

    /** A toast with an image above the text; [onFinished] runs once it has gone. */
    @SuppressLint("ShowToast")
    fun show(
        @DrawableRes imageResId: Int,
        text: CharSequence,
        duration: Int = Toast.LENGTH_SHORT,
        onFinished: () -> Unit = {}
    ) {
        val ctx = context
        val padding = 16.dpInt
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = 8.dpInt.toFloat()
            }
            addView(ImageView(ctx).apply { setImageResource(imageResId) })
            addView(TextView(ctx).apply {
                this.text = text
                setTextColor(Color.WHITE)
                setPadding(0, 8.dpInt, 0, 0)
            })
        }
        val toast = Toast(ctx).apply {
            @Suppress("DEPRECATION")
            view = content
            this.duration = duration
            setGravity(Gravity.CENTER, 0, 0)
        }
        replace(toast)
        handler.postDelayed(onFinished, if (duration == Toast.LENGTH_LONG) 3500L else 2000L)
    }

    fun show(
        @DrawableRes imageResId: Int,
        @StringRes textResId: Int,
        duration: Int = Toast.LENGTH_SHORT,
        onFinished: () -> Unit = {}
    ) = show(imageResId, context.getText(textResId), duration, onFinished)

    fun cancel() {
        current?.cancel()
        current = null
    }

    private fun replace(toast: Toast) {
        current?.cancel()
        current = toast
        toast.show()
    }
}
