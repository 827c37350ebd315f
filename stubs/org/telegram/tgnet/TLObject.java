// Stand-in for the host app (the messenger): the base of its MTProto objects, nothing more.
package org.telegram.tgnet;

public class TLObject {
}
