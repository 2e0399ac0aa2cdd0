/*
 * Supplies the pages of the permission pager, one page per entry of the given list and in list
 * order. Each page shows the image, title and description that belong to its permission. The list
 * is fixed at construction, so the item count and positions follow it directly. A holder rebinds
 * all its views each time it is reused.
 */
package com.dortevik.mobile2.ui.permission

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.LayoutPermissionItemBinding
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.sharedresources.R as Sr

/**
 * This adapter is responsible for creating a binding for known permissions items
 */

internal class PermissionAdapter(
    context: Context,
    private val permissions: List<Permissions>
) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    /**
     * The inflater is built once from the construction context and reused for every page.
     */
    private val layoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val binding = LayoutPermissionItemBinding.inflate(layoutInflater, parent, false)
        return PermissionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        holder.bind(permissions[position])
    }

    override fun getItemCount(): Int = permissions.size

    class PermissionViewHolder(private val binding: LayoutPermissionItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(permissions: Permissions) {
            // Each branch of the when below assigns all three vals exactly once. A new Permissions
            // value without a branch here leaves them unassigned and stops the code from
            // compiling.
            val imageRes: Int
            val titleRes: Int
            val descriptionRes: Int

            when (permissions) {
                Permissions.Phone -> {
                    imageRes = R.drawable.ic_permission_phone
                    titleRes = Sr.string.PhoneLocalized
                    descriptionRes = Sr.string.PhoneDescriptionLocalized
                }
                Permissions.Microphone -> {
                    imageRes = R.drawable.ic_permission_microphone
                    titleRes = Sr.string.MicrophoneLocalized
                    descriptionRes = Sr.string.MicrophoneDescriptionLocalized
                }
                Permissions.Contacts -> {
                    imageRes = R.drawable.ic_permission_contacts
                    titleRes = Sr.string.SyncYourContactsLocalized
                    descriptionRes = Sr.string.SyncYourContactsDescriptionLocalized
                }
                Permissions.Notifications -> {
                    imageRes = R.drawable.ic_permission_notifications
                    titleRes = Sr.string.PushNotificationsLocalized
                    descriptionRes = Sr.string.PushNotificationsDescriptionLocalized
                }
                Permissions.FullScreenNotifications -> {
                    imageRes = R.drawable.ic_permission_full_screen
                    titleRes = Sr.string.FullScreenCallNotificationsLocalized
                    descriptionRes = Sr.string.FullScreenCallNotificationsDescriptionLocalized
                }
            }

            // All three views are set on every bind, so a recycled holder never keeps the text or
            // image of its previous permission.
            binding.permissionOnBoardingImageView.setImageResource(imageRes)
            binding.permissionOnBoardingTitleTextView.setText(titleRes)
            binding.permissionOnBoardingDescriptionTextView.setText(descriptionRes)
        }
    }
}
