/*
 * Builds a security definition from tag/value message text. parse walks the records, creating a
 * Contract for each 55 record, filling it from the records that follow, and indexing contracts by
 * conid in entryMap. At a 6019 record, parseEntry keeps reading from the same reader: it collects
 * MarketRule objects into items and applies per-conid values, through ContractAction objects run
 * by forEachContract, to every contract with that conid. applyIndustryMaps then reads the rest and
 * applies type, algo exchange and industry data. The reader is shared, so each stage starts where
 * the previous one stopped, and the per-conid maps filled in parseEntry are read only once
 * applyIndustryMaps has finished its section.
 */
package elrelin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jclient.ClientSession;

import jfix.Config;
import jfix.ExchangeMapper;
import jfix.FieldRecord;
import jfix.MessageReader;

import jibtypes.IBTypes;

import jmarketrules.Increment;
import jmarketrules.IncrementTable;
import jmarketrules.MarketRule;
import jmarketrules.Price;
import jmarketrules.PriceRange;
import jmarketrules.RangeTable;

import jutils.Logger2;

public class SecurityDefinition extends Config

	 {
	/**
	 * Request id taken from the 320 record; it stays null when the text has none.
	 */
	private String          		 reqId;
	private ContractList    		 contracts = new ContractList();
	/**
	 * Raw list that receives the MarketRule objects parseEntry appends, in the order their rules
	 * are closed.
	 */
	private List 					 items = new ArrayList();

	public String getReqId()   { return reqId; }
	public ContractList getContracts() { return contracts; }
	public List getItems() { return items; }

	/**
	 * Replaces the list reference as given; the caller's list becomes this definition's list.
	 */
	public void setContracts( ContractList list) { contracts = list; }
	
	/**
	 * Instances come from parse, copy or subclasses.
	 */
	protected SecurityDefinition() {}  // cannot instantiate directly

	public SecurityDefinition copy() {
		SecurityDefinition copy = new SecurityDefinition();

		// The ArrayList copy constructor copies references, so both definitions share the
		// MarketRule objects but can add or remove items independently.
		copy.items = new ArrayList( items);
		copy.reqId = reqId;
		// A new ContractList object, so removing contracts from the copy, as removeContracts does
		// by index, leaves this instance's list object unchanged.
		copy.contracts = new ContractList( contracts);

		return copy;
	}

	/**
	 * Returns early with whatever has been read in three cases: when a 323 record carries 5 or 6,
	 * after the market-rule section, or after the industry section. Otherwise it returns at the
	 * end of the text.
	 */
	public static SecurityDefinition parse(String text) {
		SecurityDefinition r = new SecurityDefinition();
		// entryMap lists the contracts seen for each conid. The other four maps are handed to
		// collector actions in parseEntry and read back by applyContractMaps.
		HashMap entryMap = new HashMap<>();
		HashMap cfdObNameMap = new HashMap<>();
		HashMap secondaryMap = new HashMap<>();
		HashMap thirdMap = new HashMap<>();
		HashMap fourthMap = new HashMap<>();
		
		// Placeholder, so fields that arrive before the first 55 record have a target; it is not
		// added to contracts.
		Contract c = new Contract();
		MessageReader reader = new MessageReader( text);
		
		while( reader.hasNext() ) {
			FieldRecord rec = reader.next();
			
			switch( rec.getTag() ) {
				case 320:
					r.reqId = rec.getString();
					break;
				
				case 323:
					// Values 5 and 6 stop parsing at once and keep the contracts read so far; any
					// other value just moves on to the next record.
					switch( rec.getInt() ) {
						case 5:  return r;
						case 6:  return r;
					}
					break;
					
				case 55:
					// Each 55 record starts a new contract and adds it to the list immediately, so
					// the records up to the next 55 fill this one.
					c = new Contract();
					c.setDescription( "");
					r.contracts.add( c);
					c.setSymbol( rec.getString() );
					break;
				
				case 167:
					c.setSecType( rec.getSecType() );
					break;
					
				case 200:
					c.setMaturityMonthYear( rec.getString() );
					break;
					
				case 541: 
					c.setMaturityDate( rec.getString() );
					break;
				
				case 6319:
					c.setFlag( rec.getBoolean() );
					break;
					
				case 201:
					c.setRight( rec.getChar() );
					break;
					
				case 202:
					c.setStrike( rec.getPrice() );
					break;
					
				case 207:
					c.setExchange( ExchangeMapper.fromServer( rec.getString() ) );
					break;

				// Registers the current contract under its conid. Contracts sharing a conid share
				// one list, so a later per-conid value reaches each of them: two contracts with
				// conid 7 give entryMap {7 -> [c1, c2]}.
				case 6008:
					c.setConid( rec.getInt() );
					ContractList entryList = (ContractList)entryMap.get( new Integer( c.getConid() ) );
					if (entryList == null) {
						entryList = new ContractList();
						entryMap.put( new Integer( c.getConid() ), entryList );
					}
					entryList.add( c);
					break;
				case 6031:
					c.setMarketRuleId( rec.getInt() );
					break;
				
				case 15:
					c.setCurrency( rec.getString() );
					break;
				
				case 6035:
					c.setLocalSymbol( rec.getString() );
					break;
					
				case 6256:
					c.setTradingClass( rec.getString() );
					break;
				
				case 6581:
					c.setPriceMagnifier( rec.getInt() );
					break;
					
				case 58:
					c.setText( rec.getString() );
					break;
					
				case 6058:
					c.setListingExchange( rec.getString() );
					break;
					
				case 231:
					c.setMultiplier( rec.getString() );
					break;
				
				case 106:
					c.setIssuer( rec.getString() );
					break;
					
				case 6075:
					c.setSecId( rec.getString() );
					break;

				// Writes the same field as 6035, so whichever of the two arrives last for a
				// contract wins.
				case 9800:				
					c.setLocalSymbol( rec.getString() );
					break;

				case 6178:				
					c.setSize( rec.getInt() );
					break;

				case 6177:				
					c.setLongName( rec.getString() );
					break;

				case 6411:				
					c.setCategory( rec.getString() );
					break;

				case 6430:
					c.setIbTypeId( rec.getString() );
					break;

				case 6617:
					c.setSubCategory( rec.getString() );
					break;

				// parseEntry stops at a 6432 record or at the end of the text, and
				// applyIndustryMaps consumes whatever remains. Returning afterwards keeps parse
				// from reading records that belong to those sections.
				case 6019:
					parseEntry( reader,  r.getItems(),  entryMap, cfdObNameMap, secondaryMap, thirdMap, fourthMap );
					applyIndustryMaps( reader, r.getContracts(), cfdObNameMap, secondaryMap, thirdMap, fourthMap);
					return r;

				// Industry section without a market-rule section. The collector maps are still
				// empty, so only data read by applyIndustryMaps itself reaches the contracts.
				case 6432:
					applyIndustryMaps( reader, r.getContracts(), cfdObNameMap, secondaryMap, thirdMap, fourthMap);
					return r;
			}
		}
		
		return r;
	}
	
	/**
	 * Reads market rules only, appending them to the Vector. With a null entryMap, forEachContract
	 * skips every per-conid record, so the collector maps are never used.
	 */
	public static void parseInto( String text, Vector entryList) {
		parseEntry( new MessageReader( text), entryList, null, null, null, null, null );
	}
	
	/** Reads the market rules into entryList and applies the per-conid fields to the contracts in entryMap */
	protected static void parseEntry(MessageReader reader, List entryList, HashMap entryMap, Map cfdObNameMap, Map secondaryMap, Map thirdMap, Map fourthMap) {
		// -1 means no rule has been opened yet, so the first 6031 record has nothing to flush.
		int ruleId = -1;
		boolean combinedKey = false;
		int incrementType1 = 0;
		int incrementType2 = 0;
		IncrementTable increments1 = null;
		IncrementTable increments2 = null;
		RangeTable ranges1 = null;
		RangeTable ranges2 = null;
		List incrementList = null;
		List rangeList = null;
		int incrementCount = 0; // number of increments announced for the table being filled
		int rangeCount = 0; // number of ranges announced for the table being filled
		Price lowPrice = null;
		int incrementValue = 0;
		int first = 0; // 1 while the first increment/range tables are filled, 0 for the second ones
		// Conid of the latest 6008 record. Per-conid records that arrive before any 6008 are
		// logged or ignored.
		Integer conId = null;
		ClientSession session = ClientSession.getInstance();
		IBTypes ibTypes = session.getIbTypes();
		
		loop:
		while( reader.hasNext() ) {
			FieldRecord rec = reader.next();
			
			switch( rec.getTag() ) {
			
				case 6031:
					// A new rule id closes the previous rule, whose tables are wrapped into a
					// MarketRule before the id is replaced.
					if ( ruleId != -1 ) {
						entryList.add( new MarketRule( ruleId, combinedKey, increments1, ranges1, increments2, ranges2 ) );
					}
					ruleId = rec.getInt();
					combinedKey = false;
					break;
				
				case 6020: 
					if ( rec.getBoolean() ) {
						combinedKey = true;
					}
					break;
				
				case 6021: 
					incrementType1 = rec.getInt();
					break; 
					
				// Announces the first increment table with its count and a fresh list; setting
				// first makes the completed entries land in increments1.
				case 6022:
					incrementCount = rec.getInt();
					incrementList = new ArrayList();
					first = 1;
					break;
				 
    			case 6023: 
    				lowPrice = new Price( rec.getString() );
    				break;
    				
    			case 6024: 
    				incrementValue = rec.getInt();
    				break;
    				
    			// Each 6025 record completes one increment from the latest 6023 low price and 6024
    			// value. Example: with a count of 2, the second 6025 fills the list and builds a
    			// two-entry IncrementTable, and a third is logged and dropped.
    			case 6025: {
    				int value = rec.getInt();
    				if (incrementList == null || incrementList.size() >= incrementCount) {
    					Logger2.error( "Error: increment outside of announced increment table");
    					break;
    				}
    				incrementList.add( new Increment( lowPrice, incrementValue, value) );
    				if (incrementList.size() == incrementCount) {
    					// The array is sized to the count, which equals the list size at this
    					// point, so toArray fills it without allocating another.
    					Increment[] incrementArray = (Increment[])incrementList.toArray( new Increment[ incrementCount ] );
    					if (first != 0) {
    						increments1 = new IncrementTable( incrementType1, incrementArray);
    					}
    					else {
    						increments2 = new IncrementTable( incrementType2, incrementArray);
    					}
    				}
    				break;
    			}
    				
    			case 6026: 
    				rangeCount = rec.getInt();
    				rangeList = new ArrayList();
    				first = 1;
    				break;
    	               
    			// A range pairs the latest 6023 price, as its low bound, with this record's price
    			// as its high bound. As with increments, the table is built only once the
    			// announced count is reached.
    			case 6027: {
    				Price highPrice = new Price( rec.getString() );
    				if (rangeList == null || rangeList.size() >= rangeCount) {
    					Logger2.error( "Error: range outside of announced range table");
    					break;
    				}
    				rangeList.add( new PriceRange( lowPrice, highPrice) );
    				if (rangeList.size() == rangeCount) {
    					PriceRange[] rangeArray = (PriceRange[])rangeList.toArray( new PriceRange[ rangeCount ] );
    					if (first != 0) {
    						ranges1 = new RangeTable( rangeArray);
    					}
    					else {
    						ranges2 = new RangeTable( rangeArray);
    					}
    				}
    				break;
    			}
    	                
    			// 6029 and 6030 open the second increment and range tables; clearing first sends
    			// their completed entries to increments2 and ranges2.
    			case 6029: 
    				incrementCount = rec.getInt();
    				incrementList = new ArrayList();
    				first = 0;
    				break;
    				
    			case 6028: 
    				incrementType2 = rec.getInt();
    				break;
    				
    			case 6030: 
    				rangeCount = rec.getInt();
    				rangeList = new ArrayList();
    				first = 0;
    				break;

				// Later per-conid records apply to the contracts entryMap lists for this conid.
				// The trading flag is computed and set only while debug logging is on.
				case 6008:
					conId = new Integer( rec.getInt() );
					if (Logger2.isDebug()) {
						boolean tradingOk = rec.matches( session.getQaFeatures().qaLookupByTag( conId.intValue(), "") );
						forEachContract( entryMap, conId, new ItemFlagSetter( tradingOk) );
					}
					break;
					
				case 6201:
					ibTypes.addTypes( rec.getString() );
					break;

				case 6046:
					if (conId != null) {
						// The comma-separated exchange names are mapped one by one before the
						// joined text is stored on each contract.
						String exch = encodeList( rec.getString() );
						
						forEachContract( entryMap, conId, new ItemTextSetter( new FieldRecord( rec.getTag(), exch)) );
					}
					else {
						Logger2.error( "Error: valid exchanges needs conid first");
					}
					break;
					
				case 6470:
					if (conId != null) {
						String val = Logger2.normalize( rec.getString() );
						
						forEachContract( entryMap, conId, new ItemValueSetter( new FieldRecord( rec.getTag(), val)) );
					}
					else {
						Logger2.error( "Error: region needs conid first");
					}
					break;
					
				case 6523:
					if (conId != null) {
						String val = Logger2.normalize( rec.getString() );
						
						forEachContract( entryMap, conId, new Position( val) );
					}
					else {
						Logger2.error( "Error: region needs conid first");
					}
					break;

				case 6345:
					if (conId != null) {
						String val = rec.getString();
						
						forEachContract( entryMap, conId, new Field6345Setter( val) );
					}
					else {
						Logger2.error( "Error: region needs conid first");
					}
					break;

				// The value is first read as text to check that it is non-empty and then read
				// again as an int; an empty value, or a missing conid, is logged instead.
				case 6346: {
					String val;
					if (conId != null) {
						val = rec.getString();
						
						if (Logger2.isNotEmpty( val) ) {
							int underConId = rec.getInt();

							forEachContract( entryMap, conId, new UnderConidSetter( underConId ) );
							break;
						}
						val = "Error: under conid needs conid first";
					}
					else {
						val = "Error: under conid needs conid first";
					}
					Logger2.error( val );
					break;
				}
					
				// Same pattern as 6346: a non-empty value is applied as an int, and everything
				// else is logged.
				case 6577: {
					String val;
					if (conId != null) {
						val = rec.getString();
	
						if (Logger2.isNotEmpty( val) ) {
							int intVal = rec.getInt();

							forEachContract( entryMap, conId, new Field6577Setter( intVal ) );
							break;
						}
						val = "Error: under conid needs conid first";
					}
					else {
						val = "Error: under conid needs conid first";
					}
					Logger2.error( val );
					break;
				}
					
				// Same pattern, with the non-empty value read as a double.
				case 6578: {
					String val;
					if (conId != null) {
						val = rec.getString();

						if (Logger2.isNotEmpty( val) ) {
							double dval = rec.getDouble();

							forEachContract( entryMap, conId, new Field6578Setter( dval ) );
							break;
						}
						val = "Error: under conid needs conid first";
					}
					else {
						val = "Error: under conid needs conid first";
					}
					Logger2.error( val );
					break;
				}
					
				case 6376:
					if (conId != null) {
						boolean boolval = rec.getBoolean();
						
						forEachContract( entryMap, conId, new HasOptionsSetter( boolval) );
					}
					else {
						Logger2.error( "Error: has options needs conid first");
					}
					break;
					
				case 6600:
					if (conId != null) {
						boolean boolval = rec.getBoolean();
						
						forEachContract( entryMap, conId, new ItemStateSetter( boolval) );
					}
					else {
						Logger2.error( "Error: has futures needs conid first");
					}
					break;
					
				case 6675:
					if (conId != null) {
						String content = rec.getString();
						boolean blocked = rec.matches( session.getQaFeatures().qaLookupByTag( conId.intValue(), content) );

						forEachContract( entryMap, conId, new TestFlags( blocked) );
					}
					else {
						Logger2.error( "Error: managed short needs conid first");
					}
					break;
					
				case 6481:
					if (conId != null) {
						String content = rec.getString();

						forEachContract( entryMap, conId, new FundNameSetter( content) );
					}
					else {
						Logger2.error( "Error: Fund Name needs conid first");
					}
					break;
					
					
				// From here on, records do not test conId themselves; forEachContract does nothing
				// while it is still null.
				case 6472:
					String familyName = rec.getString();
						
					forEachContract( entryMap, conId, new Field6472Setter( familyName) );
					break;

				case 6473:
					String fundType = rec.getString();
						
					forEachContract( entryMap, conId, new Portfolio( fundType) );
					break;

				case 6474:
					String fundCusip = rec.getString();
						
					forEachContract( entryMap, conId, new ColumnDef( fundCusip) );
					break;

				case 6475:
					String fundIndicator = rec.getString();
						
					forEachContract( entryMap, conId, new AccountColumnDef( fundIndicator) );
					break;

				case 6476:
					String fundAssetType = rec.getString();
						
					forEachContract( entryMap, conId, new Field6476Setter( fundAssetType) );
					break;

				case 6477:
					boolean ineligible = rec.getBoolean();

					forEachContract( entryMap, conId, new Field6477Setter( ineligible ) );
					break;

				case 6511:
					boolean editable = rec.getBoolean();

					forEachContract( entryMap, conId, new Field6511Setter( editable ) );
					break;

				case 6512:
					boolean okprofile = rec.getBoolean();

					forEachContract( entryMap, conId, new Field6512Setter( okprofile ) );
					break;

				case 6478:
					String strRisk = rec.getString();
						
					forEachContract( entryMap, conId, new RiskCalculator( strRisk) );
					break;

				case 6479:
					String strNoAllocs = rec.getString();
						
					forEachContract( entryMap, conId, new OrderEvent( strNoAllocs) );
					break;

				case 6482:
					String strAllocAcctNested = rec.getString();
						
					forEachContract( entryMap, conId, new DebugFlags( strAllocAcctNested) );
					break;

				case 455:
					forEachContract( entryMap, conId, new SecurityAltIdSetter( rec) );
					break;
					
				case 6493:
					forEachContract( entryMap, conId, new Field6493Setter( rec) );
					break;
					
				case 6494:
					forEachContract( entryMap, conId, new Field6494Setter( rec) );
					break;
					
				case 6495:
					forEachContract( entryMap, conId, new Field6495Setter( rec) );
					break;
					
				case 6496:
					forEachContract( entryMap, conId, new Field6496Setter( rec) );
					break;
					
				case 255:
					forEachContract( entryMap, conId, new CreditRatingSetter( rec) );
					break;
					
				case 6497:
					forEachContract( entryMap, conId, new Field6497Setter( rec) );
					break;

				case 6499:
					forEachContract( entryMap, conId, new Field6499Setter( rec) );
					break;

				case 223:
					forEachContract( entryMap, conId, new CouponRateSetter( rec) );
					break;

				case 541:
					forEachContract( entryMap, conId, new MaturityDateSetter( rec) );
					break;

				case 225:
					forEachContract( entryMap, conId, new IssueDateSetter( rec) );
					break;
					
				case 6500:
					forEachContract( entryMap, conId, new Field6500Setter( rec) );
					break;
					
				case 6501:
					forEachContract( entryMap, conId, new Field6501Setter( rec) );
					break;
					
				case 6502:
					forEachContract( entryMap, conId, new Field6502Setter( rec) );
					break;
					
				case 6504:
					forEachContract( entryMap, conId, new Field6504Setter( rec) );
					break;
					
				case 6617:
					forEachContract( entryMap, conId, new Field6617Setter( rec) );
					break;
					
				case 6638:
					forEachContract( entryMap, conId, new Field6638Setter( rec) );
					break;
					
				// Collector actions record values into the maps passed down from parse, for
				// applyContractMaps to read once the industry section has been consumed.
				case 6623:
					String strCall = rec.getString();
						
					forEachContract( entryMap, conId, new IndustryKeyCollector( cfdObNameMap, strCall) );
					break;
					
				case 306:
					String strListAlgoId = rec.getString();
						
					forEachContract( entryMap, conId, new IndustryTextCollector( secondaryMap, strListAlgoId) );
					break;
					
				case 6659:
					int strTotalIndex = rec.getInt();
						
					forEachContract( entryMap, conId, new Hierarchy( thirdMap, strTotalIndex) );
					break;
					

				case 6660:
					char strIsLocal = rec.getChar();
					
					forEachContract( entryMap, conId, new LocalFlagCollector( fourthMap, strIsLocal) );
					break;

				// 6432 ends the market-rule section. The labelled break leaves the while loop
				// rather than just the switch, so the open rule is still flushed below.
				case 6432:
					break loop;
			}
		}
		// Flushes the rule that is still open, since no further 6031 record will close it.
		if ( ruleId != -1 ) {
			entryList.add( new MarketRule( ruleId, combinedKey, increments1, ranges1, increments2, ranges2 ) );
		}
	}

	/** Reads the IBType and industry section and applies it, together with the per-conid maps, to the given contracts */
	public static void applyIndustryMaps( MessageReader reader, ContractList contracts, Map cfdObNameMap, Map secondaryMap, Map thirdMap, Map fourthMap) {
        // Latest IBType id and industry key. Later records in the section are stored under them.
        String   tickName = null;
        String   segmentName = null;
        Map   ibTypeMap = new HashMap(); // IBType id -> IBType list
        Map   algoTypeMap = new HashMap(); // IBType id -> algo exchange
        Map   valueMap = new HashMap(); // industry key -> industry value
        while ( reader.hasNext() ) {
            FieldRecord rec = reader.next();
            switch (rec.getTag() ) {
                case 6430: {
                    String id = rec.getString();
                    // Only an id equal to the immediately preceding one is reported as a
                    // duplicate; an id that reappears after a different one simply becomes current
                    // again.
                    if (!id.equals( tickName)) {
                    	tickName = rec.getString();
                    	break;
                    }
                    Logger2.error( "Duplicated IBType ID in Security Definition:" + rec.getString() );
                    break;
                }
                // 6431 and 6599 need a current IBType id; before the first 6430 they are logged
                // and dropped.
                case 6431:
                	if (tickName != null)
                		ibTypeMap.put( tickName, rec.getString() );
                	else
                		Logger2.error( "IBType list came before IBType ID:" + rec.getString() );
                    break;
                case 6599:
                	if (tickName != null)
                		algoTypeMap.put( tickName, rec.getString() );
                	else
                		Logger2.error( "Algo Exchange came before IBType ID:" + rec.getString() );
                    break;
                case 6623:
                	segmentName = rec.getString();
                    break;
                // A 6624 value is stored under the latest 6623 key; a value arriving before any
                // key is logged.
                case 6624: {
                	String value = rec.getString();
                	if (segmentName != null)
                		valueMap.put( segmentName, value );
                	else
                		Logger2.error( "IndustryValue came before IndustryKey:" + value );
                    break;
                }
            }
        }

		// Applied only after the whole section is read, so every id and key pairing is known.
		// Types come first, then algo exchanges for the same ids, then industry, priority and
		// local flags per conid.
		ClientSession session = ClientSession.getInstance();
		session.getIbTypes().applyTypes( contracts, ibTypeMap, session.getQaFeatures().getIbTypes() );
		applyNameMap( contracts, algoTypeMap);
		applyContractMaps( contracts, valueMap, cfdObNameMap, secondaryMap, thirdMap, fourthMap);
    }

	/** Applies the industry, priority and local flag values gathered per conid to each contract */
	private static void applyContractMaps(ContractList contracts, Map industryMap, Map cfdObNameMap, Map secondaryMap, Map thirdMap, Map fourthMap) {

		Iterator it = contracts.iterator();
		while ( it.hasNext() ) {
			Contract contract = (Contract)it.next();
			// Each map lookup below autoboxes this int conid to an Integer key.
			int conId = contract.getConid();
			
			String spec = (String)secondaryMap.get( conId);
			// Industry is set only for contracts that have a secondary value. The segment id stays
			// null when the contract has no industry key or that key had no 6624 value.
			if (spec != null) {
				
				String segmentName = (String)cfdObNameMap.get( conId);
			
				String segmentId = Logger2.isNotEmpty( segmentName)
						? (String)industryMap.get( segmentName)
							: null;

				contract.setIndustry( segmentId, spec);
			}
			
			// Priority and local flag are set only when a value was collected for the conid;
			// otherwise the contract keeps its current value.
			Integer priority = (Integer)thirdMap.get( conId);
			if (priority != null) contract.setPriority( priority.intValue() );
			
			Character isLocal = (Character)fourthMap.get( conId);
			if (isLocal !=null) contract.setLocalFlag( isLocal.charValue() );
		}
	}

	/** Sets the algo exchange of each contract that has an IBType id */
	private static void applyNameMap( ContractList contracts, Map algoTypeMap) {
		Iterator it = contracts.iterator();
		while ( it.hasNext() ) {
			Contract contract = (Contract)it.next();
			
			// Contracts without an IBType id keep their algo exchange, while an id missing from
			// the map sets it to null.
			if (Logger2.isEmpty( contract.getIbTypeId())) { continue; }
			
			contract.setAlgoExchange( (String)algoTypeMap.get( contract.getIbTypeId() ));
		}
	}
	
	/** Removes all contracts whose exchange equals the given one
	 * @param exchange */
	public void removeContracts( String exchange) {
		// Walks backwards, so removing index i does not shift the contracts still to be visited.
		for (int i = getContracts().size() - 1; i >= 0; i--) {
			Contract contract = (Contract)getContracts().get(i);
			
			if ( contract.getExchange().equals(exchange) )
				getContracts().remove(i);
		}
	}
	
	/** Applies the action to each contract listed under the conId */
	public static void forEachContract( HashMap contractsByConId, Integer conId, ContractAction action) {
		// A null conid or map means there is nothing to do. This lets parseInto pass no map and
		// makes records before any 6008 have no effect.
		if ( conId == null || contractsByConId == null)
			return;
		
		ContractList contracts = (ContractList)contractsByConId.get( conId);
		if ( contracts == null)
			return;

		Iterator it = contracts.iterator();
		while (it.hasNext() ) {
			action.apply( (Contract)it.next() );
		}
	}

	private static String encodeList( String in) {
		StringBuffer out = new StringBuffer();
		// StringTokenizer skips empty tokens, so "A,,B" yields two names and no empty entry.
		StringTokenizer st = new StringTokenizer( in, ",");
		while ( st.hasMoreTokens() ) {
			String val = st.nextToken();
			// A comma is added only between mapped names, so the output has no leading or trailing
			// separator, and empty input returns an empty string.
			if (out.length() > 0) out.append( ',');
			out.append( ExchangeMapper.fromServer( val) );
		}
		return out.toString();
	}
	
	@Override
	public String toString() {
		// Shows reqId and the first contract's conid, adding "(more)" when there are several
		// contracts.
		StringBuffer sb = new StringBuffer( "SecDef  reqId=");
		sb.append( getReqId() );
		if (!getContracts().isEmpty()) {
			sb.append( "  conid=").append( ((Contract) getContracts().get( 0) ).getConid() );
			if (getContracts().size() > 1) sb.append( "  (more)");
		}
		return sb.toString();
	}
}
