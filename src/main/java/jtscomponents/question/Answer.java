package jtscomponents.question;

/** The user's answer to a question: yes, no, or the question closed unanswered. */
public enum Answer {
    YES, NO, CANCELED
}
