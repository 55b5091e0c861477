package com.ib.nia.model.data;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.service.NiaService;

import java.text.ParseException;
import java.util.Map;

/**
 * An expiry's vol curve as the stores keep it: its key and its volatility points by strike.
 * Written as "key#unit#strike:vol,strike:vol,...".
 */
public class VolCurveData extends VolModelInput implements NiaService {

	private final OptionModelParams params;

	public VolCurveData(OptionModelParams params) {
		this.params = params;
	}

	public OptionModelParams getParams() {
		return params;
	}

	public ContractSpec getContract() {
		return params;
	}

	/** 0 for a curve set by hand; a fitted curve has the time it was made. */
	public long getTimestamp() {
		return 0L;
	}

	public String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append(VolCurveKeyCodec.getInstance().serialize(params)).append('#').append(getUnit()).append('#');
		for (Map.Entry<Double, Double> e : getPoints().entrySet())
			sb.append(e.getKey()).append(':').append(e.getValue()).append(',');
		return sb.toString();
	}

	public static VolCurveData parse(String s) {
		String[] f = s.split("#", -1);
		VolCurveData data = new VolCurveData(new OptionModelParams(VolCurveKeyCodec.getInstance().deserialize(f[0])));
		data.setUnit(VolUnit.valueOf(f[1]));
		for (String point : f[2].split(",")) {
			if (point.isEmpty())
				continue;
			String[] kv = point.split(":");
			data.setPoint(Double.parseDouble(kv[0]), Double.parseDouble(kv[1]));
		}
		return data;
	}
}
