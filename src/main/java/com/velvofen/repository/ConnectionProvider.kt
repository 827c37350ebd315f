/*
 * Builds a new sol4k Connection to a mainnet RPC endpoint, passed through serverUrl, on every
 * invocation.
 */
package com.velvofen.repository

import com.velvofen.network.serverUrl
import org.sol4k.Connection

/**
 * Creates the Solana RPC [Connection].
 */
internal object ConnectionProvider : () -> Connection {
    override fun invoke(): Connection = Connection(
        serverUrl("https://mainnet.helius-rpc.com/?api-key=YOUR_API_KEY")
    )
}
