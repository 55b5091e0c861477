package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;

/**
 * Contains a backup volatility value for an underlying contract.
 */
public class BackupVolMessage extends Message 
{
	private final double volume;
	private final ConId contract;
	
	/**
	 * ctor
	 * @param mTime
	 * @param mSender
	 * @param underlying
	 * @param vol
	 */
	public BackupVolMessage(
		long mTime,
		Controller mSender,
		ConId underlying,
		double vol)
	{
		super(mTime, mSender);
		contract = underlying;
		volume = vol;
	}
	
	/**
	 * @return always false for this message.
	 */
	@Override
	public boolean isTransient()
	{
		return false;
	}
	
	/**
	 * @return the underlying contract id.
	 */
	public ConId getContract() 
	{
		return contract;
	}

	/**
	 * @return the backup vol value.
	 */
	public double getVolume() 
	{
		return volume;
	}

	/**
	 * Renders this object's state to serial form.
	 * @return
	 */
	@Override
	public String serialize()
	{
		StringBuilder buf;
		
		buf = new StringBuilder();
		// Serial form is contract#value# with no header. Contract C and 0.25 give "C#0.25#".
		buf.append(contract.toString()).append("#");
		buf.append(volume).append("#");
		
		return buf.toString();
	}
	
	/**
	 * Initializes a new instance of this object from the given properties
	 * and timestamp.
	 * @param xml
	 * @param mTime
	 * @param mSender
	 * @return
	 */
	public static BackupVolMessage parse(
		String xml, 
		long mTime,
		Controller mSender)
	{
		final String[] args;
		ConId conId;
		double value;
		
		// The trailing '#' yields no third field, since split drops trailing empty strings. The
		// contract's toString must be a form ConId.parse accepts.
		args = xml.split("#");
		conId = ConId.parse(args[0]);
		value = Double.parseDouble(args[1]);
		return new BackupVolMessage(mTime, mSender, conId, value);
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#getName()
	 */
	@Override
	public MsgName getName() 
	{
		return MsgName.BackupVol;
	}
}
