package jattrib.attribs;

import jclient.ClientSession;

/** An attribute of orders that only a session with trading permission may set. */
public class OrderAttribute {
    public boolean isPermitted() {
        final ClientSession session = ClientSession.getInstance();
        return session != null && session.hasTradingPermission();
    }
}
