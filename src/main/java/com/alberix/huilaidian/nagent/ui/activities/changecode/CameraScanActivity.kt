/*
 * Scans a code with the camera, or from an image picked in the album, and treats the trimmed text
 * as a device code. A valid code queries the merchant bound to that device and opens the merchant
 * detail page. An invalid code or a failed scan shows a toast and posts r to restart scanning 1.5
 * seconds later. The camera starts in onStart, which also sets this activity as the scan delegate.
 * onStop stops the camera and drops any pending restart, and onDestroy releases the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.changecode

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.isDevCode
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.UIKitToolbar
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.graphics.Bitmap

/**
 *  @describe主页的扫描界面
 */
internal class CameraScanActivity : BasePhotoActivity(), QRCodeView.Delegate {
    /**
     * Handler bound to the thread that creates the activity, used only to post the delayed rescan
     * r.
     */
    val mHandler: Handler = Handler()
    private var writeOffImpl: WriteOffInterface? = null
    private var exchangeGoodImpl: ExchangeGoodInterface? = null

    /**
     * Shared by onFail and the invalid-code branch, and removed in onStop so that a queued restart
     * cannot reopen the camera after the activity stops.
     */
    val r: Runnable = Runnable { beginScan() }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun updataInfo(filePaths: MutableList<String>) {
        TODO("Not yet implemented")
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_home_scan}

    override fun initView() {

        val mDecodeTitle = this.findViewById<UIKitToolbar>(R.id.toolBar)
        mDecodeTitle.setTitle(R.string.empty)
        writeOffImpl = WriteOffImpl(this)
        exchangeGoodImpl = ExchangeGoodsImpl(this)
        findViewById<ZXingView>(R.id.zxingview_normal).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvToMrcSearch).onClick {
            SearchMerchantActivity.start(
                this,
                1
            )
        }

        // The picked image is handled in onActivityResult, which acts only when the request code
        // is 2 and the result is OK.
        findViewById<LinearLayout>(R.id.llOpenSysPic).onClick {
            choosePhotoFromAlbum()
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 相册选择二维码图片的请求码
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // Any exception from opening or decoding the picked image is only printed, so a bad
            // pick leaves the scanner unchanged.
            try {
                val fd: ParcelFileDescriptor? = contentResolver.openFileDescriptor(data?.data ?: Uri.EMPTY, "r")
                val smallBitmap: Bitmap? = fd?.let {
                    ImageUtil.getSmallBitmap(it)
                }
                smallBitmap?.let {
                    // The decoded text is delivered to the delegate that beginScan registered, so
                    // it goes through the same checks as a camera scan.
                    findViewById<ZXingView>(R.id.zxingview_normal).decodeQRCode(smallBitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // The scan view is released before the base activity is torn down.
        findViewById<ZXingView>(R.id.zxingview_normal).onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    //扫描结果异常
    override fun onFail(code: String?, reason: String?) {
        hideWaitDialog()
        ToastUtils.toast(reason ?: "查询异常")
        // Scanning resumes 1500 ms after the error toast.
        mHandler.postDelayed(r, 1500)
    }

    //打开相机出错
    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.toast(getString(R.string.scan_tip2))
        // Without a camera this screen cannot scan, so it closes.
        finish()
    }

    override fun onScanQRCodeSuccess(result: String) {
        TLog.i(TAG, "onScanQRCodeSuccess", "onScanQRCodeSuccess = $result")
        // Trimming means surrounding spaces or newlines do not make isDevCode reject the code.
        val code = result.trim()
        when {
            isDevCode(code) -> {
                EquipInterfaceImpl(this).queryDevBindingMerchant(
                    code
                ) { resp ->
                    val mrchantBean = resp?.respDetail ?: MrchantBean()
                    mrchantBean.homeScanToDevice = "true"
                    MerchantDetailActivity.start(
                        this,
                        mrchantBean,
                        1
                    )
                }
            }
            else -> {
                ToastUtils.toast("设备CSN不正确")
                // A code that fails isDevCode is rejected, and scanning restarts 1500 ms later.
                mHandler.postDelayed(r, 1500)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        beginScan(findViewById<ZXingView>(R.id.zxingview_normal))
    }

    override fun onStop() {
        // The pending restart is removed before the camera stops, so it cannot start the camera
        // again after this point.
        mHandler.removeCallbacks(r)
        findViewById<ZXingView>(R.id.zxingview_normal).stopCamera()
        super.onStop()
    }

    /**
     * The steps run in order: set the delegate, start the preview, show the frame, then start
     * recognition. A null view does nothing.
     */
    private fun beginScan(qrCodeView: QRCodeView?) {
        qrCodeView?.setDelegate(this)
        qrCodeView?.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        qrCodeView?.showScanRect() // 显示扫描框
        qrCodeView?.startSpot() // 开始识别
    }

    /**
     * Form without arguments, used by the Runnable r.
     */
    private fun beginScan() {
        beginScan(findViewById<ZXingView>(R.id.zxingview_normal))
    }
}
