/*
 * Renders dapp tiles for a list of DisplayableItem through two adapter delegates: one for DappItem
 * tiles that react to taps and long presses, and one for DappReorderItem rows that only show the
 * icon, name and category. A tap forwards the item to the caller. A long press scales the tile,
 * then opens either a menu popup for pinned dapps or a warning popup for unpinned ones. Dismissing
 * either popup scales the tile back to 1.0. The caller's callbacks handle unpin and move, and
 * onItemCount is read each time the menu opens.
 */
package com.velvofen.presentation.dapps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.velvofen.databinding.SolxItemDappBinding
import com.velvofen.databinding.SolxItemDappReorderBinding
import com.velvofen.databinding.SolxPopupDappMenuBinding
import com.velvofen.databinding.SolxPopupDappWarningBinding
import com.velvofen.util.adapter.DisplayableItem
import com.velvofen.util.ext.animateLongTapScale
import com.velvofen.util.ext.dpToPx

/**
 * Each bind sets fresh click listeners, so a recycled view always reports the item it currently
 * shows.
 */
@SuppressLint("SetTextI18n")
fun dappsDelegate(
    onItemClick: (DappItem) -> Unit,
    onUnpinClick: (DappItem) -> Unit,
    onMoveClick: (DappItem) -> Unit,
    onItemCount: () -> Int
): AdapterDelegate<List<DisplayableItem>> = adapterDelegateViewBinding<DappItem, DisplayableItem, SolxItemDappBinding>(
    viewBinding = { layoutInflater, root -> SolxItemDappBinding.inflate(layoutInflater, root, false) },
    on = { item, _, _ -> item is DappItem }
) {
    bind {
        // The icon is centre-cropped into the image view, whatever the source image's size.
        Glide.with(context)
            .load(item.params.icon)
            .centerCrop()
            .into(binding.iconImage)

        binding.iconImage.setOnClickListener {
            onItemClick(item)
        }

        binding.iconImage.setOnLongClickListener {
            binding.root.animateLongTapScale()
            // Pinned dapps get the unpin/move menu, and unpinned dapps get a warning popup with no
            // actions.
            if (item.dapp.pinned) {
                val contextMenu = SolxPopupDappMenuBinding.inflate(LayoutInflater.from(context))
                // With focusable set to true, the popup takes input focus while it is shown.
                val popupWindow = PopupWindow(
                    /* contentView = */ contextMenu.root,
                    /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* focusable = */ true
                ).apply {
                    // This listener runs on every dismissal path, so the tile never stays scaled
                    // down.
                    setOnDismissListener {
                        binding.root.animateLongTapScale(1.0f)
                    }
                    elevation = 4f
                    showAsDropDown(
                        binding.iconImage,
                        /* xOffset = */ -context.dpToPx(11),
                        /* yOffset = */ context.dpToPx(6)
                    )
                }
                // Each button calls its callback first and then dismisses, which also triggers the
                // scale reset.
                contextMenu.unpinButton.setOnClickListener {
                    onUnpinClick(item)
                    popupWindow.dismiss()
                }
                contextMenu.moveButton.setOnClickListener {
                    onMoveClick(item)
                    popupWindow.dismiss()
                }
                // Move is offered only when the list holds more than one item, so with a count of
                // 1 the button is hidden.
                contextMenu.moveButton.isVisible = onItemCount() > 1
            } else {
                val contextMenu = SolxPopupDappWarningBinding.inflate(LayoutInflater.from(context))
                val popupWindow = PopupWindow(
                    /* contentView = */ contextMenu.root,
                    /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT,
                    /* focusable = */ true
                ).apply {
                    setOnDismissListener {
                        binding.root.animateLongTapScale(1.0f)
                    }
                    elevation = 4f
                    showAsDropDown(
                        binding.iconImage,
                        /* xOffset = */ 0,
                        /* yOffset = */ context.dpToPx(6)
                    )
                }
            }
            // Returning true consumes the long press, so the icon's click listener does not also
            // fire.
            true
        }

        binding.featuredLabel.isVisible = item.dapp.featured
    }
}

@SuppressLint("SetTextI18n")
fun dappsReorderDelegate(): AdapterDelegate<List<DisplayableItem>> = adapterDelegateViewBinding<DappReorderItem, DisplayableItem, SolxItemDappReorderBinding>(
    viewBinding = { layoutInflater, root -> SolxItemDappReorderBinding.inflate(layoutInflater, root, false) },
    on = { item, _, _ -> item is DappReorderItem }
) {
    bind {
        Glide.with(context)
            .load(item.params.icon)
            .centerCrop()
            .into(binding.iconImage)
        // Name and category are shown only in reorder rows, not in the normal tiles.
        binding.nameLabel.text = item.params.name
        binding.categoryLabel.text = item.params.category
    }
}
