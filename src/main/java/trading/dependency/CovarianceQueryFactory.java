/*
 * Asks the var builder for confidence levels of contract ids, queuing ids through the expiring
 * hub's batching and taking answers as a CovarianceListener. Each answered id is published with
 * the levels the builder now holds, and ids reported as failed, or answered without levels, are
 * kept in failedIds so isBuffered treats them as settled. load reads the builder directly, so a
 * subscriber gets levels at once when they already exist.
 */
package trading.dependency;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

import portfolio2.IaContext;
import ia.var.CovarianceListener;
import ia.var.VarBuilder;

import jutils.Logger2;

/** Queries confidence levels from the var builder in batches */
public class CovarianceQueryFactory
 extends  ExpiringQueryHub implements CovarianceListener {
  private static final int MAX_BATCH = 10;

  private static final String NAME = "CfLevelFactory";
  
  /**
   * Ids whose last answer carried no levels; an id leaves the set when a later answer has levels.
   */
  private final Set failedIds = Collections.synchronizedSet(new HashSet());
  
  @Override
  protected String name() {
    return NAME;
  }
  
  public void onCovariance(VarBuilder caller, Set subjects) {
    for (Iterator it = subjects.iterator(); it.hasNext(); ) {
      Integer conId = (Integer) it.next();
      if (fetchLevels(conId) == null) {
        Logger2.warn(conId + " ConfidenceQuery Failed (1)");
        failedIds.add(conId);
      }
      else {
        failedIds.remove(conId);
      }
      // The levels are read again here, so the published array is what the builder holds at this
      // moment, null for an id without levels.
      publishValue(conId, fetchLevels(conId));
    }
  }
  
  public void onCovarianceFailed(VarBuilder caller, Set subjects, Set failures) {
    for (Iterator it = failures.iterator(); it.hasNext(); ) {
      Integer conId = (Integer) it.next();
      Logger2.warn(conId + " ConfidenceQuery Failed");
      failedIds.add(conId);
      publishValue(conId, null);
    }
  }

  public CovarianceQueryFactory() {
    // Refresh task delay and period of 2000 millis.
    super(2000);
  }
  
  public Double[] fetchLevels(Integer conId) {
    return IaContext.getInstance().getVarBuilder().getConfidences(conId.intValue());
  }
  
  public boolean isBuffered(Integer conId) {
    return failedIds.contains(conId)
      || IaContext.getInstance().getVarBuilder().getConfidences(conId.intValue()) != null;
  }
  
  protected void buffer(Integer conId) {
    Logger2.log("CovarianceQueryFactory: Buffer " + conId);
    // Goes through super so the hub's requery runs; calling requery here would come back to this
    // class and recurse without end.
    super.requery(conId);
  }

  @Override
  protected Timer timer() {
    return IaContext.getInstance().getSessionTimer();
  }

  @Override
  protected void queryAll(Set subject) {
    Logger2.log("CovarianceFactory: Query covariance " + subject);
    VarBuilder builder = IaContext.getInstance().getVarBuilder();
    // With no builder, these ids get no answer from this call.
    if (builder == null) return;
    builder.query(subject,this);
  }

  @Override
  protected int bufferSize() {
    return MAX_BATCH;
  }

  @Override
  protected void onBatchDone(Set completed) { }

  /** called from flow */
  @Override
  protected void requery(Object ref) {
    buffer((Integer)ref);
  }

  @Override
  public Object load(Object o) {
    return fetchLevels((Integer)o);
  }

}
