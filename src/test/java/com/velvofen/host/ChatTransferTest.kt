/*
 * Checks where the chat's transfer button leads and that two ways of looking up an address agree.
 * routes drives SolXChatViewModel with a view that records each route it is sent to. The lookup
 * helpers read the wallet repository with and without the user's own address, and backend wallets
 * are set in the stub server's userWallets map before a lookup.
 */
package com.velvofen.host

import com.velvofen.TestHost
import com.velvofen.presentation.chat.SolXChatView
import com.velvofen.presentation.chat.SolXChatViewModel
import com.velvofen.repository.AddressLookup
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.sol4k.Keypair
import org.robolectric.RobolectricTestRunner

/** The chat's transfer button and the address lookups behind it. */
@RunWith(RobolectricTestRunner::class)
class ChatTransferTest {

    /**
     * A user id the backend is given a wallet for in the second test.
     */
    private val friend = 555L
    private val friendWallet = Keypair.generate().publicKey.toBase58()
    /**
     * A user id the backend has no wallet for.
     */
    private val stranger = 556L

    @Before
    fun setUp() = TestHost.init()

    /**
     * Each click waits for one more route before the next, so the list has one entry per id, in
     * the same order.
     */
    private fun routes(vararg userIds: Long): List<String> {
        val routes = mutableListOf<String>()
        val model = SolXChatViewModel()
        val chat = object : SolXChatView {
            override fun openTransfer() { routes += "transfer" }
            override fun openCreateWalletAlert() { routes += "alert" }
        }
        model.setView(chat)
        for (userId in userIds) {
            val before = routes.size
            model.onTransferClick(userId)
            TestHost.waitFor { routes.size > before }
        }
        // reachabilityFence keeps chat strongly reachable up to here, so it cannot be collected
        // while the model still has clicks to route.
        return routes.also { java.lang.ref.Reference.reachabilityFence(chat) }
    }

    @Test
    fun transferClickOpensTransferForAWalletAndTheAlertForNone() {
        // no local key: the backend's answer decides; it has no wallet for the stranger
        assertEquals(listOf("alert"), routes(stranger))
        // with a local key, that address is used whoever the user is
        TestHost.createWallet()
        assertEquals(listOf("transfer"), routes(stranger))
    }

    @Test
    fun lookupAndAddressGiveTheSameAddress() {
        StubServers.wallet.userWallets[friend] = friendWallet
        val mine = TestHost.createWallet()
        val repository = SolXGlobalRepositoryScope.solXWalletRepository
        fun lookup(myAddress: Boolean, userId: Long): String? {
            // Starts as "none", so a lookup that never calls back stays distinguishable from one
            // that gives null.
            var found: String? = "none"
            // runBlocking returns only after lookup finishes, so found is final without waiting.
            runBlocking { AddressLookup(myAddress, repository, userId) { found = it }.lookup() }
            return found
        }
        fun address(userId: Long, remote: Boolean): String {
            var found: String? = null
            // The result arrives by callback, so the helper waits for a non-null value; a null
            // answer would not end the wait.
            repository.address(userId, remote) { found = it }
            TestHost.waitFor { found != null }
            return found!!
        }
        assertEquals(friendWallet, lookup(false, friend))
        assertEquals(friendWallet, address(friend, true))
        // With myAddress true here, or remote false below, the local wallet's address comes back
        // whatever the user id.
        assertEquals(mine, lookup(true, friend))
        assertEquals(mine, address(friend, false))
        // a user the backend has no wallet for: a blank address
        assertEquals("", lookup(false, stranger))
        assertEquals("", address(stranger, true))
    }
}
