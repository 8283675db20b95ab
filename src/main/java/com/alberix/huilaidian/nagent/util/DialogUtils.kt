/*
 * Extension functions that build and show alert dialogs with confirm and cancel buttons, dialogs
 * with only a confirm button, and an advert dialog, from either an activity or a fragment.
 * Activity callers go through supportFragmentManager and fragment callers through
 * childFragmentManager, and both reach the private FragmentManager overloads. The variants with
 * zero-argument callbacks wrap the caller's callback in a lambda that dismisses the dialog first.
 * The "New" variants pass the dialog and button index straight through. Each call creates a fresh
 * AlertDialogFragment, shows it at once and returns it.
 */
package com.alberix.huilaidian.nagent.util

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import net.welvenia.android.uikit.dialog.AdvertDialogFragment
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.dpInt

fun FragmentActivity.popConfirmAndCancelDialog(
    dialogTitle: String? = null,
    message: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: () -> Unit = {},
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {},
) = supportFragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle, message, cancelText, onCancelListener, confirmText, onConfirmListener
)

/**
 * A caller-supplied callback replaces the default dismiss, so it must call dialog.dismiss() itself
 * or the dialog stays open after the tap.
 */
fun FragmentActivity.popConfirmAndCancelDialogNew(
    dialogTitle: String? = null,
    message: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ -> dialog.dismiss() },
    confirmText: CharSequence = "确定",
    onConfirmListener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ ->
        dialog.dismiss() },
) = supportFragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle, message, cancelText, onCancelListener, confirmText, onConfirmListener
)

fun Fragment.popConfirmAndCancelDialog(
    dialogTitle: String? = null,
    message: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: () -> Unit = { },
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {},
) = childFragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle, message, cancelText, onCancelListener, confirmText, onConfirmListener
)

/**
 * Chosen over the next overload because its callbacks take no arguments. It adapts them to the
 * two-argument form, always dismissing before running the caller's callback.
 */
private fun FragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle: String? = null,
    message: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: () -> Unit = {},
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {},
) = popConfirmAndCancelDialogNormal(dialogTitle, message, cancelText, { dialog, _ ->
    dialog.dismiss()
    // The caller's callback runs only after dismiss() has been called, so it should not rely on
    // the dialog still being shown.
    onCancelListener()
}, confirmText, {
    dialog, _ ->
    dialog.dismiss()
    onConfirmListener()
})

/**
 * Builds the dialog in apply, then also shows it on this manager with an empty tag and returns it
 * so callers can keep a reference.
 */
private fun FragmentManager.popConfirmAndCancelDialogNormal(
    dialogTitle: String? = null,
    message: CharSequence,
    cancelText: CharSequence = "取消",
    onCancelListener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ ->
        dialog.dismiss()
    },
    confirmText: CharSequence = "确定",
    onConfirmListener: (dialog: DialogFragment, which: Int) -> Unit ={dialog, _ ->
        dialog.dismiss()
    },
) = AlertDialogFragment().apply{
    // An empty or null title makes the message the title, and no message body is set. For example,
    // dialogTitle null and message "Delete?" gives a dialog titled "Delete?" with no body.
    setTitle(if(dialogTitle.isNullOrEmpty()) message else dialogTitle)
    if(!dialogTitle.isNullOrEmpty()) setMessage(message)
    setNegativeButton(cancelText) {
            dialog: DialogFragment, which -> onCancelListener(dialog, which)
    }
    setPositiveButton(confirmText) {
            dialog: DialogFragment, which -> onConfirmListener(dialog, which)
    }
}.also {  it.show(this, "") }

fun FragmentActivity.popConfirmDialog(
    dialogTitle: String? = null,
    message: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) =
    supportFragmentManager.popConfirmDialogNormal(dialogTitle, message, confirmText,onConfirmListener)

/**
 * As with popConfirmAndCancelDialogNew, a supplied callback replaces the default dismiss and must
 * close the dialog itself.
 */
fun FragmentActivity.popConfirmDialogNew(
    dialogTitle: String? = null,
    message: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ ->dialog.dismiss()}
) =
    supportFragmentManager.popConfirmDialogNormal(dialogTitle, message, confirmText,onConfirmListener)

fun Fragment.popConfirmDialog(
    dialogTitle: String? = null,
    message: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {},
) = childFragmentManager.popConfirmDialogNormal(
    dialogTitle, message, confirmText, onConfirmListener
)

private fun FragmentManager.popConfirmDialogNormal(
    dialogTitle: String? = null,
    message: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: () -> Unit = {}
) = popConfirmDialogNormal(dialogTitle,message,confirmText,{dialog, _ ->
    dialog.dismiss()
    onConfirmListener()
})

/**
 * Uses the same title and message rule as the two-button builder but sets only a positive button,
 * and shows under the tag "Alter".
 */
private fun FragmentManager.popConfirmDialogNormal(
    dialogTitle: String? = null,
    message: CharSequence,
    confirmText: CharSequence = "确定",
    onConfirmListener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ ->
         dialog.dismiss() }
) = AlertDialogFragment().apply{
    setTitle(if(dialogTitle.isNullOrEmpty()) message else dialogTitle)
    if(!dialogTitle.isNullOrEmpty()) setMessage(message)
    setPositiveButton(confirmText) {
            dialog: DialogFragment, which -> onConfirmListener(dialog,which)
    }
}.also {  it.show(this, "Alter") }

/**
 * Builds the advert dialog, lets Glide draw its image with 4 dp rounded corners, and shows it on
 * the fragment's child manager.
 */
fun Fragment.showAdverDialog(
    adsImgUrl: String,
    adsOnClickListener: (View) -> Unit,
    adsOnCloseListener: (View) -> Unit) {
    val dialog = AdvertDialogFragment().apply {
        setAdsImageUrl(adsImgUrl)
        // The loader calls requireContext(), which throws if it runs after this fragment has
        // detached.
        setDisplayImage { adsImage, imgUrl ->
            Glide.with(requireContext()).load(imgUrl).transform(RoundedCorners(4.0.dpInt)).into(adsImage)
        }
        setAdsClickListener(adsOnClickListener)
        setAdsCloseListener(adsOnCloseListener)
    }
    dialog.show(childFragmentManager, "广告弹窗")
}
