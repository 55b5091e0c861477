package jclient;

/** An entry of a price book; talrenex.ValueFunction computes a value of one (no member is called). */
public class BookEntry {
}
