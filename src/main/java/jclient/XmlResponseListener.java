package jclient;

/** Gets the server's XML answer to a request of the risk side (portfolio2.PcClient). */
public interface XmlResponseListener {
    void onResponse(String xml, ClientSession session);
}
