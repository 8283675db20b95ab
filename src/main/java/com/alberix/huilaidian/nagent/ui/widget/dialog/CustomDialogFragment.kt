/*
 * Configurable DialogFragment: callers store a layout, theme, texts, image URLs and click
 * handlers, each keyed by view id. Every setter records its value and also applies it at once if
 * the view already exists, so calls work before or after showing. onViewCreated replays all stored
 * values into the newly inflated layout, which also restores them after the view is recreated.
 * Images load through Glide, and the last ImageView filled that way becomes wechaImageView, the
 * target of the long-click handler.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

/**
 * 按布局显示的对话框：先设好布局、文字、图片和点击事件，显示时套用到布局里的视图
 */
class CustomDialogFragment : DialogFragment() {

    /**
     * Must be set before the view is created, since onCreateView inflates whatever id is stored.
     */
    @LayoutRes
    private var layoutRes = 0

    @StyleRes
    private var styleTheme = 0
    private var cancelTouchOut = true
    /**
     * Linked maps replay in insertion order, and setting the same id again replaces the earlier
     * value; ids missing from the layout are skipped.
     */
    private val texts = linkedMapOf<Int, CharSequence?>()
    private val images = linkedMapOf<Int, String?>()
    private val clicks = linkedMapOf<Int, (View) -> Unit>()
    /**
     * Kept so the handler can be reattached to wechaImageView whenever the view is rebuilt.
     */
    private var wechatLongClick: (() -> Boolean)? = null

    /** 显示二维码图片（setViewImage 设置的）的视图 */
    var wechaImageView: ImageView? = null
        private set

    fun setResLayout(@LayoutRes layout: Int) {
        layoutRes = layout
    }

    fun setResStyleTheme(@StyleRes style: Int) {
        styleTheme = style
    }

    /** 点对话框外是否关闭 */
    fun setCancelTouchOut(cancel: Boolean) {
        cancelTouchOut = cancel
    }

    fun setViewText(@IdRes id: Int, text: CharSequence?) {
        texts[id] = text
        view?.findViewById<TextView>(id)?.text = text
    }

    /** 图片地址加载到 id 对应的 ImageView */
    fun setViewImage(@IdRes id: Int, url: String?) {
        images[id] = url
        view?.findViewById<ImageView>(id)?.let { loadImage(it, url) }
    }

    fun addViewOnclick(@IdRes id: Int, onClick: (View) -> Unit) {
        clicks[id] = onClick
        view?.findViewById<View>(id)?.setOnClickListener(onClick)
    }

    /** 长按二维码图片 */
    fun setWechatOnLongClickListener(onLongClick: () -> Boolean) {
        wechatLongClick = onLongClick
        wechaImageView?.setOnLongClickListener { onLongClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme is applied only when one was set; otherwise the default dialog style, title
        // included, stays.
        if (styleTheme != 0) setStyle(STYLE_NO_TITLE, styleTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialog is null when the fragment is shown embedded rather than as a dialog, so the call
        // is skipped then.
        dialog?.setCanceledOnTouchOutside(cancelTouchOut)
        texts.forEach { (id, text) -> view.findViewById<TextView>(id)?.text = text }
        images.forEach { (id, url) ->
            view.findViewById<ImageView>(id)?.let {
                wechaImageView = it
                loadImage(it, url)
            }
        }
        clicks.forEach { (id, onClick) -> view.findViewById<View>(id)?.setOnClickListener(onClick) }
        // Runs after the image loop so the long click lands on the ImageView just found.
        wechatLongClick?.let { onLongClick -> wechaImageView?.setOnLongClickListener { onLongClick() } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view; the stored settings remain for the next
        // onViewCreated.
        wechaImageView = null
    }

    private fun loadImage(imageView: ImageView, url: String?) {
        // Glide.with(view) ties the request to the lifecycle of that view's host.
        Glide.with(imageView).load(url).into(imageView)
    }
}
