/*
 * Caches commission records for each trading day, keyed by normalized reference id, and saves them
 * to a data file named for the day of the week. onTrade turns field 52 of a FIX message into a
 * date header and a day-of-week tag. It looks up or creates the cache for that header in a shared
 * registry, then stores the record and pushes it into either the live execution or the stored
 * past-day execution. New records mark the cache dirty and schedule the delayed flusher; readFile
 * reloads the saved records. onExit and onOvernight cancel pending flushes and write every cache,
 * and onOvernight also empties the registry.
 */
package talrenex;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import feature.filestorage.FileStore;
import iserver.ServerContext;
import jalrotor.trades.ExecutionReport;
import jclient.ClientSession;
import jclient.OrderEntry;
import jextend.OrderHooks;
import jfix.CommissionInfo;
import jfix.FixFields;
import jutils.DateUtil;
import jutils.FileUtil;
import jutils.Logger2;
import jutils.thread.DelayedTask;

public class CommissionCache {
	/**
	 * Delay, in milliseconds, given to the flusher task.
	 */
	private static final int TIMEOUT_MS = 5000;
	
	/**
	 * Fallback registry of caches keyed by header, created lazily and used only when the server
	 * context supplies no shared cache map.
	 */
	private static Map instances;

	/**
	 * Commission records keyed by normalized reference id; the first record stored for an id wins
	 * and later ones are ignored.
	 */
	private final Map records = new HashMap();
	/**
	 * Set when a record arrives from a trade and cleared only after a write succeeds; records
	 * loaded from the file leave it unchanged.
	 */
	private boolean dirty;
	
	/**
	 * Client file named after the day-of-week tag, for example commission.3.dat for tag 3; empty
	 * when running as a server.
	 */
	private final String filePath;
	/**
	 * Formatted trade date; it keys the registry and is written as the file's first line, so
	 * readFile can reject a file from another date.
	 */
	private final String header;
	private final String tag;
	private final boolean readOnly;
	/**
	 * True when the header equals today's date text; it decides whether live executions or the
	 * stored report get updated.
	 */
	private final boolean today;
	
    private final DelayedTask flusher = DelayedTask.create(TIMEOUT_MS, new RiskCalculator(this));    
	
    public static Map instances() {
    	Map shared = ServerContext.getInstance().getCacheMap();
    	if (shared != null) {
    		return shared;
    	}
    	if (instances == null) {
    		instances = new HashMap();
    	}
    	return instances;
    }
    
	/**
	 * Returns the cache registered under header, creating and registering one on a miss; tag and
	 * today count only on the first call for a header.
	 */
	public static CommissionCache getInstance(String tag, String header, boolean today) {
		CommissionCache result = (CommissionCache) instances().get(header);
		if (result == null) {
			result = new CommissionCache(tag, header, today);
			instances().put(header, result);
		}
		return result;
	}
	
	private CommissionCache(String tag, String header, boolean today) {
		filePath = ServerContext.getInstance().isServer() ? "" : ClientSession.getInstance().getDataDir() + "commission." + tag + ".dat";
		readOnly = ClientSession.getInstance().isReadOnly();		
		this.header = header;
		this.tag = tag;
		this.today = today;
	}
	
	/**
	 * Example: a trade sent on a Tuesday gives tag "3" (Calendar.TUESDAY), so all Tuesdays share
	 * commission.3.dat and the header tells their dates apart.
	 */
	public static void onTrade(FixFields fields) {
		DateUtil ts = DateUtil.parse(fields.getString(52));
		String commHeader = ts.format();
		String commTag = String.valueOf(ts.get(Calendar.DAY_OF_WEEK));
		CommissionCache.getInstance(commTag, commHeader, commHeader.equals(DateUtil.todayText())).store(new CommissionInfo(fields), false);
	}
	
	private synchronized void store(CommissionInfo ci, boolean fromFile) {		
		// Double.MAX_VALUE marks a missing commission price, so such records are neither cached
		// nor applied.
		if (ci.getCommission().getPrice() == Double.MAX_VALUE) {
			return;
		}		
				
		String refId = RefIdUtil.normalize(ci.getRefId(), true);
		// A duplicate returns before anything is applied, so a repeated fill never updates an
		// execution twice.
		if (records.containsKey(refId)) {
			return;
		}
		records.put(refId, ci);
		// records loaded from the file are only cached
		if (fromFile) {
			return;
		}
		// Today's records update live executions from the exec manager; older ones update the
		// execution report kept in the file store under this cache's tag.
		if (today) {
			applyToRecord(refId, ci);
		} else {
			applyToExRecord(refId, ci);
		}
		
		// Read-only sessions still mark the cache dirty but never schedule a flush.
		dirty = true;
		if (!readOnly) {
			flusher.schedule();
		}
	}
	
	/**
	 * Finds the execution in the session's exec manager. If found, it sends the old and new price
	 * to any commission notifier before overwriting. When the price base changed, it reruns the
	 * order hooks for the owning order and refreshes that order's window table.
	 */
	private static void applyToRecord(String refId, CommissionInfo ci) {
		ExecManager tm = ClientSession.getInstance().getExecManager();
		if (tm == null) {
			return;
		}				
		TradeExecution record = tm.find(refId);
		if (record != null) {
			PriceRecord newValue = ci.getCommission();
			if (ClientSession.getInstance().hasCommissionNotifier()) {
				ClientSession.getInstance().getCommissionNotifier().notifyChange(record, record.getPriceBase(), newValue.getPrice());
			}
			// Computed before the setters run, so it compares against the value held until now.
			boolean changed = newValue.getPrice() != record.getPriceBase();
			record.setPriceRecord(ci.getCommission(), true);
			record.setStopPriceValue(ci.getStopPriceValue(), true);
			record.setOldPriceValue(ci.getOldPriceValue(), true);
			if (changed) {
				OrderEntry entry = ClientSession.getInstance().getOrderRegistry()
					.find(record.getOrderId());
				if (entry != null) {
					OrderHooks.update(entry);
					if (entry.getWindow() != null) {
						entry.getWindow().getTable().refresh();
					}
				} 
			}
		}
	}

	/**
	 * Updates a past-day execution held in the EX_REPORT entry of the file store for this tag,
	 * with no notification or order refresh; a missing report or execution is ignored.
	 */
	private void applyToExRecord(String refId, CommissionInfo ci) {
		ExecutionReport tm = (ExecutionReport) FileStore.get(tag, "EX_REPORT");
		if (tm == null) {
			return;
		}				
		TradeExecution e = tm.find(refId);
		if (e == null) {
			return;
		}
		e.setPriceRecord(ci.getCommission(), false);		
		e.setStopPriceValue(ci.getStopPriceValue(), false);		
		e.setOldPriceValue(ci.getOldPriceValue(), false);                
	}

	
	/**
	 * Returns null when no record exists for the id.
	 */
	public synchronized String getText(String refId) {
		CommissionInfo ci = (CommissionInfo) records.get(RefIdUtil.normalize(refId, true));
		if (ci == null) {
			return null;
		}
		return ci.getText();
	}
	
	public synchronized boolean contains(String refId) {
		return records.containsKey(RefIdUtil.normalize(refId, true));
	}

	public synchronized void clear() {
		records.clear();
	}

	public static void onExit() {
		Collection ccs = instances().values();
        for (Iterator it = ccs.iterator(); it.hasNext();) {
        	CommissionCache cache = (CommissionCache) it.next(); 
        	cache.shutdown();
        } 
	}
	
	/**
	 * Cancels any pending flush first, so no scheduled write follows this final one.
	 */
	private void shutdown() {
		flusher.removeScheduledTasks();
		writeFile();
	}
	
	/**
	 * Read-only sessions and empty caches delete the file instead of writing it. Otherwise the
	 * file is rewritten only when dirty: the header line, then one line per record, each ending in
	 * CRLF. If writing throws, dirty stays set, so a later call tries again.
	 */
	private synchronized void writeFile() {
		if (readOnly || records.isEmpty()) {
			FileUtil.delete(filePath);
			return;
		}
		if (!dirty) {
			return;
		}
    	try {
    		FileOutputStream fos = new FileOutputStream(filePath);
    		try {
    			fos.write((header + "\r\n").getBytes());
    			for (Iterator it = records.values().iterator(); it.hasNext();) {
    				CommissionInfo ci = (CommissionInfo) it.next();
        			fos.write((ci.toString() + "\r\n").getBytes());
    			}
    		} finally {
    			fos.close();
    		}
    		dirty = false;
    	} catch (Exception ex) {
    		Logger2.logException("Failed to write " + filePath, ex);
    	}      
	}
	
    /**
     * Loads the saved records as cache-only entries. A file whose first line differs from this
     * cache's header belongs to another date and is deleted. Read errors are logged, and records
     * read before the error stay in place.
     */
    public synchronized void readFile() {
    	if (readOnly || !FileUtil.exists(filePath)) {
    		return;
    	}
    	try {
			BufferedReader br = new BufferedReader(new FileReader(filePath));
			try {
				String line;
				String fileHeader = br.readLine();
				if (fileHeader != null && !fileHeader.equals(header)) {
					br.close();
					FileUtil.delete(filePath);
					Logger2.info("Outdated daily commission file " + fileHeader + " is deleted");
					return;
				}
				while ((line = br.readLine()) != null) {
					store(new CommissionInfo(line), true);
				}
			} finally {
				br.close();
			}
		} catch (Exception ex) {
			Logger2.logException("Read File: " + filePath + " to String failed", ex);
		}      
    }

    /**
     * Returns PriceRecord.EMPTY rather than null when no record exists.
     */
    public synchronized PriceRecord getCommission(String refId) {
		CommissionInfo ci = (CommissionInfo) records.get(RefIdUtil.normalize(refId, true));
		if (ci == null) {
			return PriceRecord.EMPTY;
		}
		return ci.getCommission();    	
    }
    
    /**
     * Without a cached entry, the record is reset to PriceRecord.EMPTY and the Double.MAX_VALUE marker;
     * old price is set only when refresh is true.
     */
    public synchronized void fill(TradeExecution newRecord, boolean refresh) {
    	CommissionInfo ci = (CommissionInfo) records.get(RefIdUtil.normalize(newRecord.getRefId(), true));
    	if (ci != null) {
    		newRecord.setPriceRecord(ci.getCommission(), false);
    		newRecord.setStopPriceValue(ci.getStopPriceValue(), false);
    		if (refresh) {
        		newRecord.setOldPriceValue(ci.getOldPriceValue(), false);    			
    		}
    		return;
    	}
    	newRecord.setPriceRecord(PriceRecord.EMPTY, false);
    	newRecord.setStopPriceValue(Double.MAX_VALUE, false);
		if (refresh) {
    		newRecord.setOldPriceValue(Double.MAX_VALUE, false);    			
		}
    }
    
    /**
     * Writes and empties every cache, then clears the registry so the next trade creates fresh
     * caches.
     */
    public static void onOvernight() {
    	Collection ccs = instances().values();
        for (Iterator it = ccs.iterator(); it.hasNext();) {
        	CommissionCache cache = (CommissionCache) it.next(); 
        	cache.shutdown();
        	cache.clear();
        } 
        instances().clear();
    }

    /**
     * Package-level entry point that writes the given cache's file when needed.
     */
    static void flush(CommissionCache cache) {
    	cache.writeFile();
    }
}
