package jhotkey;

/** Stock-loan action: Returns the selected holdings' loaned shares (shown with the server's stock-loan feature). */
public class ReturnSharesAction extends HotkeyAction {
    public static final ReturnSharesAction ACTION = new ReturnSharesAction();
}
