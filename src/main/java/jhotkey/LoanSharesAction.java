package jhotkey;

/** Stock-loan action: Puts the selected holdings' shares on loan (shown with the server's stock-loan feature). */
public class LoanSharesAction extends HotkeyAction {
    public static final LoanSharesAction ACTION = new LoanSharesAction();
}
