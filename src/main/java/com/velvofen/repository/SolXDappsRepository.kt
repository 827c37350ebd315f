/*
 * Keeps the favorite dapps in a state flow and loads them by fetching categories and favorites
 * from the wallet repository in parallel. Callers can also remove or reorder pinned entries. Every
 * change goes through updateDapps, which calls the listener only when the list switches between
 * empty and non-empty.
 */
package com.velvofen.repository

import com.velvofen.model.CategoryDto
import com.velvofen.model.Dapp
import com.velvofen.network.NetworkSource
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch

class SolXDappsRepository(
    private val walletRepository: SolXWalletRepository,
) : NetworkSource {
    private var categoriesCache: List<CategoryDto>? = null
    var onHasDappsChangeListener: ((Boolean) -> Unit)? = null
    private val _dapps: MutableStateFlow<List<Dapp>> by lazy {
        MutableStateFlow(emptyList())
    }
    val dappsFlow: Flow<List<Dapp>> by lazy {
        _dapps
    }
    val dapps: List<Dapp>
        get() = _dapps.value
    val hasDapps: Boolean
        get() = dapps.isNotEmpty()

    private fun updateDapps(new: List<Dapp>) {
        val hadFavorites = hasDapps
        _dapps.getAndUpdate { new }
        val hasFavorites = hasDapps
        // Going from one dapp to zero calls the listener with false, while going from two dapps to
        // one calls nothing.
        if (hadFavorites != hasFavorites) {
            onHasDappsChangeListener?.invoke(hasFavorites)
        }
    }

    fun fetchDapps() {
        GlobalScope.launch {
            runCatching {
                coroutineScope {
                    // Categories are fetched only once and reused from the cache afterwards
                    val categories = async {
                        // Cached categories are wrapped in success so both branches yield a Result
                        // that getOrThrow handles the same way.
                        categoriesCache?.let(Result.Companion::success)
                            ?: walletRepository.dappsCategories()
                    }
                    val favoriteDapps = async {
                        walletRepository.favoriteDapps()
                    }
                    // A failure in either request is caught by runCatching, which leaves the list
                    // and the cache unchanged.
                    Pair(categories.await().getOrThrow(), favoriteDapps.await().getOrThrow())
                }
            }.onSuccess { (categories, favoriteDapps) ->
                categoriesCache = categories
                updateDapps(favoriteDapps.map { Dapp(it, categories) })
            }
        }
    }

    fun removePinnedDapp(dapp: Dapp) {
        GlobalScope.launch {
            // The local list changes before the wallet call runs.
            synchronized(this@SolXDappsRepository) { updateDapps(_dapps.value.filter { it.id != dapp.id }) }
            walletRepository.removeDappFromFavorites(dapp.id)
        }
    }

    fun reorderPinnedDapps(dapps: List<Dapp>) {
        GlobalScope.launch {
            synchronized(this@SolXDappsRepository) {
                // Unpinned dapps keep their order and the given list follows them, so [a unpinned,
                // b pinned, c pinned] with [c, b] becomes [a, c, b].
                updateDapps(_dapps.value.filter {
                    !it.pinned
                } + dapps)
            }
            walletRepository.updateFavoriteDapps(dapps.map { it.id })
        }
    }
}
