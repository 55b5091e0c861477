/*
 * Builds a JalvaTra hub, a position store bound to the hub and a new Settings2, and an account
 * store bound to the hub, exposed by getters; addAccountId registers the update's contract id
 * value as a position-store account.
 */
package app.jalvatra;

import ia.var.AccountStore;
import ia.var.PositionStore;
import ia.var.Settings2;

public class JalvaTraServices {
	private PositionStore positionStore ;
	private JalvaTra hub ;
	private AccountStore accountStore;

	public JalvaTra getHub() {
		return hub;
	}

	public PositionStore getPositionStore() {
		return positionStore;
	}

	public AccountStore getAccountStore() {
		return accountStore;
	}


	public JalvaTraServices(){
		Settings2 settings2 = new Settings2();
		hub = new JalvaTra();
		positionStore = new PositionStore( hub, settings2 );
		accountStore = new AccountStore( hub );
	}
	
	public void addAccountId(PositionUpdate positionUpdate, boolean active) {
		Integer acctId = new Integer(positionUpdate.getConId().getValue());
		positionStore.addAccount(acctId);
	}
		
}
