/*
 * Base screen that each activity extends: onCreate sets the theme, status bar, bottom inset
 * padding, layout, portrait lock, toolbar back button and title, then calls the subclass hooks
 * initView and initData in that order and registers the activity with NagentApp. It implements the
 * IBaseView callbacks by sharing one loading dialog that showProgress creates or updates and
 * hideProgress, onFail and onError1101 dismiss. Subclasses supply getLayoutId and initView, and
 * may override getTitleId, initData and isBack; isBack gates both the toolbar navigation button
 * and the hardware back key. One callback registered through onViewDestroy runs after onDestroy.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.util.StatusBarUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmDialog

import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.dialog.LoadingDialogFragment

/**
 * @description 作为项目的基类Activity
 */
abstract class BaseActivity : BaseStatusBarActivity(),IBaseView {
    /**
     * Set in onCreate before initView and initData run, so applyAuth and subclass code may use it
     * with !! from then on.
     */
    var mActivity: BaseActivity? = null
    internal var transType: Int = 0
    val TAG = this::class.java.simpleName

    /**
     * The single loading dialog for this screen; null means no dialog is showing.
     */
    private var _waitDialog: LoadingDialogFragment? = null

    private val _isVisible = true

    /**
     * Holds only the latest callback from onViewDestroy; a second registration replaces the first.
     */
    private var onDestroyNext:(() -> Unit)?= {}

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        // A placeholder view is set first so the content container exists for the insets listener;
        // that listener sits on the container, so it still applies after getLayoutId replaces the
        // placeholder.
        setContentView(View(this))
        StatusBarUtil.transparencyBar(window)
        StatusBarUtil.statusBarLightMode(window)
        // With top = false only the bottom branch applies: if the bottom system inset is 48px, the
        // root gets bottom padding 48 and top padding 0, leaving the transparent status bar over
        // the content.
        initInsetPadding(top = false)
        setContentView(getLayoutId())
        screenOrientation()
        mActivity = this
        // back and setBarTitle look up R.id.toolBar, so they must run after the real layout is
        // set; layouts without that toolbar are skipped by the null-safe calls.
        back()
        setBarTitle(getTitleId())
        // initView runs before initData, so subclasses can read the views found in initView when
        // they load data.
        initView()
        initData()
        NagentApp.getInstance().addActivity(this)
    }

    /**
     * 添加窗口的windowInsetListener，按系统窗口的insets设置根布局的上下padding
     */
    private fun initInsetPadding(bottom: Boolean = true, top: Boolean = true) {
        val rootView = findViewById<View>(android.R.id.content)
        // Left and right padding are kept and only top and bottom are set; if both flags are false
        // no branch runs and the padding is left unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            when {
                bottom && top -> v!!.setPadding(
                        v.paddingLeft,
                        insets.systemWindowInsetTop,
                        v.paddingRight,
                        insets.systemWindowInsetBottom
                )
                bottom -> v!!.setPadding(
                        v.paddingLeft,
                        0,
                        v.paddingRight,
                        insets.systemWindowInsetBottom
                )
                top -> v!!.setPadding(
                        v.paddingLeft,
                        insets.systemWindowInsetTop,
                        v.paddingRight,
                        0
                )
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets!!
        }
        ViewCompat.requestApplyInsets(rootView)
    }

    open fun applyAuth(requestCode: Int): Boolean {
        // Returns true only when all five permissions are already granted; otherwise it asks for
        // all five at once and returns false, and the outcome arrives later in the permission
        // result callback under requestCode.
        if (ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                        mActivity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                        mActivity!!,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                        mActivity!!,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                        mActivity!!,
                        Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        } else {
            ActivityCompat.requestPermissions(
                    this.mActivity!!,
                    arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    ),
                    requestCode
            )
        }
        return false
    }

    /**
     * Maps an allot type to a title: TYPE_FREE or TYPE_NUMBER give comm_equip_allot, TYPE_BACK or
     * TYPE_BACK_NUMBER give comm_equip_allot_back, and any other value falls back to app_name.
     */
    open fun getTitleResid(allotType: String): Int {
        var title = R.string.app_name
        if (allotType == AllotType.TYPE_FREE || allotType == AllotType.TYPE_NUMBER) {
            title = R.string.comm_equip_allot
        } else if (allotType == AllotType.TYPE_BACK || allotType == AllotType.TYPE_BACK_NUMBER) {
            title = R.string.comm_equip_allot_back
        }
        return title
    }

    open fun getTitleId(): Int = R.string.app_name

    override fun hideProgress() {
        hideWaitDialog()
    }

    fun hideWaitDialog() {
        _waitDialog?.dismiss()
        // Cleared so the next showWaitDialog builds a new dialog instead of updating a dismissed
        // one.
        _waitDialog = null
    }

    /*将结果转发给Fragment*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        // Each fragment held by the activity's fragment manager receives the same result, so
        // fragments must check requestCode themselves.
        for (fragment in fragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    abstract fun getLayoutId(): Int

    open fun initData() {
    }

    abstract fun initView()

    open fun isBack(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the framework teardown; the default empty lambda makes this a no-op when
        // nothing was registered.
        onDestroyNext?.invoke()
    }

    override fun onError1101() {
        hideWaitDialog()
        // The dialog is hidden first so it does not remain over the confirm popup; confirming
        // sends the user to login.
        popConfirmDialog(message = "该帐号已经在其他地方登录\n请重新登录") {
            NagentApp.getInstance().goToLogin(this)
        }
    }

    override fun onFail(code: String?, reason: String?) {
        hideWaitDialog()
        // Shows code and reason joined by a full-width colon, e.g. "500：timeout"; a null value
        // appears as the text "null".
        ToastUtils.toast("$code：$reason")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The home key is reported as consumed.
            KeyEvent.KEYCODE_HOME -> return true
            // When isBack is false the back key is consumed and the screen stays; otherwise the
            // activity finishes and the event still reaches super.
            KeyEvent.KEYCODE_BACK -> if (!this.isBack()) {
                return true
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)

    }

    override fun onStart() {
        super.onStart()
        TLog.d(this::class.java.simpleName, "onStart -->",this::class.java.simpleName)
        // currentFocus can be null when no view holds focus.
        hideSoftKeyboard(this.currentFocus)
    }

    /**
     * 设置title
     */
    open fun setBarTitle(titleStr: String) {
        val toolBar = findViewById<UIKitToolbar>(R.id.toolBar)
        toolBar?.setTitle(titleStr)
    }

    /**
     * 显示进度条
     *
     * @param msg msg
     */
    override fun showProgress(msg: String?) {
        // A null or empty message falls back to the R.string.waitting text.
        if (msg == null || msg.isEmpty()) {
            showWaitDialog()
        } else {
            showWaitDialog(msg)
        }
    }

    fun showWaitDialog() {
        showWaitDialog(R.string.waitting)
    }

    /**
     * 显示标题
     */
    open fun setBarTitle(titleId: Int) {
        val toolBar = findViewById<UIKitToolbar>(R.id.toolBar)
        toolBar?.setTitle(getString(titleId))
    }

    fun showWaitDialog(resid: Int) {
        showWaitDialog(getString(resid))
    }

    fun showWaitDialog(message: String) {
        // Only one dialog is shown at a time; a second call while it is visible changes its text
        // instead of stacking another dialog.
        if (_waitDialog == null) {
            _waitDialog = LoadingDialogFragment().apply {
                allowIntercept = true
                this.message = message
            }
            _waitDialog?.show(supportFragmentManager, "waiting")
        } else {
            _waitDialog!!.message = message
        }
    }

    private fun back() {
        val toolBar = findViewById<UIKitToolbar>(R.id.toolBar)
        // The navigation button follows the same isBack rule as the hardware back key.
        toolBar?.setNavigationOnClickListener { if (isBack()) finish() }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected fun screenOrientation() {
        // 强制竖屏
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewDestroy(onNext:() -> Unit){
        this.onDestroyNext = onNext
    }
}
