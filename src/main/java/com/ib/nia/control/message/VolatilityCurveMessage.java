/*
 * Carries a volatility curve to one or more services, and dispatch gives the curve to the service
 * it is called with. serialize writes the services, the curve key and the average quote, followed
 * by the call and put strike series. Each series is written as a count and then that many
 * strike~value fields, all joined with '#'. parse walks the same layout by index to rebuild the
 * curve. No field may contain '#', and no strike or value text may contain '~'.
 */
package com.ib.nia.control.message;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collection;

import com.ib.jolt.ref.Pair;
import com.ib.nia.control.Controller;
import com.ib.nia.histdb.VolatilityDataCodec;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.StrikeSeries;
import com.ib.nia.service.Service;
import com.ib.nia.service.VolatilityCurve;
import com.ib.nia.service.VolatilityCurveKey;
import com.ib.nia.service.VolatilityCurveService;

/**
 * A PayloadMessage carrying a volatility curve for its services.
 */
public class VolatilityCurveMessage extends PayloadMessage {
	private final VolatilityCurve curve;

	public VolatilityCurveMessage(long id, Controller controller, Collection<Service> services, VolatilityCurve curve) {
		super(id, controller, services);
		this.curve = curve;
	}

	public VolatilityCurveMessage(long id, Controller controller, Service service, VolatilityCurve curve) {
		super(id, controller, service);
		this.curve = curve;
	}

	@Override
	public void dispatch(Service service) {
		// The cast throws ClassCastException for any other service type; a null curve leaves the
		// service untouched.
		VolatilityCurveService s = (VolatilityCurveService)service;
		if(curve != null) {
			s.setCurve(curve);
		}
	}

	public VolatilityCurve getCurve() {
		return curve;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.VolCurve;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();

		sb.append(serializeServices()).append("#");
		sb.append(VolatilityDataCodec.getInstance().serialize(curve)).append("#");

		sb.append(curve.getAverageQuote()).append("#");

		StrikeSeries callData = curve.getCallData();
		if(callData != null) {
			appendData(sb, callData);
		} else {
			// A missing series is written as a count of 0, so parse still finds the put count at
			// the expected index.
			sb.append( 0 ).append( "#" );
		}

		StrikeSeries putData = curve.getPutData();
		if(putData != null) {
			appendData(sb, putData);
		} else {
			sb.append( 0 ).append( "#" );
		}

		return sb.toString();
	}

	private void appendData(StringBuilder sb, StrikeSeries data) {
		// The count comes first so that parse knows how many strike~value fields follow before the
		// next section starts.
		sb.append( data.size() ).append( "#" );

		for (int i = 0; i < data.size(); i++ ) {
			Pair<BigDecimal, DataValue> entry = data.get(i);
			BigDecimal strike = entry.getFirst();
			DataValue v = entry.getSecond();
			sb.append( strike ).append( "~" );
			sb.append( v.serialize() ).append( "#" );
		}
	}

	public static VolatilityCurveMessage parse( String msg, long id, Controller c ) throws ParseException {
		String[] arr = msg.split( "#" );

		Collection<Service> unds = parseServices( arr[0] );

		VolatilityCurveKey fgi = VolatilityDataCodec.getInstance().deserialize( arr[1] );

		double avgQuote = Double.parseDouble( arr[2] );

		StrikeSeries callData = new StrikeSeries();
		StrikeSeries putData = new StrikeSeries();

		// Calls occupy arr[4] through arr[3+aCall]; with 2 calls they are arr[4] and arr[5], the
		// put count is arr[6], and the puts start at arr[7].
		int aCall = Integer.parseInt( arr[3] );
		int i = 4;
		for (; i < aCall + 4; i++) {
			String[] sData = arr[i].split( "~" );
			callData.add(new BigDecimal( sData[0] ), DataValue.parse(sData[1]) );
		}

		// The i++ steps past the put count, so the put loop starts on the first put entry.
		int aPut = Integer.parseInt( arr[i++] );
		int end = aPut + i;

		for (; i < end; i++) {
			String[] sData = arr[i].split( "~" );
			putData.add(new BigDecimal( sData[0] ), DataValue.parse(sData[1]) );
		}

	        // A series that was written as missing comes back as an empty StrikeSeries, not null.
	        VolatilityCurve curve = new ParsedVolatilityCurve( callData, putData, avgQuote, fgi );
	        return new VolatilityCurveMessage( id, c, unds, curve);
	}
}
