/*
 * Feeds streamed IBM last prices into a ClientSession and reads the fired alarms of that
 * contract's market data through takeFired after each price.
 */
package jclient;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jconnection.Message;

/** The default alarms fire when the streamed last crosses their level, and only once. */
public class AlarmManagerTest {
    @Test
    public void defaultHighAlarmFiresOnceWhenTheLastCrossesIt() {
        ClientSession session = new ClientSession(null, null, null);
        price(session, "99");
        // refreshAll runs after the first price of 99; the default level the later assertion shows
        // is 100.0.
        session.getAlarmManager().refreshAll();
        Alarms alarms = session.getContractManager().getContract("IBM", null).getMarketData().getAlarms();
        assertEquals("[]", alarms.takeFired().toString());
        price(session, "100.5");
        assertEquals("[IBM LAST >= 100.0]", alarms.takeFired().toString());
        // Falling back to 99 and crossing 100.0 again fires nothing, so the alarm fires once only.
        price(session, "99");
        price(session, "100.5");
        assertEquals("[]", alarms.takeFired().toString());
    }

    private static void price(ClientSession session, String last) {
        session.processMessage(new Message(2).set(55, "IBM").set(269, "LAST").set(270, last).body());
    }
}
