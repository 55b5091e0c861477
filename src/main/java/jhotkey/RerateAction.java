package jhotkey;

/** Stock-loan action: Asks a new rate for the selected holdings' loans (shown with the server's stock-loan feature). */
public class RerateAction extends HotkeyAction {
    public static final RerateAction ACTION = new RerateAction();
}
