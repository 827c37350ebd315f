/*
 * Injected by SolXDappFragment into a dapp page when it starts loading. Gives the page window.solx
 * to connect and sign: each request is posted as a WalletEvent {id, method, inputs} to
 * Android.postMessage, and the fragment settles it by evaluating handleSolanaConnect or
 * handleResponseFromClient in the page. Only block comments: the source runs as a javascript: URL.
 */
(function () {
    var nextId = 0;
    var pending = {};

    /* WalletEvent reads messages and transactions as a map of byte index to byte value. */
    function byteMap(bytes) {
        var map = {};
        Array.prototype.forEach.call(bytes, function (b, i) { map[i] = b; });
        return map;
    }

    /* Byte arrays come back as number arrays, some of them as JSON text. */
    function toBytes(value) {
        return Uint8Array.from(typeof value === "string" ? JSON.parse(value) : value);
    }

    function request(method, inputs) {
        var id = "solx-" + (++nextId);
        return new Promise(function (resolve, reject) {
            pending[id] = { method: method, resolve: resolve, reject: reject };
            Android.postMessage(JSON.stringify({ id: id, method: method, inputs: inputs }), location.href, document.title);
        });
    }

    function take(id) {
        var entry = pending[id];
        delete pending[id];
        return entry;
    }

    /* Turns each method's reply text into what the page's promise resolves with. */
    var decode = {
        "standard:connect": function (result) { return result; },
        "solana:signMessage": function (result) {
            var output = JSON.parse(result)[0];
            return { signedMessage: toBytes(output.signedMessage), signature: toBytes(output.signature) };
        },
        "solana:signTransaction": function (result) {
            return { signedTransaction: toBytes(JSON.parse(result)[0].signedTransaction) };
        },
        "solana:signAndSendTransaction": function (result) { return { signature: result }; }
    };

    /* An empty address means the wallet could not connect. */
    window.handleSolanaConnect = function (id, address) {
        var entry = take(id);
        if (!entry) return;
        if (address) {
            window.solx.publicKey = address;
            entry.resolve(address);
        } else {
            entry.reject(new Error("connection failed"));
        }
    };

    /* A non-empty error rejects, e.g. "confirmation cancelled". */
    window.handleResponseFromClient = function (id, result, error) {
        var entry = take(id);
        if (!entry) return;
        if (error) {
            entry.reject(new Error(error));
            return;
        }
        try {
            entry.resolve(decode[entry.method](result));
        } catch (e) {
            entry.reject(e);
        }
    };

    window.solx = {
        publicKey: null,
        connect: function () { return request("standard:connect", []); },
        signMessage: function (bytes) { return request("solana:signMessage", [{ message: byteMap(bytes) }]); },
        signTransaction: function (bytes) { return request("solana:signTransaction", [{ transaction: byteMap(bytes) }]); },
        signAndSendTransaction: function (bytes) { return request("solana:signAndSendTransaction", [{ transaction: byteMap(bytes) }]); }
    };
})();
