package jtscomponents.question;

/** Told of the user's answer to a question. */
public interface QuestionListener {
    void onAnswer(QuestionPrompt question, Answer answer);
}
