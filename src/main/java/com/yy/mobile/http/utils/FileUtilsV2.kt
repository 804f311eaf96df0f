/*
 * Picks a directory path for cached files, choosing a branch by the build flavor that Spdt
 * reports. Flavors other than HEYTAP return from the first branch. Only HEYTAP reaches the second
 * branch. The two fields hold a cached external storage state and the time it was read. Every
 * non-internal call on a non-HEYTAP flavor reads and may refresh them.
 */
package com.yy.mobile.http.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.HEYTAP
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.MLog

@Suppress("unused")
object FileUtilsV2 {
    /**
     * It starts empty, so it never equals MEDIA_MOUNTED and the first external call always queries
     * Environment.
     */
    var currentStorageState = ""
    /**
     * Milliseconds from System.currentTimeMillis when the state was last read.
     */
    var lastUpdateStateTime: Long = -1

    /**
     * Returns the directory used for caching files.
     * On HEYTAP builds the app-specific external files dir is preferred; on other builds
     * the external storage root is used when it is mounted and writable, otherwise the cache dir.
     * @param internal whether the internal cache dir should be used
     * @return String
     */
    @JvmStatic
    fun getFileDir(internal: Boolean = false): String {
        if (Spdt.currentFlavor() !is HEYTAP) {
            val context: Context = BasicConfig.getInstance().appContext
            return if (internal) {
                context.cacheDir.path.also { MLog.info("DiskCache", "getCacheDir: internal cache path = $it") }
            } else {
                // the storage state is re-queried when not mounted or older than 5 seconds
                if (currentStorageState != Environment.MEDIA_MOUNTED || System.currentTimeMillis() - lastUpdateStateTime > 5000) {
                    currentStorageState = Environment.getExternalStorageState()
                    lastUpdateStateTime = System.currentTimeMillis()
                }
                // All three checks must pass. If any fails, the internal cache path is returned
                // even though internal was false.
                if (Environment.MEDIA_MOUNTED == currentStorageState
                        && hasExternalStoragePermission(context)
                        && BasicConfig.getInstance().isExternalStorageAvailable) {
                    Environment.getExternalStorageDirectory().path
                            .also { MLog.info("DiskCache", "getCacheDir: external cache path = $it") }
                } else {
                    context.cacheDir.path.also { MLog.info("DiskCache", "getCacheDir: external, but failed, cache path = $it") }
                }
            }
        }

        // Only reached on the HEYTAP flavor.
        return if (internal) {
            val context = BasicConfig.getInstance().appContext
            val f = context.cacheDir.absolutePath
            MLog.info("FileUtilsV2", "get internal cache fir  is $f")
            f
        } else {
            // On KITKAT and later the app-specific external dir needs no storage permission, so no
            // permission check is made here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val f = BasicConfig.getInstance().appContext.getExternalFilesDir("")
                // getExternalFilesDir returns null when shared storage is unavailable, and control
                // then falls through to cacheDir.
                if (f != null) {
                    if (!f.exists()) {
                        f.mkdirs()
                        MLog.info("FileUtilsV2", "files mkdirs is " + f.absolutePath)
                    }
                    Log.i("FileUtilsV2", "f: " + f.path)
                    return f.absolutePath
                }
            }
            val context = BasicConfig.getInstance().appContext
            val f = context.cacheDir.absolutePath
            MLog.info("FileUtilsV2", "get cache fir  is $f")
            f
        }
    }

    private fun hasExternalStoragePermission(context: Context): Boolean {
        // Grants the permission if either the IPC caller or this app holds it.
        val perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return perm == PackageManager.PERMISSION_GRANTED
    }
}
