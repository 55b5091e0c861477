package jfa.groups;

/** The account ids of a group. */
public class ListOfAccts extends java.util.ArrayList<String> {
}
