package portfolio2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientSession;
import jclient.ResponseListener;
import jclient.XmlResponseListener;

import jconnection.Connector;

import jconnection.Message;

/**
 * Sends the risk side's requests to the server on the session's connection (a message of the
 * request's type: 11 the request id, 58 the request) and hands each answer (price scans type 21,
 * listings type 22; 11 the request id, 58 the text) to the listener of its request.
 */
public class PcClient {
  private final ClientSession session;

  private final AtomicInteger nextId = new AtomicInteger(1);

  private final Map<String, Object> listeners = new ConcurrentHashMap<String, Object>();

  public PcClient(ClientSession session) {
    this.session = session;
  }

  public ClientSession getSession() {
    return session;
  }

  /** Returns the request's id, which its answer carries. */
  public String sendRequest(String request, ResponseListener listener, int type) {
    return send(request, listener, type);
  }

  /** Asks for the contract's listing: exchange, industries, symbol by platform, trade conid. */
  public void requestListEx(Integer conId, XmlResponseListener listener) {
    send("conid=" + conId, listener, Connector.LISTING);
  }

  /** Asks how the contract settles: {@code <settlement conid='N' method='PHYSICAL|CASH'/>}. */
  public void requestSettlement(com.ib.jolt.ref.contract.ConId contract, XmlResponseListener listener) {
    send("conid=" + contract.getValue(), listener, Connector.SETTLEMENT);
  }

  private String send(String request, Object listener, int type) {
    String reqId = "pc" + nextId.getAndIncrement();
    listeners.put(reqId, listener);
    session.getReconnector().send(new Message(type).set(11, reqId).set(58, request));
    return reqId;
  }

  /** Takes an answer of the server to its request's listener. */
  public void onResponse(String body) {
    Message answer = Message.of(0, body);
    String reqId = answer.get(11);
    Object listener = reqId == null ? null : listeners.remove(reqId);
    if (listener instanceof ResponseListener) {
      ((ResponseListener) listener).onPriceScanResponse(reqId, answer.get(58), session);
    } else if (listener instanceof XmlResponseListener) {
      ((XmlResponseListener) listener).onResponse(answer.get(58), session);
    }
  }
}
