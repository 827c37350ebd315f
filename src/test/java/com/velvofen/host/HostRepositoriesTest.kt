/*
 * Checks the repositories the host calls, through callbacks or suspend functions, against the stub
 * backend servers. answer turns a callback call into a return value by waiting until a shared
 * sentinel is replaced. Each test starts from TestHost.init.
 */
package com.velvofen.host

import com.velvofen.TestHost
import com.velvofen.repository.SolXAdsRepository
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.repository.SolXMarketdataRepository
import com.velvofen.stubs.StubServers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The badge, push token, ads and market-data repositories the host calls. */
@RunWith(RobolectricTestRunner::class)
class HostRepositoriesTest {

    @Before
    fun setUp() = TestHost.init()

    /**
     * NONE is compared by identity, so a null result still ends the wait; the cast to T is
     * unchecked, so a wrong type only fails where the value is used.
     */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        call { result = it }
        TestHost.waitFor { result !== NONE }
        @Suppress("UNCHECKED_CAST") return result as T
    }

    @Test
    fun badgeUsersAreTheOnesTheBackendKnowsAWalletOf() {
        // User 701 has a wallet in the backend; 702 has none.
        StubServers.wallet.userWallets[701L] = TestHost.createWallet()
        val badges = SolXGlobalRepositoryScope.solXBadgeRepository
        // Only the ids the backend knows a wallet for come back.
        assertEquals(listOf(701L), answer<List<Long>> { badges.getWalletUsers(listOf(701L, 702L), it) })
        assertEquals(true, answer<Boolean> { badges.isSolXUser(701L, it) })
        assertEquals(false, answer<Boolean> { badges.isSolXUser(702L, it) })
    }

    @Test
    fun pushTokenGoesToTheBackendOnlyWithAWallet() {
        val pushTokens = SolXGlobalRepositoryScope.solXPushTokenRepository
        pushTokens.token("push-without-wallet")
        // Absence cannot be waited for, so the test sleeps 500 ms to give any upload time to
        // happen before checking.
        Thread.sleep(500)
        assertTrue("push-without-wallet" !in StubServers.wallet.pushTokens.values)
        val address = TestHost.createWallet()
        pushTokens.token("push-1")
        TestHost.waitFor { StubServers.wallet.pushTokens[address] == "push-1" }
    }

    @Test
    fun fetchedAdsReportEachBeaconAndClicksAreReported() {
        val hits = StubServers.ads.hits
        val ads = SolXAdsRepository()
        var changes = 0
        ads.onAdsChangeListener = { changes++ }
        // Hits accumulate in the stub, so each count is compared with a snapshot plus one.
        val before = HashMap(hits)
        ads.fetchAds()
        // Every beacon of the fetched ads must be hit exactly once more.
        TestHost.waitFor { ads.ads != null && ads.ads!!.beacons.all { hits[it.url] == (before[it.url] ?: 0) + 1 } }
        assertEquals(1, changes)
        assertTrue(ads.ads!!.title!!.isNotEmpty())
        val click = ads.ads!!.clickUrl!!
        ads.clickUrlAsync(click)
        TestHost.waitFor { hits[click] == (before[click] ?: 0) + 1 }
    }

    @Test
    fun marketdataGivesTheKnownTokensInTheOrderAsked() {
        val usdc = "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v"
        val sol = "So11111111111111111111111111111111111111112"
        // The unknown address is left out and the rest keep the order asked; getOrThrow fails the
        // test on an error result.
        val tokens = runBlocking { SolXMarketdataRepository().tokens(listOf(usdc, "Unknown1111", sol)) }.getOrThrow()
        assertEquals(listOf("USDC", "SOL"), tokens.map { it.symbol })
        assertEquals("${StubServers.baseUrl}/img/sol.png", tokens[1].imageUrl)
    }

    private companion object {
        val NONE = Any()
    }
}
