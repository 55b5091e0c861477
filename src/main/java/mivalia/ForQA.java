package mivalia;

/** Marks a class the QA tools drive or read by name. */
public interface ForQA {
}
