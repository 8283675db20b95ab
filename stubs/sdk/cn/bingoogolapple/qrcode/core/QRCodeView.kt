// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing), which no registry serves: only the
// members the app calls, written from its callers.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A scanner view. There is no camera here: a scan result comes in through [onScanResult] (a test
 * stands in for the camera), and is passed to the [Delegate] only while the view is spotting, that
 * is between [startSpot] and the next result or [stopCamera]. Decoding from a picture is the
 * subclass's job.
 */
abstract class QRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Delegate {
        fun onScanQRCodeSuccess(result: String)
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)
        fun onScanQRCodeOpenCameraError()
    }

    protected var delegate: Delegate? = null
        private set
    private val scanBoxView = ScanBoxView(context).apply { visibility = View.GONE }

    private var isCameraOpen = false
    private var isSpotting = false

    init {
        setBackgroundColor(Color.BLACK)
        addView(scanBoxView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun getScanBoxView(): ScanBoxView = scanBoxView

    /**
     * Here this only sets a flag, whereas BGAQRCode's startCamera opens the device camera.
     */
    fun startCamera() {
        isCameraOpen = true
    }

    fun stopCamera() {
        isSpotting = false
        isCameraOpen = false
    }

    fun showScanRect() {
        scanBoxView.visibility = View.VISIBLE
    }

    fun startSpot() {
        if (isCameraOpen) isSpotting = true
    }

    fun onDestroy() {
        stopCamera()
        delegate = null
    }

    /** What the camera would report on reading a code: handed to the delegate if spotting. */
    fun onScanResult(result: String) {
        if (!isSpotting) return
        isSpotting = false
        delegate?.onScanQRCodeSuccess(result)
    }
}
