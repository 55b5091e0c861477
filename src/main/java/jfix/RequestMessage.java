package jfix;

/**
 * A request message carrying a request id, a text, flags and an account.
 */
public class RequestMessage extends FixBody {

	private final String reqId;
	private String symbol;
	private String text;
	private String status;
	private int    type;
	private int flag;
	private String account;
	
	public String getReqId() {
		return reqId;
	}

	public String getText() {
		return text;
	}

	public String getStatus() {
		return status;
	}
	
	public RequestMessage(String reqId, String symbol, int type, int flag, String accountId) {
		this.reqId  = reqId;
		this.symbol = symbol;
		this.type   = type;
		this.flag   = flag;
		this.account = accountId;
	}

	/**
	 * Decodes the message fields received from the server.
	 * @param fields the fix fields parsed from the server response
	 */
	public RequestMessage(FixFields fields) {
		// Only the id and text are decoded here. Symbol, type, flag and account keep their
		// defaults, so type encodes as 0.
		reqId = fields.getString(320);
		// Text is read from 6118 but is not written by encode.
		text = fields.getString(6118);
	}

	@Override
	public void encode(StringBuffer buf) {
		addField(buf, 6040, type);
		addField(buf, 320, reqId);
		addField(buf, 58, symbol);
		// A flag of 0 is left out of the message.
		if (flag != 0) {
			addField(buf, 6203, flag);
		}
		addField(buf, 6204, account);
	}
}
