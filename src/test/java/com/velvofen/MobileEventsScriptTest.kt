/*
 * Each test runs node once with the bundled page script, one call made in the page and one reply
 * from the app side, then compares the single JSON line the driver prints with an expected string.
 * That line lists what the script posted and how the call's promise ended, as "resolved" or
 * "rejected". Each test expects exactly one post, with id "solx-1", so the script's request
 * counter starts fresh in every node process.
 */
package com.velvofen

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Runs the script SolXDappFragment injects into dapp pages (assets/mobile_events.iife.js) in node,
 * with src/test/resources/mobile-events-driver.js playing the page and the fragment's replies.
 */
class MobileEventsScriptTest {

    /**
     * The page fields the driver adds after each posted value, shared by all expected strings.
     */
    private val post = """"href":"https://dapp.example/swap","title":"Dapp""""

    /** Evaluates [call] in the page, then [answer] with `id` set to the posted request's id. */
    private fun page(call: String, answer: String): String {
        // Merging stderr into stdout puts a script error into the returned text and into the
        // assertion message below.
        val process = ProcessBuilder(
            "node", "src/test/resources/mobile-events-driver.js", "src/main/assets/mobile_events.iife.js", call, answer
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText().trim()
        // Output is read to the end before waitFor, so node never blocks on a full pipe; a nonzero
        // exit fails with that output as the message.
        assertEquals(output, 0, process.waitFor())
        return output
    }

    @Test
    fun connectPostsStandardConnectAndResolvesWithTheAddress() {
        assertEquals(
            """{"posts":[{"value":{"id":"solx-1","method":"standard:connect","inputs":[]},$post}],"resolved":"Addr111"}""",
            page("solx.connect()", """handleSolanaConnect(id, "Addr111")""")
        )
    }

    @Test
    fun signMessagePostsAByteMapAndResolvesWithTheSignedBytes() {
        // The reply sends the signature as the string "[7,8]", and the expected result holds it as
        // an array, so the script parses it; the Uint8Array is posted as an object keyed by index.
        assertEquals(
            """{"posts":[{"value":{"id":"solx-1","method":"solana:signMessage","inputs":[{"message":{"0":104,"1":105}}]},$post}],""" +
                """"resolved":{"signedMessage":[104,105],"signature":[7,8]}}""",
            page(
                "solx.signMessage(new Uint8Array([104, 105]))",
                """handleResponseFromClient(id, "[{\"signedMessage\":[104,105],\"signature\":\"[7,8]\"}]", "")"""
            )
        )
    }

    @Test
    fun anErrorAnswerRejects() {
        // An empty result with error text makes the promise reject with that text.
        assertEquals(
            """{"posts":[{"value":{"id":"solx-1","method":"solana:signAndSendTransaction","inputs":[{"transaction":{"0":1,"1":2}}]},$post}],""" +
                """"rejected":"confirmation cancelled"}""",
            page("solx.signAndSendTransaction(new Uint8Array([1, 2]))", """handleResponseFromClient(id, "", "confirmation cancelled")""")
        )
    }
}
