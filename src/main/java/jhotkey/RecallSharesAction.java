package jhotkey;

/** Stock-loan action: Recalls the selected holdings' loaned shares (shown with the server's stock-loan feature). */
public class RecallSharesAction extends HotkeyAction {
    public static final RecallSharesAction ACTION = new RecallSharesAction();
}
