/*
 * Shows calls in a RecyclerView, one row per CallInfo. updateCalls replaces the whole backing list
 * and rebinds every row. Each row's holder then picks a display name and avatar, and shows an
 * on-hold label, a running chronometer or a connecting label depending on the call. Each holder
 * keeps its own running flag for its chronometer, so start and stop act only on a real transition.
 * Because RecyclerView reuses holders, that flag belongs to the row view, not to a particular
 * call.
 */
package com.dortevik.mobile2.ui.call

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.dortevik.mobile2.databinding.RowCallBinding
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.sipkit.CallInfo
import com.dortevik.oomakitwrapper.sipkit.CallState
import com.dortevik.oomakitwrapper.sipkit.HoldState
import com.dortevik.sharedresources.R

class CallAdapter(private val context: Context) :
    RecyclerView.Adapter<CallAdapter.CallViewHolder>() {

    /**
     * Only updateCalls changes this list, and the adapter keeps its own copy rather than the
     * caller's list.
     */
    private var oomaCallList = mutableListOf<CallInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallViewHolder {
        val binding = RowCallBinding.inflate(LayoutInflater.from(context), parent, false)
        return CallViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CallViewHolder, position: Int) {
        holder.bind(oomaCallList[position])
    }

    override fun getItemCount() = oomaCallList.size

    /**
     * No diff is computed, so every visible row is invalidated even if only one call changed.
     */
    fun updateCalls(newCallList: List<CallInfo>) {
        oomaCallList.clear()
        oomaCallList.addAll(newCallList)
        notifyDataSetChanged()
    }

    inner class CallViewHolder(binding: RowCallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val contactImageView: ShapeableImageView = binding.contactImageview
        private val contactNameTextview: TextView = binding.contactNameTextview
        /**
         * The leading space in the format puts a gap before the elapsed time, for example "
         * 01:23".
         */
        private val callChronometer: Chronometer = binding.callChronometer.apply {
            format = " %s"
        }
        private val callStatusView: TextView = binding.callStatusTextview

        private var isChronometerRunning = false

        fun bind(oomaCall: CallInfo) {
            // The timer is hidden first, and only the CONNECTED branch makes it visible again.
            callChronometer.visibility = View.GONE

            setContact(
                oomaCall.contact,
                oomaCall.remoteNumber,
                oomaCall.remoteName,
                oomaCall.formattedNumber
            )

            // Hold takes precedence, so a held call shows only the on-hold label whatever its call
            // state.
            if (oomaCall.holdState == HoldState.HOLD) {
                callStatusView.visibility = View.VISIBLE
                callStatusView.text =
                    context.getString(R.string.OnHoldLocalized)
            } else {
                setCallState(oomaCall.duration, oomaCall.callState)
            }
        }

        private fun setCallState(baseDuration: Long, callState: CallState) {
            when (callState) {
                CallState.CONNECTED -> {
                    callStatusView.visibility = View.GONE
                    callChronometer.visibility = View.VISIBLE
                    // Chronometer shows SystemClock.elapsedRealtime() minus base, so baseDuration
                    // is used as that reference point.
                    startChronometer(baseDuration)
                }
                CallState.DISCONNECTED, CallState.FAILED -> {
                    // This only stops the ticking, and the visibility of the status text and timer
                    // is left as the earlier binding set it.
                    stopChronometer()
                }
                CallState.NEW, CallState.CONNECTING, CallState.PENDING_CONNECTED -> {
                    callChronometer.visibility = View.GONE
                    // NEW and PENDING_CONNECTED also display the constant's name, the literal text
                    // "CONNECTING".
                    callStatusView.text = CallState.CONNECTING.name
                }
                else -> {}
            }
        }

        private fun setContact(
            contact: ContactModel?,
            remoteNumber: String?,
            remoteName: String,
            formattedNumber: String
        ) {
            // A matched contact wins: its name is shown, with its avatar if it has one or the
            // default person icon if not.
            if (contact != null) {
                contactNameTextview.text = contact.name
                contact.avatar?.let {
                    contactImageView.setImageURI(Uri.parse(it.toString()))
                } ?: contactImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_person)
            } else {
                // Show the formatted number when the remote name is missing or is itself a number
                contactNameTextview.text =
                    if (remoteName.isEmpty())
                        formattedNumber else {
                        // For example, a remoteName equal to remoteNumber, or a name that merely
                        // looks like a phone number, falls back to formattedNumber.
                        if (remoteName == remoteNumber || FormatPhoneNumberUtils.isKindOfPhoneNumber(remoteName))
                            formattedNumber
                        else
                            remoteName
                    }
                contactImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_person)
            }
        }

        private fun startChronometer(base: Long) {
            // Skipping when already running keeps the original base, so rebinding a connected call
            // does not reset its timer.
            if (!isChronometerRunning) {
                callChronometer.base = base
                callChronometer.start()
                isChronometerRunning = true
            }
        }

        private fun stopChronometer() {
            // Clearing the flag lets a later CONNECTED binding on this holder start the timer
            // again with a new base.
            if (isChronometerRunning) {
                callChronometer.stop()
                isChronometerRunning = false
            }
        }
    }
}
