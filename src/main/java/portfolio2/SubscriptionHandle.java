/*
 * Named subscription with a level and a sequential string id; publishing a symbol hands the id,
 * symbol and session to its sink while holding the logger lock.
 */
package portfolio2;

import jclient.ClientSession;
import jclient.SubscriptionSink;
import jclient.SymbolPublisher;

import jutils.Logger2;

public class SubscriptionHandle implements SymbolPublisher
{


    private static int nextId = 1;

    private final String name;

    private final SubscriptionSink sink;

    private final int level;
    private final String id;

    public String getName()
    {
        return name;
    }

    public int getLevel()
    {
        return level;
    }

    public String getId()
    {
        return id;
    }

    SubscriptionHandle(String name1, SubscriptionSink sink1, int level1)
    {
        name = name1;
        sink = sink1;
        level = level1;
        // Ids come from a shared static counter starting at 1: the first handle created gets "1",
        // the second "2".
        id = "" + (nextId++);
    }

    public void publish(String symbol, ClientSession session)
    {
        synchronized (Logger2.getLock())
        {
            sink.deliver(id, symbol, session);
        }
    }
}
