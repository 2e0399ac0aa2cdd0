/*
 * Recolors a switch preference's row each time it is bound, greying the title and summary while
 * the preference is disabled.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

import com.dortevik.mobile2.R

class CustomSwitchPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SwitchPreference(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Assumes the row layout holds a SwitchCompat under android.R.id.switch_widget and
        // TextViews under title and summary, because the results of findViewById are used directly
        // as those types.
        val switchWidget: SwitchCompat = holder.itemView.findViewById(android.R.id.switch_widget)
        val title: TextView = holder.itemView.findViewById(android.R.id.title)

        switchWidget.isEnabled = this.isEnabled
        // The enabled branch sets the title color only and leaves the summary view untouched.
        if (switchWidget.isEnabled) {
            title.setTextColor(context.resources.getColor(R.color.text_primary, context.theme))

        } else {
            title.setTextColor(context.resources.getColor(R.color.text_disable, context.theme))

            val summaryText = holder.itemView.findViewById<TextView>(android.R.id.summary)
            summaryText.setTextColor(context.resources.getColor(R.color.text_disable, context.theme))
        }
    }
}
