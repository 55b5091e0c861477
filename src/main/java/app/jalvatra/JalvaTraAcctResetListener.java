/*
 * Callback for when a JalvaTra account reset is ready.
 */
package app.jalvatra;

public interface JalvaTraAcctResetListener {
	
	public void onJalvaTraAcctResetReady();

}
