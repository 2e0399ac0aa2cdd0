package com.dortevik.mobile2.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.ConnectivityManager
import android.net.Uri
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.widget.ProgressDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object CommonUtils {

    private const val MULTI_CLICK_DELAY_MS = 1000L

    /**
     * Shows the app's blocking progress dialog on the activity behind the context; a context with
     * no FragmentActivity behind it shows nothing.
     */
    fun showProgressDialog(context: Context) {
        (getContextAsActivity(context) as? FragmentActivity)?.let {
            ProgressDialog.show(it.supportFragmentManager)
        }
    }

    fun hideProgressDialog() {
        ProgressDialog.hide()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * A dialog with an OK button and a cancel button (labelled cancelText, or the platform's
     * Cancel when null).
     */
    fun showAlert(
        context: Context,
        title: String,
        message: String,
        okText: String,
        cancelText: String? = null,
        onOkClick: () -> Unit,
        onCancelClick: () -> Unit
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText) { _, _ -> onOkClick() }
            .setNegativeButton(cancelText ?: context.getString(android.R.string.cancel)) { _, _ -> onCancelClick() }
            .show()
    }

    /**
     * Puts the cursor at the end, before a single trailing space if there is one.
     */
    fun moveCursorToLastNonSeparator(editText: EditText) {
        val number = editText.text.toString()
        if (number.isEmpty()) return
        var lastCharIndex = number.length
        if (number[lastCharIndex - 1] == ' ') lastCharIndex--
        if (lastCharIndex > 0) editText.setSelection(lastCharIndex)
    }

    fun cancelNotification(context: Context, notificationId: Int) {
        NotificationManagerCompat.from(context).cancel(notificationId)
    }

    fun cancelAllNotification(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }

    /**
     * "9.1.7", or with the build number "9.1.7 (1926987308)".
     */
    fun showAppVersion(context: Context, withBuildNumber: Boolean): String =
        if (withBuildNumber) {
            SystemUtils.getAppVersion(context)
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

    /**
     * Whether the app's own calling has a call (ringing, connecting, connected or on hold).
     */
    fun hasCalls(): Boolean = !CoreKitHolder.coreKit.sipKit.getActiveCalls().isNullOrEmpty()

    fun isActiveCallPresent(): Boolean = hasCalls()

    /**
     * The bitmap cut to a circle of its smaller side.
     */
    fun getCircleBitmap(bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, ((size - bitmap.width) / 2).toFloat(), ((size - bitmap.height) / 2).toFloat(), paint)
        return output
    }

    /**
     * The image behind the uri (a contact photo), or the drawable defaultResId when there is no
     * uri or it cannot be read.
     */
    fun getBitmapFromUri(context: Context, uri: Uri?, defaultResId: Int): Bitmap {
        val bitmap = uri?.let {
            try {
                context.contentResolver.openInputStream(it)?.use { stream -> BitmapFactory.decodeStream(stream) }
            } catch (e: Exception) {
                null
            }
        }
        return bitmap ?: ContextCompat.getDrawable(context, defaultResId)!!.toBitmap()
    }

    /**
     * Opens the sheet fully expanded, with the peek height the sheet works out itself.
     */
    fun expandBottomSheetDialogWithAutoPeekHeight(dialog: BottomSheetDialog) {
        dialog.setOnShowListener {
            dialog.behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Keeps the links of the text view tappable and coloured, without their underline.
     */
    fun removeLinksUnderline(context: Context, textView: TextView) {
        val text = SpannableString(textView.text)
        val linkColor = ContextCompat.getColor(context, R.color.tint_primary)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : URLSpan(span.url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = linkColor
                    ds.isUnderlineText = false
                }
            }, start, end, 0)
        }
        textView.text = text
    }

    /**
     * Ignores further taps on the view for a second.
     */
    fun preventMultiClick(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, MULTI_CLICK_DELAY_MS)
    }

    fun isValidPhoneNumber(number: String): Boolean = FormatPhoneNumberUtils.isValidPhoneNumber(number)

    /**
     * The activity a (possibly wrapped) context belongs to, or null.
     */
    fun getContextAsActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
