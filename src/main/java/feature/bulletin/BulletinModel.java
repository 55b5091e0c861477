/*
 * Keeps the bulletins in arrival order with the index of the selected one, and tells listeners of
 * every selection through select. Read state comes from the acknowledged id in the settings, so
 * blink and the first-unread choice follow each acknowledgement at once. Every public method locks
 * the model, and listeners run while that lock is held.
 */
package feature.bulletin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jfix.NewsBulletin;

import jsetting.Settings;

/**
 * The bulletins received so far, the one selected for display, and the last one the user has
 * acknowledged (kept in the settings).
 */
public class BulletinModel {
    private final List<NewsBulletin> messages = new ArrayList<NewsBulletin>();
    private final List<BulletinModelListener> listeners = new ArrayList<BulletinModelListener>();
    private final Settings settings;
    /**
     * -1 means none is selected; currentMessage then returns null.
     */
    private int current = -1;

    public BulletinModel(Settings settings) {
        this.settings = settings;
    }

    public synchronized void addListener(BulletinModelListener listener) {
        listeners.add(listener);
    }

    /** A new bulletin is selected at once. */
    public synchronized void add(NewsBulletin bulletin) {
        messages.add(bulletin);
        select(messages.size() - 1, BulletinModelEvent.SELECTED);
    }

    public synchronized NewsBulletin currentMessage() {
        return current < 0 ? null : messages.get(current);
    }

    public synchronized boolean canSelectNext() {
        // On an empty list both checks are false, since current is then -1.
        return current < messages.size() - 1;
    }

    public synchronized boolean canSelectPrev() {
        return current > 0;
    }

    /** True while a bulletin newer than the last acknowledged one is there. */
    public synchronized boolean blink() {
        for (NewsBulletin message : messages) {
            if (message.msgId() > settings.lastReadBulletinId()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void selectNext() {
        if (canSelectNext()) {
            select(current + 1, BulletinModelEvent.SELECTED);
        }
    }

    public synchronized void selectPrevious() {
        if (canSelectPrev()) {
            select(current - 1, BulletinModelEvent.SELECTED);
        }
    }

    public synchronized void selectFirstUnreadOrLastMessage() {
        // With ids 5, 6, 7 and 6 acknowledged, the loop picks index 2; with none newer it keeps
        // the last, and on an empty list selects -1, sending an event with a null bulletin.
        int index = messages.size() - 1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId() > settings.lastReadBulletinId()) {
                index = i;
                break;
            }
        }
        select(index, BulletinModelEvent.SELECTED);
    }

    /** Selects the last acknowledged bulletin, shown as HTML when asked. */
    public synchronized void selectLastReadMessage(boolean html) {
        // When no bulletin has the acknowledged id, the selection stays and no event is sent.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId() == settings.lastReadBulletinId()) {
                select(i, html ? BulletinModelEvent.CONTENT : BulletinModelEvent.SELECTED);
                return;
            }
        }
    }

    public synchronized void ackMessage(int messageId) {
        // Records only the id and the current time; the selection stays and no event is sent.
        settings.setLastReadBulletin(messageId, new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()));
    }

    private void select(int index, int eventType) {
        current = index;
        BulletinModelEvent event = new BulletinModelEvent(eventType, currentMessage());
        // Listeners are called on a copy, so one that adds a listener during its callback does not
        // disturb the loop.
        for (BulletinModelListener listener : new ArrayList<BulletinModelListener>(listeners)) {
            listener.modelChanged(event);
        }
    }
}
