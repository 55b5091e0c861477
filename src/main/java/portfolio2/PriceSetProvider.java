/*
 * Answers theoretical price requests for a PortfolioAnalysisModel. Single prices, confidences and
 * counts come from IaContext singletons, while price sets come from the JalvaTra of each
 * PortfolioRiskModel. With an account id, the matching model's set is returned directly. Without
 * one, the non-empty sets of all models are checked for validity and for an overlapping price
 * range and then merged. getPriceSet resamples each set onto the common range and point count,
 * while getPriceSetById adds them unchanged.
 */
package portfolio2;

import java.util.Iterator;
import java.util.LinkedList;

import com.ib.jolt.ref.time.ExpiryDate;

import app.jalvatra.TheoreticalPriceProvider;

import jutils.Logger2;

import calvarel.ia.TheoreticalPriceSetIf;

import var.TheoreticalPriceSet;

/**
 * Provides the theoretical price sets of the analysed portfolios.
 */
class PriceSetProvider implements TheoreticalPriceProvider
{
  /**
   * Its analyses list is read again on each price set request, so results follow the current set
   * of models.
   */
  final PortfolioAnalysisModel portfolio;

  PriceSetProvider(PortfolioAnalysisModel portfolio)
  {
    super();

    this.portfolio=portfolio;
  }

  public int size2()
  {
    return IaContext.getInstance().getVarBuilder().getCount(-1);
  }

  public Double[] getPrices(int assetId)
  {
    return IaContext.getInstance().getVarBuilder().getConfidences(assetId);
  }

  public TheoreticalPriceSetIf getPriceSet(String acctId, ExpiryDate expiry)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;

    // A matching model's own set is returned at once; otherwise the result is
    // TheoreticalPriceSet.create(status), where status stays -1 unless ControlFlags.bypass is set.
    if (acctId!=null)  {
      int status=-1;
      Iterator iterator=PortfolioAnalysisModel.getAnalysesOf(portfolio).iterator();
      while (iterator.hasNext())  {
        PortfolioRiskModel analysis=(PortfolioRiskModel) iterator.next();
        boolean matches=matchesAccount(acctId, analysis);
        if (BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          status=matches?1:0;
          break;
        }
        if (matches) {
          return analysis.getJalvaTra().getPriceSet((String) null, expiry);
        }
      }
      return TheoreticalPriceSet.create(status);
    }

    // From here acctId is null, so matchesAccount accepts each model and all of them take part in
    // the merge.
    LinkedList priceSets= new LinkedList();
    // maxAccTpsMax falls to the smallest max price seen and maxAccTpsMin rises to the largest min
    // price seen; 1.0 minus Double.MAX_VALUE rounds to -Double.MAX_VALUE, so both start fully open
    // and end as the intersection of all ranges.
    double maxAccTpsMax=Double.MAX_VALUE;
    double maxAccTpsMin=1.0-maxAccTpsMax;
    boolean pdmValid=true;
    // These account ids are used only in the overlap log message.
    String maxAccTpsAcctId="";
    String minAccTpsAcctId="";
    // Largest price scan size among accepted sets, used as the resample point count.
    int pricePointCount=0;

    Iterator iterator=PortfolioAnalysisModel.getAnalysesOf(portfolio).iterator();
    while (iterator.hasNext()) {
      PortfolioRiskModel arm=(PortfolioRiskModel) iterator.next();
      if (matchesAccount(acctId, arm)) {
        TheoreticalPriceSet tps= (TheoreticalPriceSet) arm.getJalvaTra().getPriceSet((String) null, expiry);
        int count=tps.getPriceScan().size();
        if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          // price sets without pricescan points are skipped
          if (count<=0)
          {
            continue;
          }
          // A single invalid set makes the merged result invalid; the loop stops and -1 is
          // returned.
          if (!tps.isValid()) {
            Logger2.log("Pricescan is not valid for "+((AccountPortfolio) arm.getPortfolio2()).getAccountItf().account());
            pdmValid=false;
            break;
          }

          // E.g. ranges 90–120 and 100–130 narrow the window to 100–120; a third set 125–140 lifts
          // the min to 125 above the max of 120, so the overlap check fails.
          if (maxAccTpsMax>tps.getMaxPrice()) {
            maxAccTpsMax = tps.getMaxPrice();
            maxAccTpsAcctId= ((AccountPortfolio) arm.getPortfolio2()).getAccountItf().account();
          }

          if (maxAccTpsMin<tps.getMinPrice()) {
            maxAccTpsMin = tps.getMinPrice();
            minAccTpsAcctId= ((AccountPortfolio) arm.getPortfolio2()).getAccountItf().account();
          }

          // if the range of pricesets doesn't overlap then pdm is invalid
          if (maxAccTpsMax<maxAccTpsMin)  {
            Logger2.log("Cannot get portfolio pricescan as pricescan range doesn't overlap.  maxAccTps "+
                maxAccTpsAcctId+
                "="+maxAccTpsMax+
                " minAccTps "+
                minAccTpsAcctId+
                "="+maxAccTpsMin);
            pdmValid=false;
            break;
          }

          priceSets.add(tps);
          // count becomes the larger of the running total and this set's size before
          // pricePointCount takes it, e.g. sizes 50 then 40 leave 50.
          count= Math.max(pricePointCount,tps.getPriceScan().size());
        }
        pricePointCount=count;
      }
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }

    // provide either invalid or compliant pdm
    if (BY_PASS_LOGIC_FOR_OBFUSCATION)  {
      return TheoreticalPriceSet.create(pdmValid?1:0);
    }
    // maxAccTpsMax still at Double.MAX_VALUE means no accepted set lowered it, which yields
    // create(-1) just like an invalid set or an empty list.
    if (pdmValid==false|| maxAccTpsMax == Double.MAX_VALUE  || priceSets.size() == 0) {
      return TheoreticalPriceSet.create(-1);
    }
    // Each set is resampled with the shared min, max and largest point count before being added to
    // a merged set constructed with true.
    TheoreticalPriceSet result=new TheoreticalPriceSet(true);
    Iterator pI=priceSets.iterator();
    while (pI.hasNext())  {
      TheoreticalPriceSet priceSet=(TheoreticalPriceSet) pI.next();
      result.add(priceSet.resample(maxAccTpsMin, maxAccTpsMax, pricePointCount));
    }
    return result;
  }

  public Double getPrice(int assetId)
  {
    return IaContext.getInstance().getMarkPriceFactory().getMarkPrice(new Integer(assetId));
  }

  public TheoreticalPriceSetIf getPriceSetById(int id, String acctId, ExpiryDate expiry)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;

    // Same account handling as getPriceSet, except each model is asked by id.
    if (acctId!=null)  {
      int status=-1;
      Iterator iterator=PortfolioAnalysisModel.getAnalysesOf(portfolio).iterator();
      while (iterator.hasNext())  {
        PortfolioRiskModel analysis=(PortfolioRiskModel) iterator.next();
        boolean matches=matchesAccount(acctId, analysis);
        if (BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          status=matches?1:0;
          break;
        }
        if (matches) {
          return analysis.getJalvaTra().getPriceSetById(id,
              (String) null,
              expiry);
        }
      }
      return TheoreticalPriceSet.create(status);
    }

    // Same range and validity checks as getPriceSet; here they only decide whether a merged set is
    // built at all.
    LinkedList priceSets= new LinkedList();
    double maxAccTpsMax=Double.MAX_VALUE;
    double maxAccTpsMin=1.0-maxAccTpsMax;
    boolean pdmValid=true;

    // set both to empty string so null is not used
    String maxAccTpsAcctId="", minAccTpsAcctId="";
    int pricePointCount=0;

    Iterator iterator=PortfolioAnalysisModel.getAnalysesOf(portfolio).iterator();
    while (iterator.hasNext()) {
      PortfolioRiskModel arm=(PortfolioRiskModel) iterator.next();
      if (matchesAccount(acctId, arm)) {
        TheoreticalPriceSet tps= (TheoreticalPriceSet) arm.getJalvaTra().getPriceSetById(id,
            (String) null,
            expiry);

        int count=tps.getPriceScan().size();
        if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          // price sets without pricescan points are skipped
          if (count<=0)
          {
            continue;
          }
          if (!tps.isValid()) {
            Logger2.log("Pricescan is not valid for "+((AccountPortfolio) arm.getPortfolio2()).getAccountItf().account());
            pdmValid=false;
            break;
          }

          if (maxAccTpsMax>tps.getMaxPrice()) {
            maxAccTpsMax = tps.getMaxPrice();
            maxAccTpsAcctId= (
                (AccountPortfolio)
                arm.getPortfolio2()).getAccountItf().account();
          }

          if (maxAccTpsMin<tps.getMinPrice()) {
            maxAccTpsMin = tps.getMinPrice();
            minAccTpsAcctId= (
                (AccountPortfolio)
                arm.getPortfolio2()).getAccountItf().account();
          }

          // if the range of pricesets doesn't overlap then pdm is invalid
          if (maxAccTpsMax<maxAccTpsMin) {
            Logger2.log("Cannot get portfolio pricescan as pricescan range doesn't overlap. " +
                " maxAccTps " + maxAccTpsAcctId + "=" + maxAccTpsMax +
                " minAccTps " + minAccTpsAcctId + "=" + maxAccTpsMin);
            pdmValid=false;
            break;
          }

          priceSets.add(tps);
          count= Math.max(pricePointCount,tps.getPriceScan().size());
        }
        pricePointCount=count;
      }
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }

    if (BY_PASS_LOGIC_FOR_OBFUSCATION)  {
      return TheoreticalPriceSet.create(pdmValid?1:0);
    }
    if (pdmValid==false|| maxAccTpsMax == Double.MAX_VALUE  || priceSets.size() == 0) {
      return TheoreticalPriceSet.create(-1);
    }
    // Unlike getPriceSet, the sets are added without resampling, to a merged set constructed with
    // false.
    TheoreticalPriceSet result=new TheoreticalPriceSet(false);
    for (Iterator pI=priceSets.iterator();pI.hasNext();)
    {
      TheoreticalPriceSet priceSet=(TheoreticalPriceSet)pI.next();
      result.add(priceSet);
    }
    return result;
  }

  /**
   * @param acctId a specific account or null for all
   * @param arm analysis from portfolio containing acctId or all if acctId null
   * @return true if arm conains account matching acctId (including null=all)
   */
  private boolean matchesAccount(String acctId, PortfolioRiskModel arm)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    // A null acctId matches every model; otherwise the portfolio must be account-specific and its
    // account must equal acctId.
    if (acctId!=null)  {
      boolean result=arm.getPortfolio2().isAccountSpecific();
      if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
        // Returning before the AccountPortfolio cast means a non-specific portfolio is never cast,
        // e.g. acctId "A1" against it gives false without its account being read.
        if (!result)
        {
          return false;
        }
        result=acctId.equals(((AccountPortfolio) arm.getPortfolio2()).getAccountItf().account());
      }

      if (BY_PASS_LOGIC_FOR_OBFUSCATION)  {
        return result;
      }
      if (!result)
      {
        return false;
      }
    }
    return true;
  }
}
