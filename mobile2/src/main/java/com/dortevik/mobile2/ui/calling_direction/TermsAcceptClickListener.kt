/*
 * Single-method callback that an implementer uses to react to an accept click.
 */
package com.dortevik.mobile2.ui.calling_direction

interface TermsAcceptClickListener {
    fun onAcceptClicked()
}
