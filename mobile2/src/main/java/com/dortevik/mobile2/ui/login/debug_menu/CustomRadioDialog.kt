/*
 * Shows a single-choice AlertDialog built from a string array and reports the chosen string
 * through a callback. The constructor inflates the layout and fills the RadioGroup once. The
 * callback is only read when OK is pressed, so it can be set before or after showDialog.
 */
package com.dortevik.mobile2.ui.login.debug_menu

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dortevik.mobile2.R

class CustomRadioDialog(
    context: Context,
    private val options: Array<String>,
    currentOption: String,
    private val isNode: Boolean
) {
    private val dialogView: View = LayoutInflater.from(context).inflate(R.layout.popup_menu_radio_item, null)
    private val radioGroup: RadioGroup = dialogView.findViewById(R.id.radioGroup)
    private lateinit var title: String
    private var onOptionSelected: ((String) -> Unit)? = null
    private var selectedOption: String? = null

    init {
        // Create radio buttons and add them to the RadioGroup
        options.forEachIndexed { index, option ->
            val radioButton = RadioButton(context).apply {
                text = option
                // Each button's id is its array index, so the OK handler can map
                // checkedRadioButtonId straight back into options; only -1 means no selection.
                id = index
            }
            radioGroup.addView(radioButton)
        }
        // Preselect the current option
        radioGroup.check(options.indexOf(currentOption))
    }

    fun setOnOptionSelected(callback: (String) -> Unit) {
        onOptionSelected = callback
    }

    fun showDialog(context: Context) {
        title = if (isNode) "Node" else "Dialplan"
        // Build the AlertDialog
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)
            .setTitle(title)
            .setPositiveButton("OK") { dialog, _ ->
                val selectedId = radioGroup.checkedRadioButtonId
                // With no button checked, OK just closes the dialog, without calling the callback
                // or changing selectedOption.
                if (selectedId != -1) {
                    // Handle the selected option
                    val selectedOption = options[selectedId]
                    this.selectedOption = selectedOption
                    onOptionSelected?.invoke(selectedOption)
                }
                dialog.dismiss() // Close the dialog
            }

        builder.create().show() // Show the dialog
    }
}
