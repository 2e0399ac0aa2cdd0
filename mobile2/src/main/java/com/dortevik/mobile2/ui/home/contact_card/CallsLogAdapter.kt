/*
 * Renders the individual calls inside one date group. Each row maps the call's type string to a
 * localized label and an icon, formats the start time, and chooses a mobile or home icon from
 * call_type. Missed calls hide the phone-type icon and duration. Other calls show a
 * "Mobile"/"Telo" label joined to a minutes-and-seconds duration built by getDuration.
 */
package com.dortevik.mobile2.ui.home.contact_card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.databinding.RowCallLogDetailsBinding
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.sharedresources.R

class CallsLogAdapter(private val context: Context, private val callsLog: List<CallLogModel>) :
    RecyclerView.Adapter<CallsLogAdapter.CallsLogViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsLogViewHolder {
        val binder = RowCallLogDetailsBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return CallsLogViewHolder(binder)
    }

    override fun onBindViewHolder(holder: CallsLogViewHolder, position: Int) {
        holder.bind(callsLog[position])
    }

    override fun getItemCount(): Int {
        return callsLog.size
    }

    /**
     * Only "incoming", "outgoing" and "missed" get a label; any other value, including different
     * casing, yields an empty string.
     */
    private fun getCallType(callType: String): String {
        return when (callType) {
            "incoming" -> {
                context.resources.getString(R.string.IncomingLocalized)
            }

            "outgoing" -> {
                context.resources.getString(R.string.OutgoingLocalized)
            }

            "missed" -> {
                context.resources.getString(R.string.MissedLocalized)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * duration is in seconds. For example, 125 gives minutes 2 and seconds 5, producing "2
     * <Minutes> 5 <Seconds>". For 60 the result is "1 <Minute> 0 <Seconds>". For 0 it is just "0
     * <Seconds>". The seconds part is always appended, while minutes appear only when non-zero.
     */
    private fun getDuration(duration: Int, context: Context): String {
        val minutes = duration / 60
        val seconds = duration % 60
        val durationBuilder = StringBuilder()
        if (minutes != 0) {
            durationBuilder.append(
                if (minutes == 1) {
                    "$minutes" + " " + context.resources.getString(R.string.MinuteLocalized)
                } else {
                    "$minutes" + " " + context.resources.getString(R.string.MinutesLocalized)
                }
            ).append(" ")
        }
        durationBuilder.append(
            if (seconds == 1) {
                "$seconds" + " " + context.resources.getString(R.string.SecondLocalized)
            } else {
                "$seconds" + " " + context.resources.getString(R.string.SecondsLocalized)
            }
        )
        return durationBuilder.toString()
    }

    /**
     * Uses the same three type strings as getCallType; anything else returns 0, which is not a
     * drawable id.
     */
    private fun getCallTypeImage(type: String): Int {
        return when (type) {
            "incoming" -> com.dortevik.mobile2.R.drawable.ic_call_inbound
            "outgoing" -> com.dortevik.mobile2.R.drawable.ic_call_outbound
            "missed" -> com.dortevik.mobile2.R.drawable.ic_call_missed
            else -> {
                0
            }
        }
    }


    inner class CallsLogViewHolder(private val binder: RowCallLogDetailsBinding) :
        RecyclerView.ViewHolder(binder.root) {
        fun bind(callLog: CallLogModel) {

            binder.callTypeTextView.text = getCallType(callLog.type)
            binder.callTimeTextView.text = DateTimeUtils.formatDateTime(
                context,
                callLog.start_time,
                DateTimeUtils.DateTimeFormat.TIME_ONLY
            )
            binder.callTypeImageView.setImageResource(getCallTypeImage(callLog.type))

            // Any call_type other than exactly "mobile" gets the home icon.
            if (callLog.call_type == "mobile") {
                binder.phoneTypeImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_mobile_type)
            } else {
                binder.phoneTypeImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_home_type)
            }

            // Visibility is set in both branches because holders are recycled, so a row reused
            // after a missed call must be made visible again.
            if (callLog.type == "missed") {
                binder.phoneTypeImageView.visibility = View.GONE
                binder.callDurationTextView.visibility = View.GONE
            } else {
                binder.phoneTypeImageView.visibility = View.VISIBLE
                binder.callDurationTextView.visibility = View.VISIBLE
                // The label follows the same "mobile" test as the icon above, so the icon and the
                // text always agree.
                binder.callDurationTextView.text = if (callLog.call_type == "mobile") {
                    context.resources.getString(R.string.MobileCallLocalized) +
                            " • " + getDuration(callLog.duration, context)
                } else {
                    context.resources.getString(R.string.TeloCallLocalized) +
                            " • " + getDuration(callLog.duration, context)
                }
            }
        }
    }
}
