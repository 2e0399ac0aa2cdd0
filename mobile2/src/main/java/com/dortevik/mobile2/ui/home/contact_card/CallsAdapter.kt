/*
 * Lists call history grouped by date, one row per group. Each row shows the group's date and nests
 * a CallsLogAdapter for the individual calls in that group. This gives a two-level list where this
 * adapter owns the date headers and the inner adapter renders the call details.
 */
package com.dortevik.mobile2.ui.home.contact_card

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.databinding.RowDateCallHistoryBinding
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.oomakitwrapper.models.CallHistoryModel

/**
 * callsHistory is indexed directly by position, so its size fixes the row count.
 */
class CallsAdapter(
    private val context: Context,
    private val callsHistory: List<CallHistoryModel>
) :
    RecyclerView.Adapter<CallsAdapter.DateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        // Inflates with the constructor's context rather than the parent's, so the row takes that
        // context's theme.
        val binder = RowDateCallHistoryBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return DateViewHolder(binder)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(callsHistory[position])
    }

    override fun getItemCount(): Int {
        return callsHistory.size
    }

    inner class DateViewHolder(private val binder: RowDateCallHistoryBinding) :
        RecyclerView.ViewHolder(binder.root) {
        fun bind(callHistory: CallHistoryModel) {
            // The date is formatted with TIME_FOR_TODAY, and DateTimeUtils decides how that
            // group's date appears.
            binder.callDateTextView.text = DateTimeUtils.formatDateTime(
                context,
                callHistory.date,
                DateTimeUtils.DateTimeFormat.TIME_FOR_TODAY
            )
            // A new inner adapter is built on every bind, so a recycled row always shows the
            // current group's calls.
            val callLogsAdapter = CallsLogAdapter(context, callHistory.callsHistory)
            binder.callHistoryRecyclerview.adapter = callLogsAdapter
        }

    }
}
