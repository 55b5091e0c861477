package jfix;

/** Exchange names between the client and the server, which knows them in upper case. */
public class ExchangeMapper {
    public static String toServer(String exchange) {
        return exchange == null ? null : exchange.toUpperCase();
    }

    public static String fromServer(String exchange) {
        return exchange;
    }
}
