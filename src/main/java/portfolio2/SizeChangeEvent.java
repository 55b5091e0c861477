package portfolio2;

import javax.swing.event.ChangeEvent;

import jclient.PositionUpdate;

/** The server's update of a position of the risk model's contracts. */
class SizeChangeEvent extends ChangeEvent {
    SizeChangeEvent(PositionUpdate update) {
        super(update);
    }
}
