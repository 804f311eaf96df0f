// Stand-in for the Spdt flavor library: the app's build (or a test) sets the flavor; null is a standard build.
package com.unionyy.mobile.spdt

object Spdt {
    var flavor: Any? = null

    @JvmStatic
    fun currentFlavor(): Any? = flavor
}
