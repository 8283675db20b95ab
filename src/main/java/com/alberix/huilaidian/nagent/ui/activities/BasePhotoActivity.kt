/*
 * Lets subclasses get a picture from the camera or a document picker, then upload it; results come
 * back through the overridable hooks below. takePhoto writes the capture to a cache file shared
 * through FileProvider. onActivityResult decodes the picture and passes it to displayImage, and
 * calls cancelPhoto on every cancel or failure. submitImage uploads local paths either to the file
 * service or, by default, to COS and then registers them; only after every file succeeds does it
 * call updataInfo and then updateInfo. cameraFile is the only state that links launching the
 * camera to reading its result.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.cos.CosTransferUtils
import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.trans.impl.FileUploadInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.FileBean
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import java.io.File
import java.util.UUID

/**
 * 拍照/相册选图，并上传图片的基类
 * 选到的图片交给 displayImage，上传成功的文件名交给 updataInfo（开启 COS 时传到 COS 并登记，否则传文件服务）
 */
abstract class BasePhotoActivity : BaseActivity() {
    /**
     * The request codes tell the two pickers apart in onActivityResult. The type strings tell
     * displayImage which source the picture came from.
     */
    companion object {
        const val REQUEST_CODE_CAMERA = 1
        const val REQUEST_CODE_ALBUM = 2
        const val PIC_LOAD_TYPE_CAMERA = "camera"
        const val PIC_LOAD_TYPE_ALBUM = "album"
    }

    private val fileUpload = FileUploadInterfaceImpl()

    /**
     * Set by takePhoto before the camera starts and read when the result arrives. It is never
     * cleared, so it always names the latest capture.
     */
    private var cameraFile: File? = null

    /**
     * 选择拍照或相册，remark 为图片位置的标记
     */
    fun showChooseDialog(remark: Int = 0) {
        val items = listOf("拍照", "从相册选择")
        // Records whether an item was picked, so closing the sheet any other way counts as a
        // cancel.
        var chosen = false
        // remark only changes the fragment tag; for example, remark 2 gives "choosePhoto2".
        ArrayListSheetDialogFragment<String>().apply {
            setItemDisplayConverter { it }
            setData(items)
            setItemClickListener { dialog: ActionSheetDialogFragment, which: Int ->
                chosen = true
                // chosen is already true here, so the dismiss listener does not also report a
                // cancel.
                dialog.dismiss()
                // Index 0 is the camera item; any other index opens the picker with the default
                // image type.
                if (which == 0) takePhoto() else choosePhotoFromAlbum()
            }
            setOnDismissListener {
                if (!chosen) cancelPhoto()
            }
        }.show(supportFragmentManager, "choosePhoto$remark")
    }

    private fun takePhoto() {
        // Falls back to internal cache when external cache is null. The millisecond timestamp
        // keeps each capture's name distinct.
        val file = File(externalCacheDir ?: cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        cameraFile = file
        // The authority is the package name, so getUriForFile throws unless the manifest declares
        // a FileProvider with that authority covering this directory.
        val uri = FileProvider.getUriForFile(this, packageName, file)
        // The camera writes the full image to this URI instead of returning it, and the write
        // grant allows that.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    fun choosePhotoFromAlbum(acceptType: String? = null) {
        // OPENABLE limits results to content that openFileDescriptor can open. A null or empty
        // acceptType means any image.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (acceptType.isNullOrEmpty()) "image/*" else acceptType)
        startActivityForResult(intent, REQUEST_CODE_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests are left to super, which has already run above.
        if (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_ALBUM) return
        // Any result other than OK, including backing out of the camera, is reported as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            cancelPhoto()
            return
        }
        try {
            if (requestCode == REQUEST_CODE_CAMERA) {
                val file = cameraFile
                // No file means the camera saved nothing, so this is treated as a cancel.
                if (file == null || !file.exists()) {
                    cancelPhoto()
                    return
                }
                // Hands over the bitmap read from the capture's path, along with a file URI
                // pointing to the capture.
                displayImage(ImageUtil.getSmallBitmap(file.absolutePath), PIC_LOAD_TYPE_CAMERA, Uri.fromFile(file))
            } else {
                val uri = data?.data
                // A null intent, null URI, null descriptor or failed decode all end as a cancel.
                // use closes the descriptor even if decoding throws.
                val bitmap = uri?.let { contentResolver.openFileDescriptor(it, "r") }
                    ?.use { ImageUtil.getSmallBitmap(it) }
                if (bitmap == null) {
                    cancelPhoto()
                    return
                }
                displayImage(bitmap, PIC_LOAD_TYPE_ALBUM, uri)
            }
        } catch (e: Exception) {
            // Any exception while reading, such as a missing grant or unreadable stream, becomes a
            // toast and a cancel.
            e.printStackTrace()
            ToastUtils.toast("图片读取失败")
            cancelPhoto()
        }
    }

    /**
     * 上传图片，全部成功后以上传后的文件名回调 updataInfo
     * @param autoOrc 识别(OCR)前的单张上传传 false
     */
    fun submitImage(list: List<PicLoadBean>, autoOrc: Boolean = true) {
        // Entries without a picPath are dropped. If none remain, the method returns before the
        // wait dialog opens, and no hook fires.
        val paths = list.mapNotNull { it.picPath }
        if (paths.isEmpty()) return
        showWaitDialog()
        // Failure path shared by both upload modes. It hides the wait dialog and shows the server
        // message or a default; no hook is called.
        val onFail = { _: String?, msg: String? ->
            hideWaitDialog()
            ToastUtils.toast(if (msg.isNullOrEmpty()) "图片上传失败" else msg)
        }
        // COS is used when KEY_USE_COS is unset.
        if (!AppConfig.getBooleanValue("KEY_USE_COS", true)) {
            // The file service returns stored names. Each name also becomes a FileBean's fileId,
            // so both hooks get the same names.
            fileUpload.uploadFile(paths, { it: ArrayList<String> ->
                hideWaitDialog()
                updataInfo(it)
                updateInfo(it, it.mapTo(mutableListOf()) { name -> FileBean().apply { fileId = name } })
            }, onFail)
            return
        }
        // COS 对象键为 cosPath + fileId，登记后服务端按文件 id 给出该路径
        val beans = paths.mapTo(mutableListOf()) { FileBean().apply { fileId = UUID.randomUUID().toString(); cosPath = Constants.APP_NAME + "/" } }
        // All uploads start together and may finish in any order. Each success fills its own
        // bean's accessUrl on the UI thread, and beans[i] pairs with paths[i].
        beans.forEachIndexed { i, bean ->
            CosTransferUtils.build(applicationContext).upload(CosUploadBean().apply {
                bucket = CosParamConfig.bucket
                cosPath = bean.cosPath
                fileId = bean.fileId
                srcPath = paths[i]
            }, onSuccess = { url ->
                runOnUiThread {
                    bean.accessUrl = url
                    // Only the callback that finds every accessUrl filled registers the batch.
                    // With three files, the third success, whichever file it is, calls
                    // uploadFileCos once.
                    if (beans.none { it.accessUrl.isNullOrEmpty() }) fileUpload.uploadFileCos(beans, {
                        hideWaitDialog()
                        // The hooks receive the generated UUIDs, not names from the server.
                        val ids = beans.mapTo(mutableListOf()) { it.fileId ?: "" }
                        updataInfo(ids)
                        updateInfo(ids, beans)
                    }, onFail)
                }
            }, onFail = { _, msg -> runOnUiThread { onFail(null, msg) } })
        }
    }

    /** 选到的图片 */
    open fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
    }

    /** 图片上传成功，filePaths 为服务端文件名 */
    open fun updataInfo(filePaths: MutableList<String>) {
    }

    /** 图片上传成功，同时给出每个文件的信息 */
    open fun updateInfo(filePaths: MutableList<String>, url: MutableList<FileBean>) {
    }

    /** 取消了选图 */
    open fun cancelPhoto() {
    }

    /** 首次选图前先提示一次拍照须知，确认后置为 false */
    var isFistShowCommitRemind = true

    /** 拍照须知，点"我知道了"后继续选图 */
    fun showCommitRemindDialog(onConfirm: () -> Unit) {
        // Only shows the notice and runs onConfirm. It never changes isFistShowCommitRemind; the
        // caller decides when to clear it.
        popConfirmDialog("温馨提示", "请上传真实、清晰、完整的原件照片，照片模糊或信息不全将导致审核不通过", "我知道了", onConfirm)
    }
}
