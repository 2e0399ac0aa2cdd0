/*
 * Shows keypad contact suggestions as RecyclerView rows with the name, the number with the typed
 * digits highlighted, and a photo or placeholder icon. Assigning contactList replaces the data and
 * redraws every row. Each bind calls setEnteredNumberBold, which styles the highlighted ranges
 * through setBold. Tapping a row logs the tap to two loggers and then passes that row's number to
 * onClick.
 */
package com.dortevik.mobile2.ui.home.keypad

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.RowKeypadContactBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class KeypadContactsAdapter(
    private var context: Context,
    private val onClick: (String) -> Unit
) :
    RecyclerView.Adapter<KeypadContactsAdapter.ContactsViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Any new list, even an identical one, triggers a full notifyDataSetChanged with no per-item
     * diffing.
     */
    var contactList: List<KeypadContactUIModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        val binding = RowKeypadContactBinding.inflate(layoutInflater, parent, false)
        return ContactsViewHolder(binding, onClick)
    }

    override fun getItemCount(): Int = contactList.size

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        holder.bind(contactList[position])
    }

    /**
     * Returns number styled so that textToBold stands out; an empty textToBold returns it
     * unstyled. Example: number "(555) 123-4567" and textToBold "5551" have no contiguous match
     * because of the punctuation, so the fallback bolds indexes 1, 2, 3 and 6.
     */
    fun setEnteredNumberBold(number: String, textToBold: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(number)
        if (textToBold.isNotEmpty()) {
            val textLength = textToBold.length
            var start = number.indexOf(textToBold, 0, false)
            // A single typed character also takes this path, so only its first occurrence is
            // bolded: "5" in "(555) 123-4567" bolds only index 1.
            if (start == -1 || textLength == 1) {
                // No contiguous match: bold the entered characters in order wherever they appear
                var index = 0
                var start_ = 0

                // Stops when either string runs out; if only some characters of textToBold are
                // found, those stay bolded.
                while (start_ < number.length && index < textToBold.length) {
                    if (number[start_] == textToBold[index]) {
                        setBold(start_, start_ + 1, builder)
                        index++
                    }
                    start_++
                }
            } else {
                while (start != -1) {
                    setBold(start, start + textToBold.length, builder)
                    // The search resumes after the end of the last match, so matches never
                    // overlap: "555" in "55555" bolds only indexes 0 to 3.
                    start = number.indexOf(textToBold, start + textToBold.length, false)
                }
            }
        }
        return builder
    }

    /**
     * Applies both a colour and a font span to the half-open range [start, end).
     * EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at their edges.
     */
    private fun setBold(start: Int, end: Int, builder: SpannableStringBuilder) {
        builder.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.text_primary, context.theme)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            TypefaceSpan(context.resources.getFont(R.font.roboto_medium)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * It is an inner class so bind can reach the adapter's context, cslLogs and
     * setEnteredNumberBold.
     */
    inner class ContactsViewHolder(
        private val binding: RowKeypadContactBinding,
        private val onClick: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(contact: KeypadContactUIModel) {
            binding.contactNameTextView.text = contact.name
            binding.contactNumberTextView.text =
                setEnteredNumberBold(contact.number, contact.boldNumber)

            // Both branches set an image, so a recycled holder never keeps the previous row's
            // photo.
            if (contact.photoUri.isNotEmpty()) {
                binding.contactImageView.setImageURI(Uri.parse(contact.photoUri))
            } else {
                binding.contactImageView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.ic_person,
                        context.theme
                    )
                )
            }

            // The listener is replaced on every bind, so it always captures the contact currently
            // shown.
            itemView.setOnClickListener {
                cslLogs.logUITap("Keypad contact list item pressed", "Keypad screen")
                FirebaseLogging.logUITap("Keypad contact list item pressed", "Keypad screen")
                onClick.invoke(contact.number)
            }

        }
    }
}
