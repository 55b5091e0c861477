package portfolio2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientSession;
import jclient.ResponseListener;

import jconnection.Message;

/**
 * Sends the risk side's requests to the server on the session's connection (a message of the
 * request's type: 11 the request id, 58 the request) and hands each answer (type 21, 11 the
 * request id, 58 the text) to the listener of its request.
 */
public class PcClient {
  private final ClientSession session;

  private final AtomicInteger nextId = new AtomicInteger(1);

  private final Map<String, ResponseListener> listeners = new ConcurrentHashMap<String, ResponseListener>();

  public PcClient(ClientSession session) {
    this.session = session;
  }

  public ClientSession getSession() {
    return session;
  }

  /** Returns the request's id, which its answer carries. */
  public String sendRequest(String request, ResponseListener listener, int type) {
    String reqId = "pc" + nextId.getAndIncrement();
    listeners.put(reqId, listener);
    session.getReconnector().send(new Message(type).set(11, reqId).set(58, request));
    return reqId;
  }

  /** Takes an answer of the server to its request's listener. */
  public void onResponse(String body) {
    Message answer = Message.of(0, body);
    String reqId = answer.get(11);
    ResponseListener listener = reqId == null ? null : listeners.remove(reqId);
    if (listener != null) {
      listener.onPriceScanResponse(reqId, answer.get(58), session);
    }
  }
}
