package feature.blotter;

import java.util.ArrayList;

import jfix.FixMessage;
import jfix.OrderId;

import jutils.DateUtil;

/**
 * Implementation of FIX Execution Report message.
 *
 */
public class ExecutionReportMessage extends FixMessage
{
	private OrderId clientOrderId;

	private int lastQuantity;
	private double lastPrice;
	private String venue;
	private String exchange; // tag 207 and tag 100
	private DateUtil transactionTime; // tag 60
	private String account;
	private String execRefId;
	private int execTransType = 0;
	private ArrayList childRecords;

	OrderId getClientOrderId() {
		return clientOrderId;
	}

	int getLastQuantity() {
      return lastQuantity;
	}

	double getLastPrice() {
     return lastPrice;
	}

	String getVenue() {
      return venue;
	}

	String getExchange() {
      return exchange;
	}

	DateUtil getTransactionTime() {
     return transactionTime;
	}

	void setClientOrderId(OrderId value) {
		clientOrderId = value;
	}

	void setLastQuantity(int value) {
      lastQuantity = value;
	}

	void setLastPrice(double value) {
     lastPrice = value;
	}

	void setVenue(String value) {
      venue = value;
	}

	void setExchange(String value) {
      exchange = value;
	}

	void setTransactionTime(DateUtil value) {
      transactionTime = value;
	}

	void setAccount(String value) {
     account = value;
	}

	void setExecRefId(String execId) {
     execRefId = execId;
	}

	void setExecTransType(int execTransType) {
      this.execTransType = execTransType;
	}

	void setChildRecords(ArrayList childRecords) {
	  this.childRecords = childRecords;
	}

	/**
	 * Create an Execution Report message
	 */
	public ExecutionReportMessage() {
		super('8');
	}

    @Override
	public void encode(StringBuffer sb)
	{
	  // clientOrderId and transactionTime are both dereferenced during encoding, so they must be
	  // set before encode is called.
	  addField(sb, 11, clientOrderId.toIdString());

	  addField(sb, 32, lastQuantity);
	  addField(sb, 31, lastPrice);
	  addField(sb, 6004, venue);
	  addField(sb, 1, account);

	  addField(sb, 207, exchange);
	  // The same exchange value is written under both tag 207 and tag 100.
	  addField(sb, 100, exchange);

	  addField(sb, 60, transactionTime.toFixTime());
      addField(sb, 19, execRefId);
      addField(sb, 20, execTransType);

	  // With no child records the message ends after tag 20; an empty list still writes a 6079
	  // count of 0.
	  if (childRecords == null) return;

	  addField(sb, 6079, this.childRecords.size());

	  // The raw list is cast here, so every element must be a ChildRecord.
	  for (ChildRecord record : (ArrayList<ChildRecord>) childRecords) {
	   ChildRecord.writeTo(record, sb);
      }
	}
}
