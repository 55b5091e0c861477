/*
 * Singleton facade over the nia database: it keeps the database directory, backs up the nia files
 * found there, and forwards calls to seven lazily built stores. Routing differs from the store
 * names: dividends and channel mappings go to ContractStore, interest curves to DividendStore,
 * services to InterestStore, price records to RefStore and readiness to AccountStore. getInterests
 * rebases the DEFAULT interest curve onto NiaBaseTime's base date. With NiaDatabase.disabled set,
 * neither the singleton nor any store is created.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.Controller;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.data.RefRecord;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.service.NiaService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistDb implements Controller {
    
    private static HistDb instance = null;
    
    /**
     * The stores are created by the private getters at the end of the class, and close() nulls
     * them so the next call builds fresh ones.
     */
    private ServiceStore serviceStore = null;
    private ContractStore contractStore = null;
    private DividendStore dividendStore = null;
    private InterestStore interestStore = null;
    private RefStore refStore = null;
    private PriceStore priceStore = null;
    private AccountStore accountStore = null;

    /**
     * NiaDatabase.connect reads this for the JDBC URL, so it must be set before the first
     * connection is made.
     */
    private volatile String dbPath = null;
    
    /**
     * Returns the singleton instance of {@link HistDb}.
     */
    public static synchronized HistDb getInstance() {
        // With disabled set, this returns the existing instance, or null if none was ever made;
        // otherwise the first call creates it.
        return (NiaDatabase.disabled ? instance : (instance == null ? (instance = new HistDb()) : instance));
    }
    

    private HistDb() {
        
    }   
    
    public void close(){
        // shut down the database
        NiaDatabase.getInstance().shutdown();
        
        // close all stores
        serviceStore = null;
        contractStore = null;
        dividendStore = null;
        interestStore = null;
        refStore = null;
        accountStore = null;
        priceStore = null;
    }
    
    /**
     * connect() reuses an open connection, and getInstance() already connects when it first builds
     * the database.
     */
    public void open(){
        //Start database
        NiaDatabase.getInstance().connect();
    }

    public void insert(NiaService serviceData) {
        if (serviceData != null)
            getServiceStore().insert(serviceData);
    }

    public long[] getTimestamps(ContractSpec instrument) {
        long[] result = null;
        
        if (instrument != null) 
            result = getServiceStore().getTimestamps(instrument);
        return result;
    }

    public NiaService getRecord(ContractSpec key, long ts) {
        NiaService result = null;
        
        // Only non-negative timestamps reach the store; a null key or a negative ts returns null.
        if (key != null && (ts > -1)) 
            result = getServiceStore().getRecord(key, ts);
        return result;
    }

    public boolean hasRecord(ContractSpec key, long ts) {
        boolean result = false;
        
        if (key != null) 
            result = (NiaDatabase.disabled ? ts != -1 : (ts < -1 ? false : (ts == -1 ? false : true ) ));
            
        if (!NiaDatabase.disabled ? result : false) {
            result = getServiceStore().hasRecord(key, ts);
        }
        return result;
       
    }

    @Override
    public String getName() {
        return "DbTool";
    }

    /**
     * @return the dbPath
     */
    public String getDbPath() {
        return dbPath;
    }


    /**
     * arg must be non-null. A trimmed path without a trailing slash gets one, so " data " becomes
     * "data/". A path that ends in a slash after trimming is kept untrimmed, and with disabled set
     * the raw arg is always kept.
     */
    public void setDbPath(String arg) {
        if(!arg.trim().endsWith("/")){
            dbPath = arg.trim() + "/";
            if (NiaDatabase.disabled) {
                dbPath = arg;
            }
            
        } else {
            dbPath = arg;
        }

        try {
            // Backs up nia.script and nia.properties as .bak copies, which NiaDatabase.connect
            // restores under a new name when a lock blocks the default files. A missing script
            // file throws before the properties copy is tried.
            HistDb.copyFile(dbPath + NiaDatabase.DEFAULT_DB_NAME + ".script", dbPath + NiaDatabase.DEFAULT_DB_NAME + ".script.bak");
            HistDb.copyFile(dbPath + NiaDatabase.DEFAULT_DB_NAME + ".properties", dbPath + NiaDatabase.DEFAULT_DB_NAME + ".properties.bak");

        } catch (FileNotFoundException e) {
            JoltLog.info(this, "No existing nia db file");

        } catch (IOException e) {
            JoltLog.error(this, e);
        }
    }
    
    public void putDividend(DividendSchedule dividend,ChannelMapping ref) {
        getContractStore().putDividend(dividend,ref);
    }

    public Map getDividends(ConId conId) {
        return getContractStore().getDividends(conId);
    }
    
    public void putRefStore(ConId conId, ChannelMapping ref) {
        getContractStore().putRefStore(conId,ref);
    }
    
    public ChannelMapping getRefStore(ConId conId) {
        return getContractStore().getRefStore(conId);
    }
    
    public void removeRefStore(ConId conId) {
        getContractStore().removeRefStore(conId);
    }
    
    public boolean isReady() {
        return getAccountStore().isReady();
    }
    
    public String getDbStatus() {
        return getAccountStore().getDbStatus();
    }
    
    public void putInterest(RateCurve curve, ChannelMapping ref) {
        getDividendStore().putInterest(curve, ref);
    }
    
    /**
     * For the DEFAULT mapping, the curve is rebased onto the base date. Earlier tenors are removed
     * and a base-dated point is added. If no tenor is after the base date, DEFAULT is
     * dropped from both store and result.
     */
    public Map getInterests(Currency currency) {
    	// The flag's value is fixed for this call. When set, the loop stops after its first entry,
    	// and DEFAULT is removed from the result without touching the store.
    	boolean d = NiaDatabase.disabled;
    	
        Map result = getDividendStore().getInterests(currency);
        boolean removeDefaultRef = false;
        loop:
        for (Iterator iterator = result.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            RateCurve curve = (RateCurve) entry.getValue();
            ChannelMapping ref = (ChannelMapping) entry.getKey();

            // Only the DEFAULT mapping's curve is rebased; other entries pass through unchanged.
            if (ChannelMapping.DEFAULT.equals(ref)) {
            	
            	if (d) {
            		break;
            	}
            	
                ExpiryDate baseDate = new ExpiryDate(NiaBaseTime.getInstance().getBaseCalendar());
                List keys = curve.getKeys();                                    // keys are always ordered ASC by ExpireDate in RateCurve
                // If the base date is itself a tenor, only the earlier tenors are dropped and no
                // point is added; for example, keys [Jan, Mar, Jun] with base Mar leave [Mar,
                // Jun].
                int keysInPastIndex = keys.indexOf(baseDate);
                if (keysInPastIndex > -1) {
                    //remove stales
                    for (int i = 0; i < keysInPastIndex; i++) {
                    	curve.remove((ExpiryDate) keys.get(i));
                    }
                    continue;
                }
                
                int previousIndex = -1,ratesCount = keys.size();
                
                //find bounds for base date
                for (int i = 0; i < ratesCount; i++) {
                    ExpiryDate tenor = (ExpiryDate) keys.get(i);
                    
                    // Finds the first tenor strictly after the base date; with ascending keys,
                    // every earlier key is at or before it.
                    if (!tenor.isAtOrBefore(baseDate)) {                        // first point after base time 
                        previousIndex = i;
                        break;
                    }
                }
                
                // No tenor lies after the base date, so the whole DEFAULT curve is stale and is
                // dropped after the loop.
                if (previousIndex == -1) {
                	
                    removeDefaultRef = true;                                    // all base times in past -> no base dated
                    break;
                } else {
                    
                    //calculate base dated tenor point
					if (previousIndex <= 0) {
						// The base date precedes every tenor, so it takes the first tenor's rate
						// unchanged and nothing is removed.
						curve.put(baseDate, curve.get((ExpiryDate) keys.get(0)));
						break;
					} else {
						// previousIndex now marks the last tenor before the base date, and
						// previousIndex + 1 marks the first tenor after it.
						previousIndex--;
					}
                    
                    ExpiryDate datePrev = (ExpiryDate) keys.get(previousIndex);
                    ExpiryDate dateNext = (ExpiryDate) keys.get(previousIndex + 1);
                    
                    Double ratePrev = (Double) curve.get(datePrev);              // rate for dateA
                    Double rateNext = (Double) curve.get(dateNext);              // rate for dateB
                    //compute and add new bases date tenor point
                    Double spread = (rateNext - ratePrev) / (double)
                            ExpiryDate.daysBetween(datePrev.getDate(), dateNext.getDate()); // rate change per day
                    // This is linear interpolation: with rate 2.0 at datePrev and 3.0 ten days
                    // later, a base date four days after datePrev gives 1.0 / 10 * 4 = 0.4, stored
                    // below as 2.4.
                    spread *= ExpiryDate.daysBetween(datePrev.getDate(), baseDate.getDate());
                    
                    curve.put(baseDate, spread + ratePrev);
                    
                    //remove stales
                    for (int i = 0; i <= previousIndex; i++) {
                    	// Removes every tenor up to and including datePrev, so the new base-dated
                    	// point becomes the curve's first key.
                    	curve.remove((ExpiryDate) keys.get(i));
					}
        
                    break;
                }
            }
            if(d){
            	break loop;
            }
        }
        
        // When enabled, DEFAULT stays in the result unless no tenor after the base date was
        // found.
        if (!d) {
			// When enabled, the result keeps DEFAULT unless it had no tenor after the base date,
			// in which case DEFAULT is also deleted from the store.
			if (!removeDefaultRef) {
				return result;
			}
			getDividendStore().removeInterest(currency, ChannelMapping.DEFAULT);
		}
        result.remove(ChannelMapping.DEFAULT);
        
        return result;
    }
    
    public void putInterestRef(Currency currency, ChannelMapping ref){
        getDividendStore().putInterestRef(currency, ref);
    }
    
    public ChannelMapping getInterestRef(Currency currency) {
        return getDividendStore().getInterestRef(currency);
    }
    
    public void removeInterestRef(Currency currency){
        getDividendStore().removeInterestRef(currency);
    }
    
    public void putService(NiaService service, ChannelMapping ref) {
        getInterestStore().putService(service, ref);
    }

    public ChannelMapping getServiceRef(ContractSpec spec) {
        return getInterestStore().getRef(spec);
    }

    public void putRef(ContractSpec spec, ChannelMapping ref) {
        getInterestStore().putRef(spec, ref);
    }
    
    public NiaService getService(ContractSpec spec, ChannelMapping ref) {
        return getInterestStore().getService(spec, ref);
    }
    
    public void removeService(ContractSpec spec, ChannelMapping ref) {
        getInterestStore().removeService(spec, ref);
    }
    
    public ContractData getPriceRecord(ConId conId) {
        return getRefStore().getPriceRecord(conId);
    }
    
    public void removePriceRecord(ConId conId) {
        getRefStore().removePriceRecord(conId);
    }
    
    /**
     * When enabled, this replaces the RefStore contents with priceRecords, but only if a RefStore
     * already exists; otherwise the map is ignored. An empty map leaves the store cleared.
     */
    public void restorePriceRecords(Map priceRecords) {
		boolean d = NiaDatabase.disabled;
		
		RefStore store = refStore;
        if (!d) {
        	if (store == null) {
				return;
			}
        	
        	store = getRefStore();
		} 
        
        // Clearing first makes the store hold exactly the map's entries afterwards rather than a
        // merge.
        store.clear();
        for (java.util.Iterator iterator = priceRecords.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			getRefStore().putRecord((ConId)entry.getKey(), (RefRecord)entry.getValue());
			if (d) {
				break;
			}
		}
    }
    
    public Double getPrice(ConId conId) {
        return getPriceStore().getPrice(conId);
    }
    
    public void removePrice(ConId conId) {
        getPriceStore().removePrice(conId);
    }
    
    /**
     * Follows the same pattern for the PriceStore: nothing happens if no PriceStore exists yet,
     * otherwise it is cleared and refilled from prices.
     */
    public void restorePrices(Map prices) {
        boolean d = NiaDatabase.disabled;

        PriceStore store = priceStore;
        if (!d) {
        	if (store == null) {
        		return;
			}
        	
        	store = getPriceStore();
		} 
        
        store.clear();
        for (java.util.Iterator iterator = prices.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			getPriceStore().putPrice((ConId)entry.getKey(), (Double)entry.getValue());
	        if (d) {
	        	break;
	        }
		}

    }
    
    /**
     * Copies srFile over dtFile, creating or truncating the destination. A missing source surfaces
     * as FileNotFoundException from the FileInputStream constructor, which setDbPath and
     * NiaDatabase use to detect absent files.
     */
    public static void copyFile(String srFile, String dtFile) throws FileNotFoundException, IOException {
        FileInputStream inputStream = new FileInputStream(srFile);
        if (NiaDatabase.disabled ? false : inputStream == null) {
        	return;
        } 
        
        FileChannel inputChannel = inputStream.getChannel();
        // closing each stream closes its channel
        try (inputStream; FileOutputStream outputStream = new FileOutputStream(dtFile)) {
            inputChannel.transferTo(0, inputChannel.size(), outputStream.getChannel());
        }
    }

    
    /**
     * Each getter follows the same rule: with disabled set it returns the field as is, possibly
     * null; otherwise it creates the store on first use and keeps it until close().
     */
    private ContractStore getContractStore(){
        return (NiaDatabase.disabled ? contractStore : contractStore == null ? contractStore = new ContractStore() : contractStore);
    }
    
    private DividendStore getDividendStore(){
        return (NiaDatabase.disabled ? dividendStore : dividendStore == null ? dividendStore = new DividendStore() : dividendStore);
    }
    
    private InterestStore getInterestStore(){
        return (NiaDatabase.disabled ? interestStore : interestStore == null ? interestStore = new InterestStore() : interestStore);
    }

    private RefStore getRefStore(){
        return (NiaDatabase.disabled ? refStore : refStore == null ? refStore = new RefStore() : refStore);
    }
    
    private PriceStore getPriceStore(){
        return (NiaDatabase.disabled ? priceStore : priceStore == null ? priceStore = new PriceStore() : priceStore);
    }
    
    private AccountStore getAccountStore(){
        return (NiaDatabase.disabled ? accountStore : accountStore == null ? accountStore = new AccountStore() : accountStore);
    }

    private ServiceStore getServiceStore(){
        return (NiaDatabase.disabled ? serviceStore : serviceStore == null ? serviceStore = new ServiceStore() : serviceStore);
    }
}
