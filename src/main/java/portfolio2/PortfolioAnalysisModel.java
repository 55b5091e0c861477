/*
 * Holds one PortfolioRiskModel per AccountPortfolio in the PortfolioManager store, created through
 * the controller in store order when this object is constructed. Listener registration, confidence
 * index, init, shutdown, calculation activation and refresh are passed on to the models by walking
 * that list. Each loop stops after the first model when ControlFlags.bypass is set. The price
 * source is built lazily and reads the same list through getAnalysesOf.
 */
package portfolio2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

import app.jalvatra.TheoreticalPriceProvider;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;

public class PortfolioAnalysisModel implements PortfolioAnalysisIf
{
  /**
   * Raw list of PortfolioRiskModel objects; getAnalyses and getAnalysesOf return this list itself,
   * so changes made through them are seen by every loop here.
   */
  private final ArrayList analyses=new ArrayList();
  private TheoreticalPriceProvider priceSource=null;

  /**
   * @return a list of PortfolioRiskModel objects
   */
  public List getAnalyses()
  {
    return analyses;
  }

  public PortfolioAnalysisModel(PortfolioAnalysisController controller)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    List portfolios=PortfolioManager.getInstance().getStore().getPortfolios();
    Iterator i=portfolios.iterator();
    while (i.hasNext())  {
      // Each store entry must be an AccountPortfolio, or the cast throws and construction fails.
      AccountPortfolio portfolio=(AccountPortfolio) i.next();
      // each portfolio needs its own model for subscriptions and whatnot
      PortfolioRiskModel analysis=controller.createRiskModel(portfolio);
      analyses.add(analysis);
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  /**
   * Register a change listener for all contained portfolios.
   *
   * @param listener gets a callback when any portfolio has changed
   */
  public void addChangeListener(ChangeListener listener)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    Iterator i=analyses.iterator();
    while (i.hasNext())  {
      // Only models already in the list receive the listener; a model added to the list afterwards
      // does not.
      PortfolioRiskModel portfolio=(PortfolioRiskModel) i.next();
      portfolio.addChangeListener(listener);
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  public PortfolioIf getPortfolio()
  {
    // Returns the manager's whole store, not a single analysed portfolio.
    return PortfolioManager.getInstance().getStore();
  }

  public void setConfidenceIndex(int index)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    Iterator i=analyses.iterator();
    while (i.hasNext())  {
      PortfolioRiskModel portfolio=(PortfolioRiskModel) i.next();
      portfolio.setConfidenceIndex(index);
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  public void shutdown()
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    Iterator i=analyses.iterator();
    while (i.hasNext())  {
      PortfolioRiskModel portfolio=(PortfolioRiskModel) i.next();
      portfolio.shutdown();
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  public void init()
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    Iterator i=analyses.iterator();
    while (i.hasNext())  {
      PortfolioRiskModel portfolio=(PortfolioRiskModel) i.next();
      portfolio.init();
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  public TheoreticalPriceProvider getPriceSource()
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    TheoreticalPriceProvider result=priceSource;
    if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
      // Created on the first call and reused afterwards; the provider keeps this model and rereads
      // its analyses list on every request.
      if (priceSource==null)  {
        priceSource=new PriceSetProvider(this);
      }
      result=priceSource;
    }

    return result;
  }

  public void setModelCalculationActivated(boolean isActive)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    Iterator i=analyses.iterator();
    while (i.hasNext())  {
      PortfolioRiskModel portfolio=(PortfolioRiskModel) i.next();
      portfolio.setModelCalculationActivated(isActive);
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  /**
   * Refresh the RiskModel and the Analysis underneath.
   *
   * @param isActive when false every model starts listening; when true only
   *                 models without activated calculation do
   */
  public void refreshAnalyses(boolean isActive)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    Iterator i=analyses.iterator();
    while (i.hasNext())  {
      PortfolioRiskModel portfolio=(PortfolioRiskModel) i.next();
      boolean active=isActive;
      if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
        // isActive false short-circuits, so each model starts listening without its own activation
        // state being read.
        if (!active)  {
          portfolio.startListening();
          continue;
        }
        // With isActive true the model's own flag decides, e.g. a model with calculation activated
        // stops listening while one without it starts listening.
        active=portfolio.isModelCalculationActivated();
      }

      if (active)  {
        portfolio.stopListening();
        if (BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          portfolio.startListening();
        }
      }
      else  {
        portfolio.startListening();
      }
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        break;
      }
    }
  }

  /**
   * Static accessor through which PriceSetProvider reads the analyses list directly.
   */
  static ArrayList getAnalysesOf(PortfolioAnalysisModel model)
  {
    return model.analyses;
  }
}
