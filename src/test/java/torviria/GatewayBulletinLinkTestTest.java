/*
 * Sends one server bulletin through ClientSession.processMessage and three canned test bulletins
 * through the link's test injector. Every one must reach the link listener in order. The test then
 * steps back through the bulletins, acknowledges one and checks the last read id.
 */
package torviria;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import jclient.ClientSession;
import jconnection.Message;

/** Bulletins reach the direct link's listeners; navigation, acknowledge and the injected test bulletins. */
public class GatewayBulletinLinkTestTest {
    @Test
    public void bulletinsReachTheLinkListenersAndTestBulletinsRestartAfterReset() {
        ClientSession session = new ClientSession(null, null, null);
        GatewayBulletinLink link = session.getDirectLink().bulletinLink();
        List<String> seen = new ArrayList<String>();
        // Records each bulletin's news text, or null when the bulletin or its news data is
        // missing.
        link.addLinkListener(b -> seen.add(b == null || b.newsData() == null ? null : b.newsData().text()));
        // as the Connector hands a type 2 message of the server to the session
        session.processMessage(new Message(2).set(61, 1).set(148, "Server bulletin").set(207, "SMART").set(6143, 7).body());
        // The first two sends give two different canned messages, and resetTestMessages restarts
        // the sequence, so the third send repeats the first.
        GatewayBulletinLinkTest injector = link.getTestLink();
        injector.sendNextTestMessage(true);
        injector.sendNextTestMessage(true);
        injector.resetTestMessages();
        injector.sendNextTestMessage(true);
        assertEquals(java.util.Arrays.asList("Server bulletin", "Simple test message", "NYSE warning message", "Simple test message"), seen);
        // The seen list is Server, Simple, NYSE, Simple. Two steps back must land on the first
        // Simple entry and a third step on the server bulletin.
        link.selectPrevios();
        link.selectPrevios();
        assertEquals("Simple test message", link.currentMessage().newsData().text());
        link.selectPrevios();
        assertEquals("Server bulletin", link.currentMessage().newsData().text());
        // 7 is the same value that the server message carried, and acknowledging it makes 7 the
        // last read bulletin id.
        link.ackNewsMessage(7);
        assertEquals(7, link.lastReadBulletinId());
    }
}
