/*
 * Checks that orders routed to the user by the BrokerStandIn reach the client as question prompts
 * and that each answer reaches the server. The test writes two ROUTE lines to a price file and
 * starts the server. It logs in through ServerFeaturesTest.apiSession, then polls for each prompt
 * by the symbol in its label. On the event thread it reads the IBM prompt's text and buttons and
 * presses Accept on IBM and Decline on MSFT. Finally it polls the session's orders model and
 * execution list for the results.
 */
package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jclient.ClientSession;
import jclient.OrderRow;
import jtscomponents.question.QuestionPrompt;
import standin.BrokerStandIn;
import talrenex.TradeExecution;

/** The stand-in routes orders to the user as questions; Accept places one (the stand-in fills it), Decline rejects the other. */
public class RoutedOrderTest {
    private static QuestionPrompt prompt(String symbol) {
        for (Window w : Window.getWindows()) {
            // Both prompts can be showing at once, so a prompt is matched by its label text
            // containing the symbol rather than by its type alone.
            if (w instanceof QuestionPrompt && w.isShowing() && text((Container) w, JLabel.class).contains(symbol)) {
                return (QuestionPrompt) w;
            }
        }
        // Returning null rather than waiting lets waitFor poll this until the prompt appears.
        return null;
    }

    /** The texts of the components of the type under the parent. */
    private static String text(Container parent, Class<?> type) {
        StringBuilder text = new StringBuilder();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                // Any match that is not a JLabel is cast to AbstractButton, so type must be JLabel
                // or a button class. Each text is followed by '|', which is why the expected
                // strings end with one.
                text.append(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText()).append('|');
            }
            // Matches are searched too, so the order is depth-first with a parent's text before
            // its children's.
            if (c instanceof Container) {
                text.append(text((Container) c, type));
            }
        }
        return text.toString();
    }

    private static void press(Container parent, String button) {
        for (Component c : parent.getComponents()) {
            // Every button with exactly this text in the tree is clicked, not just the first one
            // found.
            if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
                ((AbstractButton) c).doClick();
            } else if (c instanceof Container) {
                press((Container) c, button);
            }
        }
    }

    private static OrderRow row(ClientSession session, String id) {
        for (Object row : session.getOrdersModel().getRows()) {
            // Linear search by order id; null when no row has that id yet.
            if (id.equals(((OrderRow) row).getOrderId())) {
                return (OrderRow) row;
            }
        }
        return null;
    }

    @Test
    public void routedOrdersAreAcceptedOrDeclinedAndTheStandInAnswers() throws Exception {
        // apiSession reads the real listening port back through getPort.
        BrokerStandIn standIn = new BrokerStandIn(0, null, "secret");
        File prices = File.createTempFile("routed", ".txt");
        // The IBM line carries one more trailing field than the MSFT line; each line yields one
        // prompt.
        Files.write(prices.toPath(), "ROUTE IBM BUY 100 101.5 DESK1 8314\nROUTE MSFT SELL 20 50 DESK2\n".getBytes());
        // The file is handed over before start.
        standIn.streamPrices(prices.getPath());
        standIn.start();
        try {
            ClientSession session = ServerFeaturesTest.apiSession(standIn);
            QuestionPrompt ibm = GatewayLoopbackTest.waitFor(() -> prompt("IBM"));
            QuestionPrompt msft = GatewayLoopbackTest.waitFor(() -> prompt("MSFT"));
            SwingUtilities.invokeAndWait(() -> {
                assertEquals("Accept the order BUY 100 IBM @ 101.5 routed to you from DESK1?|", text(ibm, JLabel.class));
                assertEquals("Accept|Decline|", text(ibm, AbstractButton.class));
                press(ibm, "Accept");
                press(msft, "Decline");
            });
            // the accepted order is filled under its new key; the declined one is rejected with the reason
            GatewayLoopbackTest.waitFor(() -> "2".equals(row(session, "R1").get(39)) && "8".equals(row(session, "R2").get(39)) ? true : null);
            assertEquals("DECLINED", row(session, "R2").get(58));
            assertNotNull(row(session, "R1").getTrailingKey());
            TradeExecution fill = GatewayLoopbackTest.waitFor(() -> session.getExecManager().getExecutions().size() == 1
                    ? session.getExecManager().getExecutions().get(0) : null);
            assertEquals("IBM", fill.getTextP());
            // The fill is tied to the accepted order through the index of the trailing key the
            // order gained.
            assertEquals(row(session, "R1").getTrailingKey().getIndex(), fill.getTrailingKeyIndex());
            // the pending and the rejected order made no execution
            assertEquals(1, session.getExecManager().getExecutions().size());
        } finally {
            // Closing in finally frees the server even when an assertion fails.
            standIn.close();
        }
    }
}
