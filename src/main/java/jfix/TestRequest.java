package jfix;

/**
 * Represents a TestRequest FIX message.
 */
public class TestRequest extends FixMessage {

	/** A str associated with this request */
	private final String text;

	/**
	 * Creates a new TestRequest object with the given test request string.
	 * @param testReqId message string for the identifying the test message
	 */
	public TestRequest(String testReqId) {
		// '1' is passed as the message type, as in the decoding constructor.
		super('1');
		text = testReqId;
	}

	/**
	 * Creates a TestRequest by extracting the fields from the passed
	 * FixFields object.
	 * @param fields the fields of the test request
	 */
	public TestRequest(FixFields fields) {
		super('1');
		// Tag 112 is the same tag encode writes, so a decoded request re-encodes its id unchanged.
		text = fields.getString(112);
	}

	/**
	 * Returns a str representation of the TestRequest object
	 * @return str form of the TestRequest
	 */
	@Override
	public String toString() {
		return "TestRequest " + text;
	}

	/**
	 * Encodes the TestRequest message as the string to be sent to the server
	 * @param buf the buffer onto which the message is encoded
	 */
	@Override
	public void encode(StringBuffer buf) {
		addField(buf, 112, text);
	}

	/**
	 * Creates an OrderRequest carrying the text of this request.
	 * @return an OrderRequest with this message's text
	 */
	public OrderRequest toMessage() {
		// Only the text is carried over to the OrderRequest.
		return new OrderRequest(text);
	}
}
