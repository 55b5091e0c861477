package com.ib.nia.histdb;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.StrikeAndVolatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.VolatilityValue;
import com.ib.jolt.util.PropertiesXml;
import com.ib.nia.model.data.QuadFitVolCurve;
import com.ib.nia.model.data.StrikeVolCurve;
import com.ib.nia.model.data.VolEstimateMethod;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.service.ContractAction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stores a vol curve as a Properties XML document. List values (strikes, volatilities,
 * coefficients) are joined with '@'.
 */
public class VolatilityDataCodec
{
/** Key */
    private static final String KEY_PROPERTY = "key";
/** Minimal strikes */
    private static final String MIN_STRIKES_PROPERTY = "MinStrikes";
/** Volatilities */
    private static final String VOLATILITIES_PROPERTY = "Volatilities";
/** Volatility unit */
    private static final String VOL_UNIT_PROPERTY = "VolUnit";
/** Time stamp */
    private static final String TIME_STAMP_PROPERTY = "TimeStamp";
/** Volatility estimate method */
    private static final String VOL_ESTIMATE_METHOD_PROPERTY = "VolEstimateMethod";
/** Quadratic fit coefficients */
    private static final String QUAD_COEFF_PROPERTY = "QuadCoeff";
    
    private static VolatilityDataCodec instance = new VolatilityDataCodec();
    
     /**
     * Gets the one and only instance of the class.
     * 
     * @return  the one and only instance of the class.
     */
    public static VolatilityDataCodec getInstance()
    {
        return instance;
    }
    
    /**
     * Constructs an instance.
     */
    private VolatilityDataCodec()
    {
    }
    
    /**
     * Serialize the ContractAction instance to disk store representation.
     *
     * @param context   the ContractAction instance.
     * @return  the serialized string that represents the ContractAction instance.
     */
    public String serialize(ContractAction context)
    {
        // The key property uses the eight-field vol-curve key format, which deserialize requires.
        String key = VolCurveKeyCodec.getInstance().serialize(context.getContractSpec());
        BigDecimal[] strikes = context.getStrikes();
        String volUnit = context.getVolUnit().name();
        long timeStamp = context.getTimeStamp();
        VolEstimateMethod volEstimateMethod = context.getVolEstimateMethod();
        
        Properties props = new Properties();
        props.setProperty(KEY_PROPERTY, key);
        props.setProperty(VOL_UNIT_PROPERTY, volUnit);
        props.setProperty(TIME_STAMP_PROPERTY, String.valueOf(timeStamp));
        props.setProperty(MIN_STRIKES_PROPERTY, formatStrikes(strikes));
        // A volatility is sampled at each strike in strike order, so on reading, the i-th
        // volatility pairs with the i-th strike.
        props.setProperty(VOLATILITIES_PROPERTY, formatVolatilities(strikes, context));

        // The estimate method is always written here, because deserialize reads it
        // unconditionally. Coefficients are written only for QUADFIT.
        props.setProperty(VOL_ESTIMATE_METHOD_PROPERTY, volEstimateMethod.name());
        if (VolEstimateMethod.QUADFIT.equals(volEstimateMethod))
        {
            props.setProperty(QUAD_COEFF_PROPERTY, formatQuadCoeffs(context.getQuadCoeffs()));
        }
        
        String result = PropertiesXml.toXmlString(props, null);
        return result;
    }

    /**
     * Recover the ContractAction instance from the disk store string.
     *
     * @param xmlSerializedContext   the ContractAction instance serialized to XML.
     * @return  the ContractAction instance.
     */
    public ContractAction deserialize(String xmlSerializedContext) 
    {
        Properties props = PropertiesXml.fromXmlString(xmlSerializedContext);
        String key = props.getProperty(KEY_PROPERTY);
        String strStrikes = props.getProperty(MIN_STRIKES_PROPERTY);
        String strVolUnit = props.getProperty(VOL_UNIT_PROPERTY);
        String strTimeStamp = props.getProperty(TIME_STAMP_PROPERTY);
        String strVolE = props.getProperty(VOL_ESTIMATE_METHOD_PROPERTY);
        String strQc = props.getProperty(QUAD_COEFF_PROPERTY);

        // cs is null when the key does not have eight fields, and it is passed on to the curve
        // unchecked.
        ContractSpec cs = VolCurveKeyCodec.getInstance().deserialize(key);
        BigDecimal[] strikes = parseStrikes(strStrikes);
        VolUnit volUnit = VolUnit.valueOf(strVolUnit);
        // A missing property fails here: Long.parseLong(null) throws NumberFormatException, and
        // Enum.valueOf with a null name throws NullPointerException.
        long timeStamp = Long.parseLong(strTimeStamp);
        VolatilityData vd = parseVolatilities(strikes, props.getProperty(VOLATILITIES_PROPERTY), cs, volUnit);
        VolEstimateMethod volEstimateMethod = VolEstimateMethod.valueOf(strVolE);
        if (VolEstimateMethod.QUADFIT.equals(volEstimateMethod))
        {
            // For QUADFIT the curve is built from the coefficients, and the parsed volatilities in
            // vd are not passed on.
            return new QuadFitVolCurve(timeStamp, cs, strikes, parseQuadCoeffs(strQc), -1, volUnit);
        }

        return new StrikeVolCurve(timeStamp, cs, strikes, vd, -1, volUnit);
    }

    /**
     * Converts volatility data into disk store representation.
     *
     * @param strikes   a strike's array.
     * @param context   the ContractAction instance.
     * @return  the disk store representation as a String.
     */
    private String formatVolatilities(BigDecimal[] strikes, ContractAction context)
    {
        StringBuilder builder = new StringBuilder();
        for (BigDecimal strike : strikes)
        {
            // The strike goes through double, so the lookup uses a possibly rounded strike. The
            // stored strike itself keeps full BigDecimal precision.
            double volatility = context.getVolatility(strike.doubleValue());
            builder.append(volatility).append("@");
        }
        
        // drop the trailing separator
        if (builder.length() > 0)
        {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }
    
    /**
     * Converts disk store representation of volatility data to the volatility data instance.
     *
     * @param strikes   a strike's array.
     * @param values    volatility values.
     * @param cs        the contract specification parsed from the disk store string.
     * @param volUnit   the volatility unit.
     * @return  the volatility data instance.
     */
    private VolatilityData parseVolatilities(BigDecimal[] strikes, String values, ContractSpec cs, VolUnit volUnit)
    {
        VolatilityData vd = new VolatilityData(cs, volUnit);

        // Needed because "".split("@") returns one empty token, which Double.parseDouble would
        // reject. An empty string means no strikes.
        if ("".equals(values))
        {
            return vd;
        }
        String[] t = values.split("@");
        int i = 0;
        for (String valueStr : t)
        {
            // Double.toString output parses back to the same double, so stored volatilities
            // round-trip exactly.
            double d = Double.parseDouble(valueStr);
            // Assumes there are no more volatilities than strikes. Extra values throw
            // ArrayIndexOutOfBoundsException.
            StrikeAndVolatility sv = new StrikeAndVolatility(strikes[i], new VolatilityValue(d, volUnit));
            vd.add(sv);
            i++;
        }

        return vd;
    }

    /**
     * Converts quadratic fit coefficients to the disk store representation.
     *
     * @param qc    the quadratic fit coefficients.
     * @return  the disk store representation as a String.
     */
    private String formatQuadCoeffs(double[] qc)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < qc.length; i++)
        {
            builder.append(Double.toString(qc[i])).append("@");
        }
        return builder.toString();
    }

    /**
     * Converts disk store representation of quadratic fit coefficients to the quadratic coefficients array.
     *
     * @param qc    the quadratic fit coefficients parsed from the disk store string.
     * @return  the quadratic coefficients array.
     */
    private double[] parseQuadCoeffs(String qc)
    {
        // An empty coefficient array is stored as "". That splits to one empty token, so
        // Double.parseDouble throws. A missing property gives null here and throws
        // NullPointerException.
        String[] qcStr = qc.split("@");
        double[] qcd = new double[qcStr.length];
        for (int i = 0; i < qcd.length; i++)
        {
            qcd[i] = Double.parseDouble(qcStr[i]);
        }
        return qcd;
    }
    
    /**
     * Converts strike array to the disk store representation.
     *
     * @param strikes   strike array.
     * @return  the disk store representation as a String.
     */
    private String formatStrikes(BigDecimal[] strikes)
    {
        StringBuilder builder = new StringBuilder();
        for (BigDecimal strike : strikes)
        {
            // BigDecimal.toString may use exponent notation, such as 1E+3. new BigDecimal parses
            // that back to the same value and scale.
            builder.append(strike.toString()).append("@");
        }

        // drop the trailing separator
        if (builder.length() > 0)
        {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Converts disk store representation of strikes to the strike array.
     *
     * @param strikeStr strike string.
     * @return  the strike array parsed from the disk store representation of strikes.
     */
    private BigDecimal[] parseStrikes(String strikeStr)
    {
        // An empty string must map to no strikes, because "".split("@") would give one empty
        // token and new BigDecimal("") throws.
        if ("".equals(strikeStr))
        {
            return new BigDecimal[0];
        }
        String[] t = strikeStr.split("@");
        List<BigDecimal> result = new ArrayList<>();
        for (String string : t)
        {
            result.add(new BigDecimal(string));
        }
        return result.toArray(new BigDecimal[result.size()]);
    }

}
