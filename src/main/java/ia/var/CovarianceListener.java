package ia.var;

import java.util.Set;

/** Told when the var builder has the confidence levels of a batch of contracts, or of those it could not get. */
public interface CovarianceListener {
  void onCovariance(VarBuilder caller, Set subjects);

  void onCovarianceFailed(VarBuilder caller, Set subjects, Set failures);
}
