/*
 * Forces a PopupMenu to display its item icons, using the public API on API level 29 and higher.
 */
package com.dortevik.mobile.ui

import android.os.Build
import android.widget.PopupMenu

class PopupMenuUtils {

    companion object {
        @JvmStatic
        fun setForceShowIcon(popup: PopupMenu) {
            if (Build.VERSION.SDK_INT >= 29) popup.setForceShowIcon(true)
            // Older platforms: reach the internal popup helper via reflection
            else try {
                val fields = popup.javaClass.declaredFields
                fields.forEach {
                    // Only the field named mPopup is used; its helper's setForceShowIcon(boolean)
                    // is looked up and called with true.
                    if ("mPopup" == it.name) {
                        it.isAccessible = true
                        val menuPopupHelper = it[popup]
                        val clazz = Class.forName(menuPopupHelper.javaClass.name)
                        val setForceIcons = clazz.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        setForceIcons.invoke(menuPopupHelper, true)
                        return
                    }
                }
            } catch (e: Exception) {
                // Any reflection failure is only printed, so the menu still shows, just without
                // forced icons.
                e.printStackTrace()
            }
        }
    }
}
