// Stand-in for the SDK core's build flavour check: this module is the international build.
package com.bytedance.ttgame.framework.module.util

fun isI18nFlavor(): Boolean = true
