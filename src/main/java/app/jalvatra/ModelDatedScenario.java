package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.time.ExpiryDate;

import java.util.GregorianCalendar;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/**
 * Scenario wrapper whose identity is its scenario ID.
 */
public class ModelDatedScenario implements CustomScenarioITF {
  
  private final CustomScenarioITF delegate;
  
  private final ExpiryDate modelDate;
  
  /**
   * Creates a ModelDatedScenario for a specified CustomScenarioITF.
   * The model date is kept only when it differs from today.
   */
  public ModelDatedScenario(CustomScenarioITF delegate)
  {
    this.delegate = delegate;
    // Today is taken once, at construction, from a default-zone calendar.
    final ExpiryDate now = new ExpiryDate(new GregorianCalendar());
    ExpiryDate modelDate = delegate.getModelDate();
    // A model date equal to today is stored as null, so getModelDate returns null both
    // for no date and for today.
    if (modelDate!=null && now.compareDate(modelDate)!=0)
      this.modelDate = modelDate; 
    else
      this.modelDate = null; 
  }
   
  public ExpiryDate getModelDate()
  {
    return modelDate;
  }
  
  public ScenarioScalar getOptionVolatilityForExpiry(ConId ruId, ExpiryDate optExpiry)
  {
    return delegate.getOptionVolatilityForExpiry(ruId, optExpiry);
  }
  
  public String getScenarioId()
  {
    return delegate.getScenarioId();
  }
  
  public ScenarioScalar getUnderlyingPriceForConid(ConId ruId)
  {
    return delegate.getUnderlyingPriceForConid(ruId);
  }
  
  public ScenarioScalar getExercisePriceForConid(ConId optId, ExpiryDate optExpiry)
  {
    return delegate.getExercisePriceForConid(optId, optExpiry);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (other instanceof ModelDatedScenario)
    {
      ModelDatedScenario that = (ModelDatedScenario)other;
      // Equality uses only the scenario ID; the model date is ignored. hashCode agrees with this.
      // A null ID throws NullPointerException.
      return this.getScenarioId().equals(that.getScenarioId());
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    return getScenarioId().hashCode();
  }
  
  @Override
  public String toString()
  {
    StringBuilder b = new StringBuilder();
    b.append("scenarioID="+delegate.getScenarioId());
    if (modelDate!=null)
      b.append("modelDate="+modelDate.getDateString());
    return b.toString();
  }
  
}
