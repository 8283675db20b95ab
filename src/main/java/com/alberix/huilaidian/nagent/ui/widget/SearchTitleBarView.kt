/*
 * A search title bar that inflates include_title_search into itself and switches between a plain
 * title row and a search row. Tapping the search icon shows the search row, focuses the input and
 * opens the keyboard. Back clears the input, hides the keyboard and restores the title row. A
 * caller may attach raw TextWatchers or a debounced listener, whose pending RxJava timer is held
 * in mAutoSearch and disposed on detach.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SearchTitleBarView : FrameLayout, View.OnClickListener {
    var rlTille: RelativeLayout? = null
    var rlTilleSerch: RelativeLayout? = null

    /**搜索*/
    var imgSearch: ImageView? = null
    var input: EditText? = null
    var tvBack: TextView? = null

    var mAutoSearch: Disposable? = null

    /**
     * Both arguments are forced non-null with !!, so a null context or attrs throws here.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs!!) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * Must run before any other method, since setTextWatcher, setTextChangeListenr and onClick all
     * use the views found here.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.include_title_search, this)
        rlTille = findViewById(R.id.rl_title)
        rlTilleSerch = findViewById(R.id.rl_title_search)
        imgSearch = findViewById(R.id.img_search)
        imgSearch!!.visibility = View.VISIBLE
        imgSearch!!.setOnClickListener(this)
        tvBack = findViewById(R.id.tv_back)
        tvBack!!.setOnClickListener(this)
        input = findViewById(R.id.ed_input)

    }

    /**
     * Adds rather than replaces, so every call stacks another watcher on the same input.
     */
    fun setTextWatcher(textWatcher: TextWatcher) {
        input!!.addTextChangedListener(textWatcher)
    }

    fun setTextChangeListenr(textValeChangeListener: OnTextValueChangListener, delay: Long = 500L) {

        // Each edit disposes the pending timer and starts a new one, so the listener fires only
        // once typing pauses for delay ms. With keystrokes at 0, 200 and 400 ms and delay 500, one
        // callback with the final text arrives at about 900 ms.
        input!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // 输入停止 delay 毫秒后再回调
                clearDisposable()
                // Observable.timer emits on RxJava's computation scheduler, so observeOn moves the
                // callback to the main thread for UI work.
                mAutoSearch = Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { textValeChangeListener.onTextValueChange(s.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    interface OnTextValueChangListener {
        fun onTextValueChange(value: String)

    }

    /**
     * Stops a pending debounced callback from firing after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearDisposable()
    }

    fun clearDisposable() {
        // When mAutoSearch is null, null != true holds and the safe call does nothing, so this is
        // a no-op.
        if (mAutoSearch?.isDisposed != true) {
            mAutoSearch?.dispose()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_search -> {
                rlTille?.visibility = View.GONE
                rlTilleSerch?.visibility = View.VISIBLE
                input?.requestFocus()
                Utils.showSoftKeyboard(input)
            }
            R.id.tv_back -> {
                // Clearing text fires the watchers, so a debounced listener receives "" after the
                // delay. Skipping an already empty field avoids a redundant callback.
                if (input?.text?.isNotEmpty() == true) {
                    input?.setText("")
                }
                Utils.hideSoftKeyboard(input)
                rlTille?.visibility = View.VISIBLE
                rlTilleSerch?.visibility = View.GONE
            }
        }
    }

}
