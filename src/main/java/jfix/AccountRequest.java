/*
 * Builds field 6040 set to 61 and field 1 set to the account id once, and each encode call appends
 * that prebuilt text.
 */
package jfix;

public class AccountRequest extends FixBody {

	private final StringBuffer buff;
	
	private final String accountId;
	
	public AccountRequest(String accountId) {
		this.accountId = accountId;
		buff = new StringBuffer();
		
        addField(buff, 6040, 61);
        addField(buff,    1, this.accountId);
	}
	
	@Override
	public void encode(StringBuffer buff) {
		buff.append(this.buff);
	}
}
