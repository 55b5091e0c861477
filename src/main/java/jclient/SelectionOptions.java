package jclient;

/** Options of a contract pick; the picker takes them as they are. */
public class SelectionOptions {
}
