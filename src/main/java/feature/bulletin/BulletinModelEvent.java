package feature.bulletin;

import jfix.NewsBulletin;

/** A change of the bulletin model: SELECTED when another bulletin is shown, CONTENT when it is to be shown as HTML. */
public class BulletinModelEvent {
    public static final int SELECTED = 1;
    public static final int CONTENT = 2;

    private final int type;
    private final NewsBulletin bulletin;

    public BulletinModelEvent(int type, NewsBulletin bulletin) {
        this.type = type;
        this.bulletin = bulletin;
    }

    public int type() {
        return type;
    }

    public NewsBulletin bulletin() {
        return bulletin;
    }
}
