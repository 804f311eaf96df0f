/*
 * Keeps app-wide settings in one eagerly built instance reached through getInstance; reading
 * appContext before it is assigned throws, since it is lateinit.
 */
package com.yy.mobile.config

import android.content.Context

/**
 * The app's config: the app sets its context, and whether external storage may be used, when it starts.
 */
class BasicConfig private constructor() {
    lateinit var appContext: Context
    var isExternalStorageAvailable = false

    companion object {
        private val instance = BasicConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
