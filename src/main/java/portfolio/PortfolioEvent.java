package portfolio;

import javax.swing.event.ChangeEvent;

/** A change of an account portfolio: a holding updated (UPDATE, the holding its data) or the whole portfolio to reload (RELOAD). */
public class PortfolioEvent extends ChangeEvent {
    public static final int UPDATE = 1;
    public static final int RELOAD = 4;

    private final int type;
    private final Object data;

    public PortfolioEvent(Object source, int type, Object data) {
        super(source);
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
