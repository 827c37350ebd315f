/*
 * Gives every list item an id and a content hash; by default the hash is hashCode() as text.
 */
package com.velvofen.util.adapter

interface DisplayableItem {
    val itemId: String
    val itemHash: String get() = hashCode().toString()
}
