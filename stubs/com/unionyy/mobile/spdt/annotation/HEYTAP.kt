// Stand-in for the Spdt flavor library's HEYTAP flavor.
package com.unionyy.mobile.spdt.annotation

class HEYTAP
