package jclient;

import java.util.HashMap;
import java.util.Map;

import trader.tab.TabFrame;

/** The session's tab frames by id, each given the next id when it is made. */
public class TabFrameRegistry {
    private final Map<Integer, TabFrame> frames = new HashMap<Integer, TabFrame>();
    private int lastId;

    public synchronized int add(TabFrame frame) {
        frames.put(++lastId, frame);
        return lastId;
    }

    public synchronized TabFrame findFrame(int id) {
        return frames.get(id);
    }
}
