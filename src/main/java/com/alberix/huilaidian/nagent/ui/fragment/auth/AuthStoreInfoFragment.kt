/*
 * Collects a store's name, address, three-level area and two photos into one AuthStoreInfo object.
 * initData preloads the address tree in the background. Tapping the area item waits for that load,
 * then opens a linked three-column picker; the confirmed positions go into the picker3Pos fields,
 * and updateAreaCode turns them into province, city and town values. updateDataByStoreInfo fills
 * the views from existing data and copies its fields into authStoreInfo. getInputStoreValues
 * writes the two text inputs into that same object before returning it.
 */
package com.alberix.huilaidian.nagent.ui.fragment.auth

import android.view.View
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.auth.AuthStoreInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImgBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.CopyUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.fragment_auth_store_info.*
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment

class AuthStoreInfoFragment : BaseFragment() {

    /**
     * This one instance is what the fragment mutates and what getInputStoreValues returns, so
     * callers receive this object itself.
     */
    val authStoreInfo = AuthStoreInfo()

    /**
     * These are indices into provinceData, cityData and areaData. They are reset to 0 whenever the
     * tree is rebuilt, and they serve as the picker's default selection.
     */
    var picker3Pos1: Int = 0
    var picker3Pos2: Int = 0
    var picker3Pos3: Int = 0

    /**
     * The three lists run in parallel: cityData[i] holds the cities of provinceData[i], and
     * areaData[i][j] holds the areas of cityData[i][j]. A null children list is stored as an empty
     * list, so the index shapes stay aligned.
     */
    val provinceData = mutableListOf<AddressBeanNew>()
    val cityData = mutableListOf<List<AddressBeanNew>>()
    val areaData = mutableListOf<List<List<AddressBeanNew>>>()

    fun getAddressBeanNew(): List<AddressBeanNew> {
        return AddressUtils.getAddressBeanNew(true)
    }

    /**
     * This flag is set inside the lock only after all three lists are filled. The fast path in
     * initAddress reads it without the lock.
     */
    var isAddSuccess = false

    // Loads the address tree on a background thread once and caches it for the area picker
    private fun initAddress(isShowDialog: Boolean = false, success: () -> Unit = {}) {
        if (isAddSuccess) {
            success()
            return
        }


        if (isShowDialog)
            showProgress("")

        // The lock on provinceData plus the re-check of isAddSuccess mean that two overlapping
        // calls build the lists only once; the second call waits, then skips the rebuild.
        thread {

            synchronized(provinceData) {
            if (!isAddSuccess) {
            picker3Pos1 = 0
            picker3Pos2 = 0
            picker3Pos3 = 0

            provinceData.clear()
            cityData.clear()
            areaData.clear()

            getAddressBeanNew().forEach { province ->

                provinceData.add(province)

                cityData.add(province.children?.toList() ?: emptyList())

                areaData.add(arrayListOf<List<AddressBeanNew>>().apply {
                    province.children?.forEach { city ->

                        add(city.children?.toList() ?: emptyList())

                    }
                }.toList())
            }

            isAddSuccess = true
            }
            }

            // success runs only when a dialog was requested and the fragment is still attached, so
            // the silent preload started from initData never invokes its callback.
            activity?.runOnUiThread {
                if (isShowDialog && isAdded) {
                    hideProgress()
                    success()
                }
            }

        }


    }

    override fun initData() {
        itemStoreAddress.setMaxLength(50)

        initAddress()

        itemStoreArea.onClick {
            showAreaPickerDialog()
        }
        // Closing a photo clears the matching id on authStoreInfo by pthType. initPhotoView copies
        // this function into each bean, so it must be assigned before initPhotoView runs.
        mPhotoCloseListener = { _, pthType ->
            AddPathUtil.removePthId(authStoreInfo, pthType)
        }

    }

    /**
     * Only the two text inputs are added to the caller's list; the area item is not.
     */
    fun initFocusView(focusableViews: MutableList<View>) {
        focusableViews.add(itemStoreName)
        focusableViews.add(itemStoreAddress)
    }

    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (View, PhotoImageBean) -> Unit
    ) {

        val list = arrayListOf<PhotoImageBean>()
        list.addImgBean(36, imgAuthStoreInfoHead, imgAuthStoreInfoHead.imageText, R.drawable.ic_photo_auth_store_header, photoImgList)
        list.addImgBean(37, imgAuthStoreInfoIndoor, imgAuthStoreInfoIndoor.imageText, R.drawable.ic_photo_auth_store_in_door, photoImgList)

        list.forEach {

            it.mImageCloseListener = mPhotoCloseListener

            // The handler is bound to imgView and to every entry in imgViews, so a tap on any of
            // them reports the same bean.
            it.imgView?.setImageClickListener { view ->
                onClickListener.invoke(view, it)
            }

            it.imgViews?.forEach { photoView ->
                photoView?.setImageClickListener { view ->
                    onClickListener.invoke(view, it)
                }
            }
        }
    }

    fun updateDataByStoreInfo(info: AuthStoreInfo?) {
        // A null info leaves the form and authStoreInfo unchanged.
        info?.let {
            itemStoreName.setText(it.storeName)
            itemStoreAddress.setText(it.storeAddress)

            // The area text is rebuilt from the town code alone. The result's label is joined with
            // the label of its first child and its first grandchild, using "-". If the lookup
            // returns null, the field keeps its old text.
            AddressUtils.getAddresByAreaCod(it.storeTown ?: "")?.let { address3 ->
                itemStoreArea.setText(
                        address3.label + "-" + address3.children?.get(
                                0
                        )?.label + "-" + address3.children?.get(0)?.children?.get(0)?.label
                )
            }

            // Later picker and text edits overwrite these copied values on authStoreInfo.
            CopyUtils.copyField(info, authStoreInfo)

            // A non-empty URL loads the image, with the placeholder drawable as the error image,
            // and shows the close button; otherwise only the close button is hidden.
            if (!it.storeHeaderPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(it.storeHeaderPicUrl).error(R.drawable.ic_photo_auth_store_header).into(imgAuthStoreInfoHead.imageView)
                imgAuthStoreInfoHead.setCloseVisibility(View.VISIBLE)
            } else {
                imgAuthStoreInfoHead.setCloseVisibility(View.GONE)
            }

            if (!it.storeIndoorPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(it.storeIndoorPicUrl).error(R.drawable.ic_photo_auth_store_in_door).into(imgAuthStoreInfoIndoor.imageView)
                imgAuthStoreInfoIndoor.setCloseVisibility(View.VISIBLE)
            } else {
                imgAuthStoreInfoIndoor.setCloseVisibility(View.GONE)
            }
        }
    }

    fun updateAreaCode() {

        // The province lookup is not bounds-checked. It relies on the position coming from the
        // picker, which was fed these same lists. A province may have no cities.
        val addressBeanNew1 = provinceData[picker3Pos1]
        // Example: if province 2 has no cities, cityData[2] is empty, so getOrNull(0) gives null.
        // The text then reads "Label--", and storeCity and storeTown become null.
        val addressBeanNew2 = cityData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)
        val addressBeanNew3 = areaData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)
                ?.getOrNull(picker3Pos3)

        TLog.d(TAG, "updateAreaCode",
                "选中了 ，${addressBeanNew1.label}-${addressBeanNew2?.label ?: ""}-${addressBeanNew3?.label
                        ?: ""}"
        )

        itemStoreArea.setText("${addressBeanNew1.label}-${addressBeanNew2?.label ?: ""}-${addressBeanNew3?.label
                ?: ""}")

        authStoreInfo.storeProvince = addressBeanNew1.value
        authStoreInfo.storeCity = addressBeanNew2?.value
        authStoreInfo.storeTown = addressBeanNew3?.value

    }

    private fun showAreaPickerDialog() {

        initAddress(true) {

            val picker = OptionsPickerDialogFragment<AddressBeanNew>()
            // Opening at the last confirmed positions restores the previous choice. On confirm,
            // the picker's positions are copied back before updateAreaCode reads them.
            picker.setDefPositions(picker3Pos1, picker3Pos2, picker3Pos3)
            picker.setLinkageData(provinceData, cityData, areaData)
            picker.setPositiveClickListener {
                picker3Pos1 = picker.opt1Pos
                picker3Pos2 = picker.opt2Pos
                picker3Pos3 = picker.opt3Pos
                updateAreaCode()
                it.dismiss()
            }
            picker.show(childFragmentManager, "picker")

        }
    }

    fun getInputStoreValues(): AuthStoreInfo {
        // Only name and address are read from the views here; area and photo fields are already on
        // authStoreInfo.
        authStoreInfo.storeAddress = itemStoreAddress.text.toString()
        authStoreInfo.storeName = itemStoreName.text.toString()

        return authStoreInfo
    }

    override fun initLayout(): Int = R.layout.fragment_auth_store_info
}
