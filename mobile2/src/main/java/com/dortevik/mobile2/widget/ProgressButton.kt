/*
 * A button-like layout that shows exactly one of three children: a label, a progress spinner or an
 * image. setLoading switches between the label and the spinner and always hides the image.
 * setImage hides both the label and the spinner. The layout starts in the label state.
 */
package com.dortevik.mobile2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dortevik.mobile2.R

class ProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val progressBar: ProgressBar
    private val imageView: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.progress_button, this, true)
        textView = view.findViewById(R.id.progressTextView)
        progressBar = view.findViewById(R.id.progressIndicator)
        imageView = view.findViewById(R.id.progressImageView)
        loadAttr(attrs, defStyleAttr)
    }

    private fun loadAttr(attrs: AttributeSet?, defStyleAttr: Int) {
        // No attributes are read; this only puts the view in its non-loading state with the label
        // visible.
        setLoading(false)
    }

    fun setText(text: String) {
        this.textView.text = text
    }

    fun setColor(color: Int) {
        // The argument is a color resource id, which is resolved against the current theme.
        this.textView.setTextColor(this.resources.getColor(color, context.theme))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Setting enabled on a parent does not pass to its children, so the state is copied onto
        // the label explicitly.
        textView.isEnabled = enabled
    }

    fun setLoading(loading: Boolean) {
        imageView.isVisible = false
        if (loading) {
            textView.isVisible = false
            progressBar.isVisible = true
        } else {
            textView.isVisible = true
            progressBar.isVisible = false
        }
    }

    fun setImage(resId: Int) {
        progressBar.isVisible = false
        textView.isVisible = false
        imageView.isVisible = true
        imageView.setImageResource(resId)
    }
}
