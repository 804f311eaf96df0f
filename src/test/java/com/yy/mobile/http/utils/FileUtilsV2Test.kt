/*
 * Checks under Robolectric how FileUtilsV2.getFileDir picks a directory. Internal requests give
 * the cache dir on both flavors, and external ones give the storage root. On HEYTAP the external
 * request gives the app's external files dir instead. It falls back to the cache dir when the
 * media state, the write permission or the BasicConfig flag fails. setUp resets every shared input
 * first, because the singletons and FileUtilsV2's stored timestamp outlive a single test.
 */
package com.yy.mobile.http.utils

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Environment.*
import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.HEYTAP
import com.yy.mobile.config.BasicConfig
import java.io.File
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment.setExternalStorageState

@RunWith(RobolectricTestRunner::class)
class FileUtilsV2Test {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are getters, so each read asks the app or Environment again rather than keeping a
     * value.
     */
    private val cache get() = app.cacheDir.path
    private val root get() = getExternalStorageDirectory().path

    @Before
    fun setUp() {
        BasicConfig.getInstance().appContext = app
        BasicConfig.getInstance().isExternalStorageAvailable = true
        Spdt.flavor = null
        // Reset so that a state read in an earlier test cannot be reused here.
        FileUtilsV2.lastUpdateStateTime = -1
        setExternalStorageState(MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun internalIsCacheDirOnBothFlavors() {
        assertEquals(cache, FileUtilsV2.getFileDir(true))
        Spdt.flavor = HEYTAP()
        assertEquals(cache, FileUtilsV2.getFileDir(true))
    }

    @Test
    fun externalIsStorageRoot() {
        assertEquals(root, FileUtilsV2.getFileDir())
    }

    @Test
    fun heytapExternalIsAppFilesDir() {
        Spdt.flavor = HEYTAP()
        val dir = FileUtilsV2.getFileDir()
        assertEquals(app.getExternalFilesDir("")!!.absolutePath, dir)
        assertTrue(File(dir).isDirectory)
    }

    @Test
    fun externalFallsBackToCacheWhenAnyCheckFails() {
        // Each check is broken alone and then restored, so each assertion tests one cause.
        setExternalStorageState(MEDIA_UNMOUNTED)
        assertEquals(cache, FileUtilsV2.getFileDir())
        setExternalStorageState(MEDIA_MOUNTED)
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        assertEquals(cache, FileUtilsV2.getFileDir())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        BasicConfig.getInstance().isExternalStorageAvailable = false
        assertEquals(cache, FileUtilsV2.getFileDir())
    }

    @Test
    fun storageStateIsReReadWhenNotMountedOrOlderThan5s() {
        setExternalStorageState(MEDIA_UNMOUNTED)
        assertEquals(cache, FileUtilsV2.getFileDir())
        // The unmounted result was not reused, so the new mounted state shows at once.
        setExternalStorageState(MEDIA_MOUNTED)
        assertEquals(root, FileUtilsV2.getFileDir())
        // The mounted state read just before is reused, so this unmount is not yet seen. Moving
        // the stamp back 5001 ms puts it past 5 s, which forces a re-read that falls back to the
        // cache.
        setExternalStorageState(MEDIA_UNMOUNTED)
        assertEquals(root, FileUtilsV2.getFileDir())
        FileUtilsV2.lastUpdateStateTime -= 5001
        assertEquals(cache, FileUtilsV2.getFileDir())
    }
}
