package com.ib.nia.model.control;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.util.JoltLog;
import com.ib.jolt.util.PropertiesXml;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.OptionModelParams;
import com.ib.nia.model.data.VolCurveData;
import com.ib.nia.model.organizer.OptionExpiry;

import java.util.Properties;

/**
 * Control to manually switch the model vol curve chosen for a given expiry.
 */
public class ManualVolCurveControl implements Control {
	/**
	 * A null volPoints means the curve is removed rather than replaced.
	 */
	private final ContractSpec curveKey;
	private final VolCurveData volPoints;

	private final static String VOLCURVE_KEY = "volcurve";

	/**
	 * Create a new control for manually switching the model vol curve.
	 * @param key a key for entry in corresponding volatility source.
	 * @param volPoints vol points, or null.
	 */
	public ManualVolCurveControl(final ContractSpec key, final VolCurveData volPoints) {
		curveKey = key;
		this.volPoints = volPoints;
	}

	@Override
	public void applyToNode() {
		final OptionExpiry optExp = ModelRegistry.getInstance().getOrganizer().getVolCurve(curveKey);

		// With no expiry node, nothing changes, including the ref store.
		if (optExp == null) {
			JoltLog.debug(this, "exp node doesn't exist");
			return;
		}

		// The node is updated before the ref store removal, and the node also receives null when
		// volPoints is null.
		optExp.setVolModelInput(volPoints);

		if (volPoints == null) {
			ModelRegistry.getInstance().getRefStore().removeVolCurve(new OptionModelParams(curveKey));
		}
	}

	@Override
	public String serialize() {
		final Properties props = new Properties();
		// Only one of the two keys is written. When vol points are present, deserialize takes the
		// curve key from their contract.
		if (volPoints != null) {
			props.setProperty("volpoints", volPoints.serialize());
		} else {
			props.setProperty(VOLCURVE_KEY, VolCurveKeyCodec.getInstance().serialize(curveKey));
		}

		return PropertiesXml.toXmlString(props, "");
	}

	/**
	 * Parse a serialized control.
	 *
	 * @param str serialized string
	 * @return the corresponding control object.
	 */
	public static ManualVolCurveControl deserialize(final String str) {
		final Properties props = PropertiesXml.fromXmlString(str);
		String volPointStr = props.getProperty("volpoints");
		if (volPointStr == null) {
			final ContractSpec volCurveKey = VolCurveKeyCodec.getInstance().deserialize(
					props.getProperty(VOLCURVE_KEY));
			return new ManualVolCurveControl(volCurveKey, null);
		} else {
			final VolCurveData volCurveData = VolCurveData.parse(volPointStr);
			return new ManualVolCurveControl(volCurveData.getContract(), volCurveData);
		}

	}

	@Override
	public ControlType getType() {
		return ControlType.ManualVolCurveCtrl;
	}
}
