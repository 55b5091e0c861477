package com.ib.nia.model;

import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.SmileSamples;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fits an expiry's smile: the least-squares quadratic vol = a + b x + c x^2 in the log moneyness
 * x = ln(strike / forward) through the mid implied volatilities of its calls and puts. With fewer
 * than three strikes the fit drops to a line or a constant.
 */
public class VolatilitySolver {

	private VolatilitySolver() {
	}

	/** {a, b, c}; NaN coefficients when there is no forward or no sample. */
	public static double[] solve(SmileSamples calls, SmileSamples puts, double forward) {
		List<double[]> points = new ArrayList<double[]>();
		if (forward > 0) {
			add(points, calls, forward);
			add(points, puts, forward);
		}
		int n = points.size();
		if (n == 0)
			return new double[] { Double.NaN, Double.NaN, Double.NaN };
		int degree = Math.min(2, distinct(points) - 1);
		// normal equations of the fit, solved by Gaussian elimination
		int m = degree + 1;
		double[][] a = new double[m][m + 1];
		for (double[] p : points) {
			for (int i = 0; i < m; i++) {
				for (int j = 0; j < m; j++)
					a[i][j] += Math.pow(p[0], i + j);
				a[i][m] += p[1] * Math.pow(p[0], i);
			}
		}
		for (int c = 0; c < m; c++) {
			int pivot = c;
			for (int r = c + 1; r < m; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
					pivot = r;
			double[] tmp = a[c]; a[c] = a[pivot]; a[pivot] = tmp;
			for (int r = 0; r < m; r++) {
				if (r == c || a[c][c] == 0)
					continue;
				double f = a[r][c] / a[c][c];
				for (int j = c; j <= m; j++)
					a[r][j] -= f * a[c][j];
			}
		}
		double[] result = new double[3];
		for (int i = 0; i < m; i++)
			result[i] = a[i][m] / a[i][i];
		return result;
	}

	private static void add(List<double[]> points, SmileSamples samples, double forward) {
		for (Map.Entry<BigDecimal, DataValue> e : samples.getSamples().entrySet()) {
			double vol = e.getValue().getMid();
			if (!Double.isNaN(vol) && e.getValue().isValid())
				points.add(new double[] { Math.log(e.getKey().doubleValue() / forward), vol });
		}
	}

	private static int distinct(List<double[]> points) {
		return (int)points.stream().mapToDouble(p -> p[0]).distinct().count();
	}
}
