package com.velvofen.util.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Items are the same when their itemId matches and unchanged when their itemHash matches too.
 */
class DiffItemCallback : DiffUtil.ItemCallback<DisplayableItem>() {

    override fun areItemsTheSame(oldItem: DisplayableItem, newItem: DisplayableItem): Boolean =
        oldItem.itemId == newItem.itemId

    override fun areContentsTheSame(oldItem: DisplayableItem, newItem: DisplayableItem): Boolean =
        oldItem.itemHash == newItem.itemHash
}
