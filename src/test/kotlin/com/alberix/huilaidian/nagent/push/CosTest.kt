/*
 * Uploads a generated PNG through CosTransferUtils and checks that Glide's loadCos extension loads
 * it back, and that a missing source file gives a failure code. The private upload helper turns
 * the callback API into a blocking call. It records success as (url, null) or failure as (null,
 * code), then waits until one of them arrives. The Glide test logs in first. It registers the
 * startup provider and tears Glide down before loading, so that a new Glide instance is built for
 * the request.
 */
package com.alberix.huilaidian.nagent.push

import android.graphics.drawable.Drawable
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.cos.CosTransferUtils
import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.nagent.AppTest
import androidx.startup.InitializationProvider
import com.bumptech.glide.Glide
import net.seldalix.android.cosext.loadCos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CosTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun upload(src: File): Pair<String?, String?> {
        // Stays null until a callback fires. A non-null pair is what ends the wait below, so
        // onFail has to set it too.
        var result: Pair<String?, String?>? = null
        CosTransferUtils.build(app).upload(CosUploadBean().apply {
            bucket = CosParamConfig.bucket
            cosPath = "merchant/"
            fileId = src.name
            srcPath = src.path
        }, onSuccess = { result = it to null }, onFail = { code, _ -> result = null to code })
        waitFor { result != null }
        return result!!
    }

    @Test
    fun uploadedImageLoadsBackThroughGlide() {
        loginToMain()
        val png = File(app.cacheDir, "shop-${System.nanoTime()}.png")
        // A 7×5 image, so the size check at the end proves the drawable came from this file's
        // bytes.
        ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png)
        assertTrue(upload(png).first!!.endsWith("/cos/merchant/${png.name}"))

        // the system starts the manifest's providers with the app; Robolectric makes them on first use
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.alberix.huilaidian.nagent.androidx-startup")
        Glide.tearDown()
        val image = Glide.with(app).loadCos(CosParamConfig.bucket, "merchant/${png.name}").submit()
        waitFor { image.isDone }
        val drawable: Drawable = image.get()
        assertEquals(7 to 5, drawable.intrinsicWidth to drawable.intrinsicHeight)
        assertTrue(server.calls.contains("cos/getTmpSecret"))
        assertTrue(server.calls.contains("/cos/merchant/${png.name}"))
    }

    @Test
    fun uploadOfMissingFileFails() {
        loginToMain()
        // Nothing exists at this path, so the upload fails and the pair holds only the code.
        assertEquals(null to "10000", upload(File(app.cacheDir, "none.png")))
    }
}
