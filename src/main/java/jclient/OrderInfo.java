package jclient;

/** The order a contract request was made for; requests of the session's own make none. */
public class OrderInfo {
}
