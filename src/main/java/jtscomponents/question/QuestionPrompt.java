package jtscomponents.question;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * A question the user answers with its yes or its no button (their language keys), or leaves
 * unanswered by closing it; the listener is told the answer once and the prompt closes.
 */
@SuppressWarnings("serial")
public class QuestionPrompt extends JDialog {
    private final QuestionListener listener;
    private boolean answered;

    public QuestionPrompt(Frame owner, String question, String yesKey, String noKey, QuestionListener listener) {
        super(owner, Language.get("Question"));
        this.listener = listener;
        JPanel buttons = new JPanel();
        buttons.add(button(yesKey, Answer.YES));
        buttons.add(button(noKey, Answer.NO));
        add(new JLabel(question), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                answer(Answer.CANCELED);
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    private JButton button(String key, final Answer answer) {
        JButton button = new JButton(Language.get(key));
        button.addActionListener(e -> {
            answer(answer);
            dispose();
        });
        return button;
    }

    private void answer(Answer answer) {
        if (!answered) {
            answered = true;
            listener.onAnswer(this, answer);
        }
    }
}
