/*
 * Base class for fragments. It inflates the layout from initLayout. In onViewCreated it records
 * the host BaseActivity, releases countDownLatch and calls initData. Progress, failure and 1101
 * callbacks from IBaseView are forwarded to that activity, so they do nothing until mActivity is
 * set. A callback registered through onViewDestroy runs after onDestroyView. The class also offers
 * Glide image loading with tap-to-enlarge for form image items.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.showBigImg

import java.util.concurrent.CountDownLatch

import net.seldalix.android.cosext.loadCos
import net.welvenia.android.uikit.form.UIKitFormItemImage

abstract class BaseFragment : Fragment(), IBaseView {
    val  TAG: String = javaClass.simpleName

    lateinit var mFragmentView: View

    open var mPhotoCloseListener: (View, Int) -> Unit = {_,_->}

    /**
     * The count starts at one and drops to zero once, when the view is created; waitViewCreated
     * reads it to decide whether to run at once or wait.
     */
    val countDownLatch by lazy { CountDownLatch(1) }

    var mActivity: BaseActivity? = null

    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Holds only the latest callback from onViewDestroy; a later registration replaces the earlier
     * one.
     */
    private var onDestroyNext:()->Unit={}

    abstract fun initLayout():Int

    abstract fun initData()

    open fun updateData() {
    }

    fun addImgeViewLisenter(imgView: UIKitFormItemImage?, baseUrl: String?, errorResId: Int) {
        imgView?.imageView?.let {
            // A null baseUrl is passed as an empty string, and errorResId is shown if loading
            // fails.
            Glide.with(this).loadCos(CosParamConfig.bucket, baseUrl ?: "")
                    .error(errorResId)
                    .into(it)
            imgView!!.setImageClickListener {
                showBigImg(baseUrl)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val layout = initLayout()
        mFragmentView = inflater.inflate(layout, container, false)
        return mFragmentView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyNext()
    }

    override fun onFail(code: String?, reason: String?) {
        // Failure code 088028 is dropped here and never reaches the activity.
        if (code == "088028"){
            return
        }
        mActivity?.onFail(code, reason)
    }


    override fun onStart() {
        TLog.d(TAG, "onStart--->> ", "${javaClass.simpleName} .enter.")
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not a BaseActivity.
        mActivity = activity as BaseActivity
        countDownLatch.countDown()
        initData()
    }

    override fun showProgress(msg: String?) {
        if (msg == null || msg.isEmpty()) {
            mActivity?.showProgress("请稍等......")
        } else {
            mActivity?.showProgress(msg)
        }

    }

    override fun hideProgress() {
        mActivity?.hideProgress()
    }

    override fun onError1101() {
        mActivity?.onError1101()
    }

    override fun onViewDestroy(onNext: () -> Unit) {

        onDestroyNext=onNext

    }





}
