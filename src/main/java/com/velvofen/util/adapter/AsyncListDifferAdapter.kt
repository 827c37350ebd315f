/*
 * Builds a delegation adapter for DisplayableItem lists that diffs each new list asynchronously
 * through DiffItemCallback and then updates the rows.
 */
package com.velvofen.util.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class AsyncListDifferAdapter(vararg delegates: AdapterDelegate<List<DisplayableItem>>) :
    AsyncListDifferDelegationAdapter<DisplayableItem>(DiffItemCallback(), *delegates)
