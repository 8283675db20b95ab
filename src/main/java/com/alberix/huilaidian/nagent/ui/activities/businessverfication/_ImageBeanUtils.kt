/*
 * Helpers for ImageBean lists: collect the non-empty file IDs and give the appended images
 * sequential type numbers.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import com.alberix.huilaidian.nagent.ui.adapter.ImageBean

/**
 * 从ImageBean列表提取出图片文件ID列表
 */
fun imageBeanToFilePaths(imgBeans: List<ImageBean>): List<String> {
    val filePaths = mutableListOf<String>()

    for (imgBean in imgBeans) {
        val fileID = imgBean.fileID
        if (fileID?.isNotEmpty() == true) {
            filePaths.add(fileID)
        }
    }

    return filePaths
}

/**
 * 对返回的ImageBean列表的追加影像编号依次赋值
 */
fun updateAdditionalFilName(imgBeans: List<ImageBean>) {
    // Example: 12 images get A001 to A009, then A010 to A012.
    for (i in 1 .. imgBeans.size) {
        val imgBean = imgBeans[i-1]
        if (i > 9) {
            imgBean.appealFileType = "A0${i}"
        } else {
            imgBean.appealFileType = "A00${i}"
        }
    }

}
