// Stand-in for the host app (the messenger): the callback of ConnectionsManager.sendRequest.
package org.telegram.tgnet;

public interface RequestDelegate {
    void run(TLObject response, TLRPC.TL_error error);
}
