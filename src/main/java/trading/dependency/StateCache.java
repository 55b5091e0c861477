/*
 * Holds one shared table of the last state seen per dependency name, logging a line only when a
 * name's state changes.
 */
package trading.dependency;

import java.util.Hashtable;

import jutils.Logger2;

/** Keeps track of value states */
public class StateCache implements StateListener {
  
  private static StateCache instance = null;
  
  private static final int MAX_SIZE = 1000;
  
  private final Hashtable values = new Hashtable();
  
  private StateCache() {
  }
  
  public static StateCache getInstance() {
    if (instance == null) {
      instance = new StateCache();
    }
    return instance;
  }
  
  public void updateState(Dependency next) {
    DependencyState current = (DependencyState) values.get(next.getName());
    if (current == null) {
      // Once the table holds more than 1000 names it is emptied, keeping it near that size; every
      // name is then treated as new.
      if (values.size() > MAX_SIZE) {
        values.clear();
      }
      current = DependencyState.UNKNOWN;
      values.put(next.getName(), current);
    }
    // States are compared by reference; a new name starts at UNKNOWN, so its first real state is
    // logged.
    if (current == next.getState()) return;
    Logger2.log(next.getName() + ": " + next.getState());
    values.put(next.getName(), next.getState());
  }

}
