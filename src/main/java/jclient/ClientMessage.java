package jclient;

/** A message of the server as the session hands it on (a position update). */
public interface ClientMessage {
}
