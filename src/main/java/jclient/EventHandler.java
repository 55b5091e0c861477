/*
 * Callback interface whose implementers receive each UpdateEvent passed to handle.
 */
package jclient;

public interface EventHandler {
    public abstract void handle(UpdateEvent event);
}
