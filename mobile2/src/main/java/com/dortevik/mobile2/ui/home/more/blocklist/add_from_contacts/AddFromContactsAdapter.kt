/*
 * Shows a list of contacts in a RecyclerView, one row per contact with its name, its avatar or a
 * default person icon, and an alphabet key. The key is shown only when the first character of a
 * contact's name differs from the one in the row above, so the list reads as letter sections.
 * Tapping a row logs the tap to two loggers and passes the contact to the onClick callback.
 * Assigning a new contactsList redraws every row.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.add_from_contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.RowContactBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.ContactModel

class AddFromContactsAdapter(
    private val context: Context,
    private val onClick: (contact: ContactModel) -> Unit
) : RecyclerView.Adapter<AddFromContactsAdapter.AddFromContactsViewHolder>() {
    /**
     * Set to the key of the row above before binding, or a space for the first row so it normally shows a key.
     */
    private var previousSortKey: Char = ' '
    private val cslLogs : OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Only assignment triggers a refresh: changing the current list in place does not notify the
     * RecyclerView.
     */
    var contactsList: ArrayList<ContactModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class AddFromContactsViewHolder(rowContactBinding: RowContactBinding) :
        RecyclerView.ViewHolder(rowContactBinding.root) {
        val contactName: TextView = rowContactBinding.contactNameTextView
        val contactImage: ShapeableImageView = rowContactBinding.contactImageView
        val contactAlphabetKey : TextView = rowContactBinding.contactsAlphabetTextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddFromContactsViewHolder {
        val view =
            RowContactBinding.inflate(LayoutInflater.from(context), parent, false)
        return AddFromContactsViewHolder(view)
    }

    override fun getItemCount(): Int = contactsList.size

    override fun onBindViewHolder(holder: AddFromContactsViewHolder, position: Int) {
        val contact = contactsList[position]

        // Taken from the list rather than from the last row bound, because RecyclerView binds rows
        // in any order while scrolling. For example, with "Anna" at 0 and "Adam" at 1, binding
        // position 1 compares 'A' with 'A' and hides the key; position 0 compares 'A' with ' ' and
        // shows it. This also calls first() on the name above, so that name must be non-empty too.
        previousSortKey = if (position > 0) contactsList[position - 1].name.first() else ' '
        showSortKey(contact, holder.contactImage, holder.contactAlphabetKey)

        holder.contactName.text = contact.name

        // Both branches set the image because row views are recycled and would otherwise keep the
        // previous contact's avatar.
        if (contact.avatar != null) holder.contactImage.setImageURI(contact.avatar)
        else holder.contactImage.setImageResource(R.drawable.ic_person)
        holder.itemView.setOnClickListener {
            cslLogs.logUITap("Add from contacts item pressed",
                "Add from contacts screen")
            FirebaseLogging.logUITap("Add from contacts item pressed", "Add from contacts screen")
            onClick(contact)
        }
    }

    private fun showSortKey(
        contact: ContactModel,
        contactImage: ShapeableImageView,
        contactAlphabetKey:TextView
    ) {
        // Assumes the image's layout params support margins; the cast fails otherwise. The start
        // margin is set on every row, whether or not the key shows, so all avatars line up beside
        // the key column.
        val param = contactImage.layoutParams as ViewGroup.MarginLayoutParams
        param.apply {
            val keyWidthMargin = context.resources.getDimension(R.dimen.dimen_32)
            marginStart = keyWidthMargin.toInt()
        }
        contactImage.layoutParams = param

        // Requires a non-empty name, since first() throws on an empty string. The key is compared
        // with the row above by position.
        val currentSortKey = contact.name.first()
        if (currentSortKey != previousSortKey) {
            contactAlphabetKey.visibility = View.VISIBLE
            // Names starting with a digit or symbol, such as "1st Bank", are grouped under "#".
            if (currentSortKey.isLetter())
                contactAlphabetKey.text = currentSortKey.toString()
            else contactAlphabetKey.text = "#"
        }
        else contactAlphabetKey.visibility = View.INVISIBLE

        previousSortKey = currentSortKey
    }
}
