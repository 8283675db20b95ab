package com.alberix.huilaidian.nagent.util

import android.net.Uri
import android.os.Environment

import com.alberix.huilaidian.nagent.common.Constants

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object FileUtils {
    private const val TAG = "FileUtils"

    //创建APP目录
    fun createAppDir() {
        // Only the root app folder is made here; cache and image subfolders are created when
        // createFile first needs them.
        val rootFile: File?
        if (SDCardUtils.isSDCardEnable()) {
            rootFile =
                File(Environment.getExternalStorageDirectory().path + File.separator + Constants.APP_NAME)
        } else {
            rootFile = File("/mnt/" + Constants.APP_NAME)
        }
        if (!rootFile.exists())
            rootFile.mkdirs()
    }


    /**
     * 在Cache目录创建文件
     */
    fun createCacheFile(fileName: String): File? {
        val pathStorage = "/mnt/" + Constants.APP_NAME + File.separator + Constants.PATH_CACHE + File.separator
        val sdpathStorage =
            Environment.getExternalStorageDirectory().path + File.separator + Constants.APP_NAME + File.separator + Constants.PATH_CACHE + File.separator

        return if (SDCardUtils.isSDCardEnable())
            createFile(sdpathStorage, fileName)
        else
            createFile(pathStorage, fileName)
    }

    /**
     * 在Cache目录创建文件并返回Uri
     */
    fun createCacheFileReturnUri(fileName: String): Uri? {
        var uri: Uri? = null
        val pathStorage = "/mnt/" + Constants.APP_NAME + File.separator + Constants.PATH_CACHE + "/"
        val sdpathStorage =
            Environment.getExternalStorageDirectory().path + File.separator + Constants.APP_NAME + File.separator + Constants.PATH_CACHE + "/"

        if (SDCardUtils.isSDCardEnable()) {
            createFile(sdpathStorage, fileName)
            // The Uri is built even when createFile returned null, so a non-null Uri does not
            // prove the file exists.
            uri = Uri.parse("file://" + sdpathStorage + fileName)
        } else {
            createFile(pathStorage, fileName)
            // On this branch the Uri path is the same "/mnt/..." path where the file was created.
            uri = Uri.parse("file://" + pathStorage + fileName)
        }
        return uri

    }

    /**
     * 创建文件公共方法，已存在的文件会在退出时删除
     */
    fun createFile(filePath: String, fileName: String): File? {
        // The result of mkdirs is not checked; a parent that still does not exist surfaces as an
        // IOException from createNewFile, which yields null.
        try {
            val parentFile = File(filePath)
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }

            val file = File(parentFile, fileName)
            // For an existing file, deleteOnExit schedules removal at JVM exit. createNewFile then
            // returns false without truncating, so the same file with its old contents is
            // returned.
            if (file.exists()) {
                file.deleteOnExit()
                file.createNewFile()
            } else {
                file.createNewFile()
            }
            return file
        } catch (e: IOException) {
            e.toString()
            return null
        }
    }


    /**
     * 创建图片文件
     */
    fun createImageFile(fileName: String): File? {
        val pathStorage = "/mnt/" + Constants.APP_NAME + File.separator + Constants.PATH_IMAGE + "/"
        val sdpathStorage =
            Environment.getExternalStorageDirectory().path + File.separator + Constants.APP_NAME + File.separator + Constants.PATH_IMAGE + "/"

        return if (SDCardUtils.isSDCardEnable())
            createFile(sdpathStorage, fileName)
        else
            createFile(pathStorage, fileName)
    }

    /**
     * 在Pic目录创建文件并返回Uri
     */
    fun createImageFileReturnUri(fileName: String): Uri? {
        var uri: Uri? = null
        val pathStorage =
            "/mnt/" + Constants.APP_NAME + File.separator + Constants.PATH_IMAGE + "/"
        val sdpathStorage =
            Environment.getExternalStorageDirectory().path + File.separator + Constants.APP_NAME + File.separator + Constants.PATH_IMAGE + "/"

        if (SDCardUtils.isSDCardEnable()) {
            createFile(sdpathStorage, fileName)
            uri = Uri.parse("file://" + sdpathStorage + fileName)
        } else {
            createFile(pathStorage, fileName)
            uri = Uri.parse("file://" + pathStorage + fileName)
        }
        return uri

    }


    /**
     * 递归删除文件夹
     *
     * @param dir 将要删除的文件目录
     */
    fun deleteDirWithFile(dir: File?) {
        // Null, missing and non-directory arguments return silently, so a plain file passed here
        // is not deleted.
        if (dir == null || !dir.exists() || !dir.isDirectory)
            return
        val listFile: Array<File>? = dir.listFiles()
        // listFiles gives null on an I/O error; then only the final delete of the directory runs,
        // and it fails if entries remain.
        listFile?.let {
            for (file in listFile) {
                if (file.isFile)
                    file.delete()
                else if (file.isDirectory)
                    deleteDirWithFile(file) // 递规的方式删除文件夹
            }
        }
        // Children are removed first because File.delete only removes empty directories.
        dir!!.delete()// 删除目录本身
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     */
    fun deleteFile(path: String): Boolean {
        var flag = false
        val file = File(path)
        // 文件存在则进行删除
        if (file.exists()) {
            // Returns true whenever the file existed, whatever delete reports; a missing path
            // returns false without throwing.
            file.delete()
            flag = true
        } else {
            FileNotFoundException()
        }
        return flag
    }

    fun getSdFilePath():String{
        // Returns the app root without a trailing separator, the same folder createAppDir makes.
        return if (SDCardUtils.isSDCardEnable()) {
            Environment.getExternalStorageDirectory().path + File.separator + Constants.APP_NAME
        } else {
            "/mnt/" + Constants.APP_NAME
        }
    }
}
