/*
 * Runs a camera QR scanner, choosing what to do with a hit by a type passed in the launching
 * intent. It either returns the scanned text to the caller, or looks up a write-off or
 * exchange-goods detail and opens its page. The camera starts in onStart and stops in onStop.
 * onFail toasts the reason and restarts scanning 1500 ms later through mHandler and r. An image
 * picked from the album is decoded by the same scanner view instead of the camera. Callers launch
 * it with start, which uses request code 4113.
 */
package com.alberix.huilaidian.nagent.ui.activities.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.view.View

import androidx.fragment.app.Fragment

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftDetailActivity
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_scan.*

/**
 * 二维码扫描类
 */
class ScanActivity : BasePhotoActivity(), QRCodeView.Delegate {

    private var mTitle: String? = null
    private var msgTip: String? = null
    // Read from the intent in initView; a missing extra keeps SCAN_CODE_BINDBACK.
    private var type: Int = SCAN_CODE_BINDBACK
    // Both helpers are created in initView with this activity. Before that they are null, and the
    // ?. calls below do nothing.
    private var writeOffImpl: WriteOffInterface? = null
    private var exchangeGoodImpl: ExchangeGoodInterface? = null


    // Created during construction, so it posts to the thread that built the activity. It is used
    // only to delay r and to cancel it.
    val mHandler = Handler()
    // Posted by onFail to restart scanning. onStop removes it so the camera is not restarted after
    // the activity has stopped.
    val r = object : Runnable {
        override fun run() {
            beginScan()
        }
    }

    private fun beginScan() {
        beginScan(zxingview_normal)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun initView() {
        type = intent.getIntExtra(KEY_SCAN_CODE_TYPE, SCAN_CODE_BINDBACK)
        mTitle = intent.getStringExtra(KEY_SCAN_PAGE_TITLE)
        msgTip = intent.getStringExtra(KEY_SCAN_PAGE_MSG)
        writeOffImpl = WriteOffImpl(this)
        exchangeGoodImpl = ExchangeGoodsImpl(this)
        // Without a title extra, the bar falls back to the comm_add_dev string. A tip is set only
        // when non-empty, so the scan box otherwise keeps its own text.
        setBarTitle(mTitle ?: getString(R.string.comm_add_dev))
        if (!msgTip.isNullOrEmpty()) zxingview_normal.getScanBoxView().setTipText(msgTip)
        zxingview_normal.visibility = View.VISIBLE


        // The CHOOSE_PHOTO branch of onActivityResult decodes the chosen picture.
        llDetailOpenSysPic.onClick {
            choosePhotoFromAlbum()
        }

    }

    override fun updataInfo(filePaths: MutableList<String>) {
        TODO("Not yet implemented")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 获取本地的图片
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CHOOSE_PHOTO -> try {
                    // Null data becomes Uri.EMPTY instead of null. A null descriptor or bitmap
                    // returns early, and any exception here is only printed, so the scanner simply
                    // stays open.
                    val uri = data?.data ?: Uri.EMPTY
                    val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                        ?: return
                    // 1、获取小图
                    val smallBackgroundBitmap: Bitmap =
                        ImageUtil.getSmallBitmap(parcelFileDescriptor) ?: return
                    zxingview_normal.decodeQRCode(smallBackgroundBitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // This check is independent of RESULT_OK and of the request code. A child returning 1104
        // or 1106 passes that same code back to this activity's caller and closes the scanner.
        if (resultCode == 1104 || resultCode == 1106) {
            setResult(resultCode)
            finish()
        }
    }


    override fun onDestroy() {
        zxingview_normal.onDestroy()
        super.onDestroy()
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onFail(code: String?, reason: String?) {
        hideWaitDialog()
        // A null reason falls back to a fixed message. Scanning restarts 1.5 s later.
        ToastUtils.toast(reason ?: "查询异常")
        mHandler.postDelayed(r, 1500)
    }

    override fun onScanQRCodeOpenCameraError() {

        // The activity closes with no result set, so the caller sees no RESULT_OK.
        ToastUtils.toast(getString(R.string.scan_tip2))
        finish()

    }


    override fun onScanQRCodeSuccess(result: String) {
        TLog.i(TAG, "onScanQRCodeSuccess", "onScanQRCodeSuccess = $result")
        val resultStr = result.trim().toString()

        // SCAN_CODE_BINDBACK and any unknown type both return the trimmed text under KEY_SCAN_CODE
        // and finish. Types 6 and 7 start a lookup and leave the scanner open.
        when (type) {
            SCAN_CODE_BINDBACK -> {
                val intent = Intent()
                intent.putExtra(KEY_SCAN_CODE, resultStr)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            SCAN_WRITE_OFF -> getWriteOffDetail(resultStr)

            SCAN_EXCHANGE_GOOD -> gotoExchangeDetail(resultStr)

            else -> {
                val intent = Intent()
                intent.putExtra(KEY_SCAN_CODE, resultStr)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    /**
     * 获取详情页
     */
    private fun getExchangeGoodDetail(detail: ExChangeGoodRspParam) {
        ExchangeGiftDetailActivity.start(this,detail)
    }



    /**
     * 获取详情页
     */
    private fun getWriteOffDetail(coinsGetCode: String?) {
        // A null code is sent as an empty string. The detail page opens only when the callback
        // gets a non-null result.
        writeOffImpl?.getWriteOffDetail(coinsGetCode?:"") {
            if(null!=it){
                gotoWriteOffDetail(it)
            }
        }
    }


    /**
     * 获取详情页
     */
    private fun gotoExchangeDetail(coinsGetCode: String) {
        // As with write-off, a null result from the lookup leaves the user on the scanner.
        exchangeGoodImpl?.getExchangeGoodsDetail(coinsGetCode) {
            if (null!=it){
                getExchangeGoodDetail(detail = it)
            }
        }
    }



    /**
     * 核销详情页
     */
    private fun gotoWriteOffDetail(detail:WriteOffDetail) {
        BusinessVerifyDetailActivity.start(this, detail)
    }

    override fun onStart() {
        super.onStart()
        // The camera is started on every return to the foreground and released in onStop.
        beginScan(zxingview_normal)
    }

    override fun onStop() {
        // The pending restart is cancelled first, so r cannot reopen the camera after stopCamera.
        mHandler.removeCallbacks(r)
        zxingview_normal.stopCamera()
        super.onStop()
    }


    // The delegate is set before the camera starts so that results come back to this activity.
    // startSpot begins decoding after the scan rectangle is shown. A null view skips every step.
    private fun beginScan(qrCodeView: QRCodeView?) {
        qrCodeView?.setDelegate(this)
        qrCodeView?.startCamera()
        qrCodeView?.showScanRect()
        qrCodeView?.startSpot()
    }

    companion object {

        /**
         * 透传参数页面标题  @param KEY_SCAN_PAGE_TITLE
         */
        const val KEY_SCAN_PAGE_TITLE = "KEY_SCAN_PAGE_TITLE"

        /**
         * 透传参数页面提示  @param KEY_SCAN_PAGE_MSG
         */
        const val KEY_SCAN_PAGE_MSG = "KEY_SCAN_PAGE_MSG"

        /**
         * 扫描类型  @param KEY_SCAN_CODE_TYPE
         */
        const val KEY_SCAN_CODE_TYPE = "KEY_SCAN_CODE_TYPE"

        /**
         * 扫描结果  @param KEY_SCAN_CODE
         */
        const val KEY_SCAN_CODE = "KEY_SCAN_CODE"

        /**
         * 扫描类型 绑定背夹
         */
        const val SCAN_CODE_BINDBACK = 5

        // 去相册
        const val CHOOSE_PHOTO = 2

        /**
         * 扫描类型 核销卡券
         */
        const val SCAN_WRITE_OFF = 6

        /**
         * 扫描类型 获取礼品卡券
         */
        const val SCAN_EXCHANGE_GOOD = 7



        /**
         * The result reaches the caller's onActivityResult with request code 4113. Omitted
         * arguments give no title, no tip and SCAN_CODE_BINDBACK.
         */
        fun start(activity: Activity, mTitle: String? = null, msgTip: String? = null,type: Int = SCAN_CODE_BINDBACK) {
            val intent = Intent(activity, ScanActivity::class.java)
            intent.putExtra(KEY_SCAN_CODE_TYPE, type)
            intent.putExtra(KEY_SCAN_PAGE_TITLE, mTitle)
            intent.putExtra(KEY_SCAN_PAGE_MSG, msgTip)
            activity.startActivityForResult(intent, 4113)
        }

        fun start(
            fragment: Fragment,
            mTitle: String? = null,
            msgTip: String? = null,
            type: Int = SCAN_CODE_BINDBACK
        ) {
            val intent = Intent(fragment.requireContext(), ScanActivity::class.java)
            intent.putExtra(KEY_SCAN_CODE_TYPE, type)
            intent.putExtra(KEY_SCAN_PAGE_TITLE, mTitle)
            intent.putExtra(KEY_SCAN_PAGE_MSG, msgTip)
            // Starting from the fragment delivers the result to that fragment's onActivityResult
            // rather than its activity's.
            fragment.startActivityForResult(intent, 4113)
        }

    }
}
