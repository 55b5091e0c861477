/*
 * Callback contract whose single method receives the control flags to act on.
 */
package portfolio2;

public interface Callback
{
    public void handle(ControlFlags flags);
}
