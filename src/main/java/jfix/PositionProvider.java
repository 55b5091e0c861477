package jfix;

import java.util.List;

/** Gives an account's positions (portfolio2.ControlFlags) as the server reported them. */
public interface PositionProvider {
    List getPositions();
}
