/*
 * Shows recent call-log entries as rows the user can pick when adding to the blocklist. updateList
 * replaces the adapter's list and redraws every row. onBindViewHolder fills one row from its
 * CallLogModel: name and call count, date and time, call-direction icon and name colour, favourite
 * marker, phone-type label and avatar. A tap logs to two loggers and then passes the row position
 * to onClick.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.add_from_recent

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.RowAddFromRecentsBinding
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.recents.AppearanceCallType

/**
 * onClick gets the row position, not the model, so the caller must look the entry up in the list
 * it last passed to updateList.
 */
class AddFromRecentsAdapter(private val context: Context, private val onClick: (Int) -> Unit) : RecyclerView.Adapter<AddFromRecentsAdapter.AddFromRecentsViewHolder>() {

    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Filled only by updateList; addAll copies the element references, so later changes to the
     * caller's list do not change the adapter.
     */
    private val addFromRecentsList: ArrayList<CallLogModel> = arrayListOf()

    /**
     * Keeps the view references from the binding so each bind does not have to look them up again.
     */
    class AddFromRecentsViewHolder(rowAddFromRecentsBinding: RowAddFromRecentsBinding) : RecyclerView.ViewHolder(rowAddFromRecentsBinding.root) {
        val addFromRecentsName : TextView = rowAddFromRecentsBinding.addFromRecentsContactNameTextView
        val addFromRecentsContactImageView : ShapeableImageView = rowAddFromRecentsBinding.addFromRecentsContactImageView
        val addFromRecentsFavImageView : ImageView = rowAddFromRecentsBinding.addFromRecentsFavoriteImageView
        val addFromRecentsCallType : ImageView = rowAddFromRecentsBinding.addFromRecentsCallTypeImageView
        val addFromRecentsCallDateTime : TextView = rowAddFromRecentsBinding.addFromRecentsCallDateTime
        val addFromRecentsCNameTextView: TextView = rowAddFromRecentsBinding.addFromRecentsCNameTextView
        val addFromRecentsPhoneTypeTextView : TextView = rowAddFromRecentsBinding.addFromRecentsPhoneTypeTextView
        val addFromRecentsDotTextView : TextView = rowAddFromRecentsBinding.addFromRecentsDotTextView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddFromRecentsViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = RowAddFromRecentsBinding.inflate(inflater, parent, false)

        return AddFromRecentsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddFromRecentsViewHolder, position: Int) {
        val globeAnonymousImage: Int = R.drawable.ic_anonymous
        val addFromRecentCallLogModel: CallLogModel = addFromRecentsList.get(position)

        updateContactName(addFromRecentCallLogModel, holder)

        val timeStr = DateTimeUtils.formatDateTime(context, addFromRecentCallLogModel.start_time, DateTimeUtils.DateTimeFormat.TIME_ONLY)
        val formattedDate = DateTimeUtils.formatDateTime(context, addFromRecentCallLogModel.start_time, DateTimeUtils.DateTimeFormat.TIME_FOR_TODAY)
        // The row shows the TIME_ONLY text, a space, then the TIME_FOR_TODAY text, both built from
        // start_time.
        holder.addFromRecentsCallDateTime.text = "$timeStr $formattedDate"
        setCallType(addFromRecentCallLogModel.appearanceCallType, holder.addFromRecentsCallType, holder.addFromRecentsName)
        setFavorite(holder.addFromRecentsFavImageView, addFromRecentCallLogModel)
        setPhoneType(holder.addFromRecentsPhoneTypeTextView, holder.addFromRecentsDotTextView, holder.addFromRecentsCallDateTime, addFromRecentCallLogModel.call_type, addFromRecentCallLogModel.type)
        // The avatar is picked in this order: the contact's image URI, then the person icon for
        // any known contact, then the anonymous icon when remote_number does not look like a phone
        // number, and the person icon for every other entry.
        val callIconImage: Uri?  = addFromRecentCallLogModel.contact?.avatar
        if (callIconImage != null) {
            holder.addFromRecentsContactImageView.setImageURI(callIconImage)
        } else if (addFromRecentCallLogModel.contact != null) {
            holder.addFromRecentsContactImageView.setImageResource(R.drawable.ic_person)
        } else if (!FormatPhoneNumberUtils.isKindOfPhoneNumber(addFromRecentCallLogModel.remote_number)) {
            holder.addFromRecentsContactImageView.setImageResource(globeAnonymousImage)
        } else {
            holder.addFromRecentsContactImageView.setImageResource(R.drawable.ic_person)
        }
        // The listener is set again on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener {
            cslLogs.logUITap("Add from recents item pressed", "Add from recents screen")
            FirebaseLogging.logUITap("Add from recents item pressed", "Add from recents screen")
            onClick(position)
        }
    }

    /**
     * If the contact has a name, that name is the title and the caller-name line is hidden. For
     * example, with no contact, remote_name "Front Desk" and a different remote_number, the title
     * is formatted_number and "Front Desk" shows on the second line. In every other case the title
     * is formatted_number and that line is hidden.
     */
    private fun updateContactName(callLog: CallLogModel, holder: AddFromRecentsViewHolder) {
        val displayName = if(!callLog.contact?.name.isNullOrEmpty()) {
            holder.addFromRecentsCNameTextView.visibility = View.GONE
            callLog.contact?.name!!
        } else if (callLog.remote_name.isNotEmpty()
            && !FormatPhoneNumberUtils.isKindOfPhoneNumber(callLog.remote_name)
            && callLog.remote_name != callLog.remote_number) {
            holder.addFromRecentsCNameTextView.visibility = View.VISIBLE
            holder.addFromRecentsCNameTextView.text = callLog.remote_name
            callLog.formatted_number
        } else {
            holder.addFromRecentsCNameTextView.visibility = View.GONE
            callLog.formatted_number
        }

        // A call_counts of 3 gives "Front Desk (3)"; the count is shown only when it is not 1.
        holder.addFromRecentsName.text =
            if(callLog.call_counts == 1) displayName
            else "$displayName (${callLog.call_counts})"
    }

    fun updateList(updatedList: List<CallLogModel>) {
        addFromRecentsList.clear()
        addFromRecentsList.addAll(updatedList)
        // Every row is rebound, because the list changes without a diff.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return addFromRecentsList.size
    }

    /**
     * Only MISSED colours the name with const1; the other listed types use text_primary, so a
     * recycled row loses a missed row's colour.
     */
    private fun setCallType(appearanceCallType: AppearanceCallType, addFromRecentsCallTypeImageView: ImageView, addFromRecentsContactNameTextView: TextView) {
        when (appearanceCallType) {
            AppearanceCallType.OUTGOING -> {
                addFromRecentsContactNameTextView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                addFromRecentsCallTypeImageView.setImageResource(R.drawable.ic_call_outbound)
            }
            AppearanceCallType.INCOMING -> {
                addFromRecentsContactNameTextView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                addFromRecentsCallTypeImageView.setImageResource(R.drawable.ic_call_inbound)
            }
            AppearanceCallType.INCOMING_OUTGOING -> {
                addFromRecentsCallTypeImageView.setImageResource(R.drawable.ic_call_inbound_outbound)
                addFromRecentsContactNameTextView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            }
            AppearanceCallType.MISSED -> {
                addFromRecentsCallTypeImageView.setImageResource(R.drawable.ic_call_missed)
                addFromRecentsContactNameTextView.setTextColor(ContextCompat.getColor(context, R.color.const1))
            }
            AppearanceCallType.INVALID -> {
                // Resource 0 clears the icon, so an INVALID row shows no direction icon.
                addFromRecentsCallTypeImageView.setImageResource(0)
                addFromRecentsContactNameTextView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            }
            else -> {
            }
        }
    }

    private fun setFavorite(addFromRecentsFavImageView: ImageView, callLog: CallLogModel) {
        // The favourite marker shows only when there is a contact and its isFavorite is true.
        if (callLog.contact !== null && callLog.contact?.isFavorite!!) {
            addFromRecentsFavImageView.visibility = View.VISIBLE
        } else {
            addFromRecentsFavImageView.visibility = View.GONE
        }
    }

    private fun setPhoneType(addFromRecentsPhoneTypeTextView: TextView, addFromRecentsDotTextView: TextView, addFromRecentsCallDateTime: TextView, callType: String?, type: String?) {
        // The margin is set in both branches and the params are assigned back so the view applies
        // them; a recycled row would otherwise keep the previous row's margin.
        val params = addFromRecentsCallDateTime.layoutParams as ViewGroup.MarginLayoutParams
        // A null type does not equal "missed", so it takes the labelled branch.
        if (type.equals("missed")) {
            addFromRecentsPhoneTypeTextView.visibility = View.GONE
            addFromRecentsDotTextView.visibility = View.GONE
            // A zero start margin lines the date up with the row edge once the label and dot are
            // hidden.
            params.marginStart = 0
            addFromRecentsCallDateTime.layoutParams = params
        } else {
            addFromRecentsPhoneTypeTextView.visibility = View.VISIBLE
            addFromRecentsDotTextView.visibility = View.VISIBLE
            params.marginStart = context.resources.getDimensionPixelSize(R.dimen.dimen_4)
            addFromRecentsCallDateTime.layoutParams = params
            // Only "mobile" gets AppLocalized; any other value, null included, shows
            // TeloLocalized.
            if (callType.equals("mobile")) {
                addFromRecentsPhoneTypeTextView.text = context.resources.getString(com.dortevik.sharedresources.R.string.AppLocalized)
            } else {
                addFromRecentsPhoneTypeTextView.text = context.resources.getString(com.dortevik.sharedresources.R.string.TeloLocalized)
            }
        }
    }
}
