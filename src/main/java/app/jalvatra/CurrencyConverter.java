package app.jalvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import portfolio2.IaContext;

import jalrotor.CurrencyInfo;
import jalrotor.PortfolioContext;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.MarketData;
import jclient.QuoteHandler;
import jclient.UpdateObserver;
import jclient.UpdateSource;

import jutils.Logger2;

import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskPositionDescriptors;


/** 
 * This class requests quotes for the currencies of registered positions.
 * usage:
 * //to observe a currency
 * CurrencyConverter cc=new CurrencyConverter ();
 * cc.onQuote(contractDetails);
 * 
 * //get formatted rate for a currency
 * FormattedDouble rate=cc.getRate (currency);
 * 
 * //register a position for calculate currency exchange rate.
 * cc.registerPosition (positionUpdate);
 * 
 * //unregister a position for calculate currency exchange rate.
 * cc.unregisterPosition (positionUpdate);
 * 
 */
public class CurrencyConverter implements QuoteHandler, UpdateObserver
{
  /** a constant for exchange rate equals to 1. */
  public final static FormattedDouble UNIT_RATE=new FormattedDouble(new Double(1.0), "1.0");
  
  /** ecByCurrency is key-value of (String,ContractDetails). It stores ContractDetails for all observing currencies. 
   */  
  private final Hashtable ecByCurrency;

  /** positionsByCurrency is a key-value map of (String, Set),
   *  where set contains the PositionUpdate related to this currency as key 
   */
  private final Hashtable positionsByCurrency;

  /** rates is a key-value hashtable of (String,FormattedDouble), current exchange rate for currency.
   */
  private final Hashtable rates;

  /** updated currency.
   */
  private final HashSet changedCurrencies;
  
  /** base currency.
   */
  private String baseCurrency; 
  
  /** retrieve base currency.
   * @return String for base Currency.
   */
  public String getBaseCurrency()
  {
    return baseCurrency;
  }

  /**
   * constructor for CurrencyConverter. 
   */
  public CurrencyConverter()
  {
    ecByCurrency = new Hashtable();
    positionsByCurrency = new Hashtable();
    rates = new Hashtable();
    changedCurrencies = new HashSet();
    // get base currency from the account's settings.
    PortfolioContext am = ClientSession.getInstance().getAccountSettings();
    if (am.getBaseCurrency() != null)
    {
      baseCurrency = ClientSession.getInstance().getAccountSettings().getBaseCurrency();
      // The base currency always has a rate of exactly 1.
      rates.put(baseCurrency,UNIT_RATE);
    }
    else
    {
      //no base currency in AccountManager. 
      Logger2.info("AccountManger has no base currency. Use USD as base currency");
      baseCurrency = "USD";
      rates.put(baseCurrency,UNIT_RATE);
    }
  }

  /** get exchange rate for currency.
   * @param currency, String represents currency
   * @return FormattedDouble for exchange rate. Null if no rate found
   */
  public FormattedDouble getRate(String currency)
  {
    return (FormattedDouble)rates.get(currency);
  }

  /** get updated currencies.
   * @return ArrayList, Positions to be refreshed. 
   */
  public ArrayList drainChanged()
  {
    String[] changed;
    synchronized (this)
    {
      // Snapshots and clears under the same lock as onQuoteUpdate. Symbols added while positions
      // are being updated are kept for the next drain.
      changed = (String[])changedCurrencies.toArray(new String[changedCurrencies.size()]);
      changedCurrencies.clear();
    }
    ArrayList result = new ArrayList();
    for (String c : changed)
    {
      // Never null here, because onQuoteUpdate stores the rate before it marks the symbol as
      // changed. The rate read may be newer than the one that marked it.
      FormattedDouble fd = (FormattedDouble)rates.get(c);
      Set positions = (Set)positionsByCurrency.get(c);
      if (positions != null && positions.size() > 0)
      {
        // Create positions iterator.
        Iterator itr = positions.iterator();
        while (itr.hasNext())
        {
          PositionUpdate p = (PositionUpdate)itr.next();
          p.setExtAttrByEAD(RiskPositionDescriptors.CURRENCY_CONVERSION_RATE, fd);
          result.add(p);
        }
      }
    }
    return result;
  }

  /** Register a PositionUpdate for currency converter, it will start Quote feed to get currency rate.
   * Unregister should be called when PositionUpdate is dead.
   * @param position
   */
  public void registerPosition(PositionUpdate position)
  {
    // Get settlement currency from ContractRisk
    String currency = (String)position.getContractRisk().getContractParameter().getExtendedAttribute(ContractParameterDescriptors.SETTLEMENT_CURRENCY);

    // A position without a settlement currency is not tracked and never gets a rate.
    if (currency == null)
    {
      return;
    }
    // When position's currency is same as baseCurrency.
    if (currency.equals(baseCurrency))
    {
      // Base-currency positions get the unit rate at once and are not tracked, so they never
      // appear in drainChanged.
      position.setExtAttrByEAD(RiskPositionDescriptors.CURRENCY_CONVERSION_RATE,UNIT_RATE);
      return;
    }
    // Retrieve positions by key currency.
    Set positions = (Set)positionsByCurrency.get(currency);
    //If positions are null,create positions for the key currency.
    if (positions == null)
    {
      positions = Collections.synchronizedSet(new HashSet());
      // Entries are never removed from this map. A set can be left empty after unregisterPosition.
      positionsByCurrency.put(currency, positions);
    }
    //add position to positions.
    positions.add(position);
    //retrieve ContractDetails from ecByCurrency by keyed on currency.
    ContractDetails ec = (ContractDetails)ecByCurrency.get(currency);
    if (ec == null)
    {
      // Request the contract for the currency pair.
      ClientSession.getInstance().getQuoteService().requestQuote(currency, baseCurrency, "IDEAL", ClientSession.getInstance(), this);
      return;
    }
    
    //register ec to Quote.
    MarketData qo = ec.getMarketData();
    // Several positions share one quote, so the listener is added only once.
    if (qo.isObservedBy(this)) 
    {
      return;
    }
    ec.getMarketData().observe(this, 4);
    IaContext.getInstance().getSessionTimer().observe(ec);
  }

  /** unregister PositionUpdate for given position.
   * @param position
   */
  public void unregisterPosition(PositionUpdate position)
  {
    String currency = (String)position.getContractRisk().getContractParameter().getExtendedAttribute(ContractParameterDescriptors.SETTLEMENT_CURRENCY);
    if (currency == null)
    {
      return;
    }
    // Retrieve position by key currency
    Set positions = (Set)positionsByCurrency.get(currency);
    if (positions == null)
    {
      return;
    }
    //remove position
    positions.remove(position);
    //Return when positions still has un-removed PositionUpdate in it.
    if (positions.size() != 0)
    {
      return;
    }
    //retrieve contractdetails (EC) for key currency.
    ContractDetails ec = (ContractDetails)ecByCurrency.get(currency);
    if (ec== null)
    {
      return;
    }
    //unregister it to Quote
    ec.getMarketData().unobserve(this);
  }
  
  /** get exchange rate for a contract. If no rate is known and it is not the base currency,
   * the rate is derived from the account's currency table.
   */
  public FormattedDouble getRateForConid(Integer contractId)
  {
    ContractDetails ec = (ContractDetails)IaContext.getInstance().getDependencyN().load(contractId);
    if (ec==null)
    {
      Logger2.error("Cannot convert Currency (no ec) for " + contractId);
      return null;
    }
    String currency = ec.getCurrency();
    if (currency == null)
    {
      Logger2.error("Cannot convert Currency (ec has no currency) for " + contractId);
      return null;
    }
    FormattedDouble rate = getRate(currency);
    if (rate != null)
    {
      return rate;
    }
    //if no rate found,check if it is base currency return UNIT_RATE. 
    PortfolioContext am = ClientSession.getInstance().getAccountSettings();
    String baseCurrency = getBaseCurrency();
    if (baseCurrency.equals(currency))
    {
      return UNIT_RATE;
    }
    PortfolioContext table = am;
    if (table == null)  return null;
    CurrencyInfo ci = table.find(currency);
    CurrencyInfo ui = table.find(baseCurrency);
    // no ci/ui return null
    if (ci != null && ui != null)
    {
      // Cross rate from the currency table, for example 0.75 / 1.5 = 0.5. It is not stored in
      // rates. If either currency is missing, the method returns null.
      Double price = new Double(ci.getRate() / ui.getRate());
      String formatted = ClientSession.getInstance().getPriceFormatter(ec).format(price.doubleValue(), null);
      rate = new FormattedDouble(price, formatted);    
    }
    return rate;
  }
  

  /**
   * Update event handler.
   */
  public void onUpdate(UpdateSource quote)
  {
    MarketData qe = (MarketData)quote;
    ContractDetails ec = qe.getContract();
    double price = qe.getMarketPrice();
    String formatted = ClientSession.getInstance().getPriceFormatter(ec).format(price, null);
    // A price of Double.MAX_VALUE is ignored, so the last stored rate stays in place.
    if (price != Double.MAX_VALUE)
    {
      FormattedDouble rate = new FormattedDouble(new Double(price), formatted);
      // Stored under the contract symbol, which drainChanged uses to find positions by settlement
      // currency, so the two must match.
      rates.put(ec.getSymbol(), rate);
      synchronized (this)
      {
        changedCurrencies.add(ec.getSymbol());
      }
    }
  }

  public void onQuote (ContractDetails ec)
  {
    String currency = ec.getSymbol();
    Logger2.info("Riskfeeder observing " + currency + "-" + baseCurrency);
    // Once stored here, later registerPosition calls subscribe to this contract instead of
    // requesting it.
    ecByCurrency.put (currency, ec);
    ec.getMarketData().observe (this, 4);
    IaContext.getInstance ().getSessionTimer ().observe (ec);
  }
}
