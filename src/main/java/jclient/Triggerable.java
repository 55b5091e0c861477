package jclient;

/** Something the alarm manager's worker looks at each second: has it fired? */
public interface Triggerable {
    boolean isTriggered();
}
