/*
 * Sets the app context through BasicConfig, then prints the internal and external dirs for a
 * standard build, and the external dir again after switching the Spdt flavor to HEYTAP.
 */
package com.yy.mobile.http.utils

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.HEYTAP
import com.yy.mobile.config.BasicConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Plays the app's part and prints the dirs that FileUtilsV2 picks. */
@RunWith(RobolectricTestRunner::class)
class FileUtilsV2Example {
    @Test
    fun run() {
        BasicConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        println("internal: " + FileUtilsV2.getFileDir(true))
        println("external: " + FileUtilsV2.getFileDir())
        // The flavor is left as HEYTAP afterwards; FileUtilsV2Test's setUp puts it back to null
        // before each of its tests.
        Spdt.flavor = HEYTAP()
        println("HEYTAP external: " + FileUtilsV2.getFileDir())
    }
}
