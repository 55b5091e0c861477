package jtable.basic;

import java.awt.EventQueue;

/** Runs user-interface updates on the event thread, after the events already queued. */
public class UiUpdater {
    public static void invoke(Runnable task) {
        EventQueue.invokeLater(task);
    }
}
