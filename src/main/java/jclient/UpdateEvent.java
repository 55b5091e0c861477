package jclient;

/** An update of the session's data, as an EventHandler is told of it. */
public class UpdateEvent {
}
