/*
 * Shows short banner messages without the system Toast. It inflates a custom view and adds it on
 * top of the current activity's content FrameLayout. The public helpers choose a position,
 * background drawable and icon, then all pass into showCustomToast, which removes the view again
 * 4000 ms later on the main thread. The context passed in must be a BaseActivity. Each call adds
 * its own view, so calls made close together stack at the same edge.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.BaseActivity

fun showErrorToast(context: Context, message: String) {
    showTopCustomToast(context, message, R.drawable.ic_error_toast)
}

/**
 * Without a distinct JVM name, this extension would compile to the same static signature,
 * showErrorToast(Context, String), as the function above, and the two would clash.
 */
@JvmName("showErrorToastOn")
fun Context.showErrorToast(message: String) = showErrorToast(this, message)

fun showTopCustomToast(context: Context, message: String, toastIcon: Int) {
    showCustomToast(
        context,
        message,
        ToastPosition.Top,
        R.drawable.top_toast_rounded_layout,
        toastIcon
    )
}

fun showBottomCustomToast(
    context: Context,
    message: String,
    toastIcon: Int = R.drawable.ic_toast_checked,
    isToastDisplayed: ((Boolean) -> Unit)? = null
) {
    showCustomToast(
        context,
        message,
        ToastPosition.Bottom,
        R.drawable.bottom_toast_rounded_layout,
        toastIcon,
        isToastDisplayed
    )
}

@JvmName("showBottomCustomToastOn")
fun Context.showBottomCustomToast(message: String, toastIcon: Int = R.drawable.ic_toast_checked) =
    showBottomCustomToast(this, message, toastIcon)

private fun showCustomToast(
    context: Context,
    message: String,
    toastPosition: ToastPosition,
    toastDrawable: Int,
    toastIcon: Int,
    isToastDisplayed: ((Boolean) -> Unit)? = null
) {
    // Inflating with a null parent drops the root's XML layout params, which is why explicit
    // MATCH_PARENT by WRAP_CONTENT params are set below.
    val layout: View =
        LayoutInflater.from(context).inflate(R.layout.custom_toast, null)
    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.TOP

    layout.layoutParams = layoutParams
    layout.findViewById<TextView>(R.id.text).text = message
    val errorToastIcon: ImageView = layout.findViewById(R.id.ic_error_toast)

    layout.background = ResourcesCompat.getDrawable(
        context.resources,
        toastDrawable,
        context.theme
    )
    errorToastIcon.setImageResource(toastIcon)

    if (toastPosition == ToastPosition.Top) {
        // setMargins takes pixels, so 16 is raw pixels, not dp.
        layoutParams.setMargins(16, 0, 16, 0)
        layoutParams.gravity = Gravity.TOP
    } else if (toastPosition == ToastPosition.Bottom) {
        layoutParams.setMargins(16, 0, 16, 16)
        layoutParams.gravity = Gravity.BOTTOM
    }

    val toastView =
        (context as BaseActivity).findViewById<FrameLayout>(android.R.id.content)
    toastView.addView(layout)
    // The delay is posted to the main looper, so the view is removed on the UI thread; the
    // callback, when one is given, always receives true.
    Handler(Looper.getMainLooper()).postDelayed(
    {
        toastView.removeView(layout)
        isToastDisplayed?.invoke(isToastDisplayed != null)
    }, 4000)
}
