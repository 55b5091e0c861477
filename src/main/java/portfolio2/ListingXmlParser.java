/*
 * Extracts listing data from one entity XML string through SAX callbacks. Boolean in* flags track
 * which element is open, characters collects text only inside tracked elements, and endElement
 * files that text into lookup maps or result fields. While parsing, it collects entity short
 * names, division-to-entity links, exchange parameter venues and venue platforms, and it maps
 * holding values to platform names as they arrive. After parsing, parseEntities resolves the
 * division chosen by a matching ct/O pair through these maps to an exchange short name, then
 * stores that name and the industries in the returned ListingResult.
 */
package portfolio2;

import java.io.StringReader;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jutils.Logger2;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import trading.dependency.ListingResult;

/**
 * Each instance holds the state for one target exchange id, and its callbacks are driven by
 * parseEntities, which registers the instance as the content handler.
 */
public class ListingXmlParser extends DefaultHandler
{
	private static final String ENTITIES_TAG = "entities";
	private static final String ENTITY_TAG = "entity";
	private static final String CT_TAG = "ct";
	private static final String O_TAG = "O";
	private static final String EXCHANGE_PARAMETERS_TAG = "exchangeParameters";
	private static final String EXCHANGE_TAG = "exchange";
	private static final String EXCHANGE_PARAMETER_TAG = "exchangeParameter";
	private static final String TRADE_VENUE_TAG = "tradeVenue";
	private static final String TRADE_PLATFORM_TAG = "tradePlatform";
	private static final String DIVISION_TAG = "division";
	private static final String ASSETS_TAG = "assets";
	private static final String SHORT_NAME_TAG = "shortName";
	private static final String INDS_TAG = "inds";
	private static final String INDG_TAG = "indg";
	private static final String INDSG_TAG = "indsg";
	private static final String T_TAG = "t";
	private static final String TR_CONID_TAG = "trConid";
	private static final String TR_FACTOR_TAG = "trFactor";
	private static final String H_TAG = "h";
	private static final String N_TAG = "N";

	private static final String ID_ATTR = "id";
	private static final String TRADE_VENUE_ID_ATTR = "tradeVenueId";
	private static final String D_ATTR = "d";
	private static final String E_ATTR = "e";
	private static final String ENTITY_ID_ATTR = "entityId";

	/**
	 * An O element whose integer text equals this id selects the enclosing ct element's d
	 * attribute as the listing division.
	 */
	private final int exchangeId;

	/**
	 * Maps entity id to short-name text, filled when an entity element closes with both values
	 * present.
	 */
	private final HashMap entityNames = new HashMap();
	/**
	 * Maps division id to the entityId of its enclosing exchange element, filled as division start
	 * tags arrive.
	 */
	private final HashMap divisionEntities = new HashMap();
	private final HashMap tradeVenueNames = new HashMap();
	/**
	 * Maps exchangeParameter id to its tradeVenueId attribute; holdings look ids up here during
	 * parsing, so these elements must come before the assets that use them.
	 */
	private final HashMap parameterVenues = new HashMap();
	/**
	 * Maps tradeVenue id to the text of its tradePlatform child.
	 */
	private final HashMap venuePlatforms = new HashMap();

	private boolean inEntities = false;
	private boolean inEntity = false;
	private boolean inShortName = false;
	private boolean inExchangeParameters = false;
	private boolean inAssets = false;
	private boolean inHolding = false;
	private boolean inN = false;
	private boolean inExchange = false;
	private boolean inCt = false;
	private boolean inO = false;
	private boolean inIndsg = false;
	private boolean inIndg = false;
	private boolean inInds = false;

	private boolean inTrConid = false;
	private boolean inTrFactor = false;

	private boolean inTradeVenue = false;
	private boolean inTradePlatform = false;

	/**
	 * Shared by entity elements (id attribute) and exchange elements (entityId attribute); the end
	 * tag of each clears it.
	 */
	private String currentEntityId;
	/**
	 * Set both by division start tags and by a matching O element, and cleared when a division
	 * closes, so only a value still set after parsing is resolved into the exchange name.
	 */
	private String currentDivisionId;
	private String currentCtValue;
	private String currentShortName;
	private int parsedExchangeId;
	/**
	 * Holds the whitespace-separated exchange parameter ids from the current h element's e
	 * attribute; it is null outside a holding.
	 */
	private String tradeVenueIds;
	private String currentTradeVenueId;
	/**
	 * These default to empty so the industries array holds empty strings rather than null when the
	 * XML lacks these elements; a later element of the same kind overwrites an earlier one.
	 */
	private String industry = "";
	private String industryGroup = "";
	private String industrySubGroup = "";
	private ListingResult result = new ListingResult();

	/**
	 * Stays -1 if no trConid parses and is set back to -1 when one fails to parse; tradeFactor
	 * falls back to 0.0 the same way.
	 */
	private int tradeConid = -1;
	private double tradeFactor = 0.0;
	public int getTradeConid() { return tradeConid; 	 }
	public double getTradeFactor() { return tradeFactor; 	 }

	public ListingXmlParser(final int exchangeId) {
		this.exchangeId = exchangeId;
	}

	/**
	 * Reset on every start tag and after every end tag, so it holds only the text of the leaf
	 * element being read.
	 */
	private String textBuffer;

	// MAIN FUNCTION
	public ListingResult parseEntities(final String entityXml)
	{
		// Only these two flags are reset per call; the maps, result and other fields keep whatever
		// an earlier call on this instance left.
		inO = inCt = false;

		try
		{
			// Create a JAXP SAXParserFactory and configure it
			SAXParserFactory spf = SAXParserFactory.newInstance();

			// Do not require validation against a schema
			spf.setValidating(false);

			// Do not resolve external entities or DTDs
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// Create a JAXP SAXParser
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();

			// Set the ContentHandler of the XMLReader
			xmlReader.setContentHandler(this);

			// Parse the xml
			StringReader xmlSource = new StringReader(entityXml);
			// parse drives startElement, characters and endElement on this thread, so all maps are
			// filled when it returns.
			xmlReader.parse(new InputSource(xmlSource));
		}
		catch (SAXParseException spe)
		{
			// Each failure is logged and swallowed, and the method still builds a result from
			// whatever was collected before the error.
			Logger2.log("** Parsing error, line " + spe.getLineNumber());
			Logger2.log("   " + spe.getMessage() + "\n");
		}
		catch (SAXException e)
		{
			// A SAXException whose message is terminate ends parsing without being logged.
			if (! e.getMessage().equals("terminate"))
				Logger2.logException(e);
		}
		catch (Exception e)
		{
			Logger2.logException(e);
		}
		catch (Throwable e)
		{
			Logger2.logException(e);
		}


		// Identify the actual entity for the listing exchange
		String exchange;
		// For example, exchangeId 7 with ct d=D3 holding O 7 gives currentDivisionId D3;
		// divisionEntities D3->E1 and entityNames E1->ABC then yield ABC, and a miss at any step
		// yields the empty string.
		if ( currentDivisionId == null)	exchange = null;
		else
		{
			Object entity = this.divisionEntities.get(this.currentDivisionId);
			if (entity == null)
				exchange = null;
			else
				exchange = (String) this.entityNames.get(entity);
		}

		if (exchange == null)
			exchange = "";

		if (exchange.equals(""))
			Logger2.warn("Listing exchange not obtained: " + exchangeId + "\n");

		storeIndustries();

		result.setListingExchange(exchange);
		return result;
	}


	// Event Handlers
	@Override
	public void startElement(String localName, String localName2, final String qName, final Attributes attrs) throws SAXException
	{
		this.textBuffer = "";

		// Dispatch is on qName, checked in order, and each branch returns, so an element matches
		// at most one case; context flags keep same-named tags elsewhere from matching.
		if (ENTITIES_TAG.equals(qName)) { inEntities = true; return; }
		if (inEntities && ENTITY_TAG.equals(qName))
		{
			currentEntityId = attrs.getValue(ID_ATTR);
			inEntity = true; return;
		}
		if (inEntity && SHORT_NAME_TAG.equals(qName)) { inShortName = true; return; }


		if (EXCHANGE_PARAMETERS_TAG.equals(qName)) { this.inExchangeParameters = true; return; }
		if (inExchangeParameters && EXCHANGE_TAG.equals(qName))
		{
			inExchange = true;
			currentEntityId = attrs.getValue(ENTITY_ID_ATTR); 
			return;
		}
		if (inExchange && DIVISION_TAG.equals(qName)) {
			currentDivisionId = attrs.getValue(ID_ATTR);
			// A division with no id, or inside an exchange without an entityId, adds no mapping.
			if (currentEntityId == null | currentDivisionId == null)	return;
			this.divisionEntities.put(currentDivisionId, this.currentEntityId);
			return;
		}

		if (EXCHANGE_PARAMETER_TAG.equals(qName))
		{
			final String id = attrs.getValue(ID_ATTR);
			final String venueId = attrs.getValue(TRADE_VENUE_ID_ATTR);
			if (id != null && venueId != null)
				parameterVenues.put(id, venueId);
			return;
		}
		if (TRADE_VENUE_TAG.equals(qName))
		{
			currentTradeVenueId = attrs.getValue(ID_ATTR);
			inTradeVenue = true;
			return;
		}
		// A platform counts only inside a tradeVenue that had an id.
		if (inTradeVenue && currentTradeVenueId != null && TRADE_PLATFORM_TAG.equals(qName))
		{
			inTradePlatform = true;
			return;
		}

		// Within assets, ct keeps its d attribute for a later O match, and h keeps its e attribute
		// so the N text can be fanned out to platforms.
		if (ASSETS_TAG.equals(qName))  inAssets = true;  
		else
		{
			if (inAssets && CT_TAG.equals(qName))
			{
				inCt = true;
				currentCtValue = attrs.getValue(D_ATTR);
			}
			else if (inAssets && (INDS_TAG.equals(qName) || T_TAG.equals(qName)))	inInds = true;
			else if (inAssets && INDG_TAG.equals(qName))	inIndg = true;
			else if (inAssets && INDSG_TAG.equals(qName))	inIndsg = true;

			else if (inAssets && H_TAG.equals(qName)) {	inHolding = true;
			this.tradeVenueIds = attrs.getValue(E_ATTR); 
			}
			else if (inHolding && N_TAG.equals(qName))	inN = true;
			else if (inCt && O_TAG.equals(qName)) {	inO = true; 
			} else if (inCt && TR_CONID_TAG.equals(qName))	inTrConid = true;
			else if (inCt && TR_FACTOR_TAG.equals(qName)) inTrFactor = true;
		}	
	}




	@Override
	public void endElement(String localName, String localName2, final String qName) throws SAXException
	{
		try { // the text buffer is cleared after every end tag
			// Mirrors startElement with the same checks in the same order; each branch returns,
			// and the finally block runs on every return.
			if (ENTITIES_TAG.equals(qName)) {	inEntities = false; return; }


			if (inEntities && ENTITY_TAG.equals(qName))
			{
				// An entity without an id or a shortName is dropped, and either way the per-entity
				// fields are cleared for the next one.
				if (this.currentEntityId != null) {
					if (this.currentShortName != null)
						this.entityNames.put(this.currentEntityId, this.currentShortName);
				}

				this.currentEntityId = this.currentShortName = null;
				this.inEntity = false;
				return;
			}

			if (inEntity && SHORT_NAME_TAG.equals(qName)) {
				this.currentShortName = this.textBuffer;
				inShortName = false;
				return;
			}


			if (EXCHANGE_PARAMETERS_TAG.equals(qName)) { inExchangeParameters = false; return; }
			if (inExchangeParameters && EXCHANGE_TAG.equals(qName))
			{
				inExchange = false; this.currentEntityId = null; return;
			}
			if (inExchange && DIVISION_TAG.equals(qName)) {			this.currentDivisionId = null;  return;		}
			if (TRADE_VENUE_TAG.equals(qName))
			{
				currentTradeVenueId = null;
				inTradeVenue = false;
				return;
			}	
			if (inTradeVenue && currentTradeVenueId != null && TRADE_PLATFORM_TAG.equals(qName))
			{


				final String platform = textBuffer;
				if (platform != null)
					this.venuePlatforms.put(currentTradeVenueId, platform);

				return;
			}

			if (ASSETS_TAG.equals(qName)) {	inAssets = false;	return; }	
			if (inAssets && CT_TAG.equals(qName)) {	inCt = false; return; }


			// t is treated like inds, so whichever of them closes last sets industry.
			if (inAssets && (INDS_TAG.equals(qName) || T_TAG.equals(qName)))
			{
				inInds = false;


				this.industry = this.textBuffer;
				return; 
			}	
			if (inAssets && INDG_TAG.equals(qName))
			{
				inIndg = false;


				industryGroup = this.textBuffer;
				return; 
			}
			if (inAssets && INDSG_TAG.equals(qName))
			{
				inIndsg = false;


				industrySubGroup = this.textBuffer;
				return; }

			if (inAssets && H_TAG.equals(qName)) {  inHolding = false; this.tradeVenueIds = null;  return;}
			if (inHolding && N_TAG.equals(qName))
			{
				inN = false;


				final String val = this.textBuffer;
				if (this.tradeVenueIds != null)
				{
					// For example, e="12 34" with parameterVenues 12->V1 and venuePlatforms V1->P
					// stores (P, N text), while 34 and any id whose venue has no platform are
					// skipped.
					StringTokenizer st = new StringTokenizer(this.tradeVenueIds);
					while (st.hasMoreTokens())
					{
						String key = (String) this.parameterVenues.get(st.nextToken());
						if (key == null) continue;
						key = (String) this.venuePlatforms.get(key);
						if (key != null)	result.putPlatformValue(key, val);  
					}
				}


				return;
			}
			if (inCt && O_TAG.equals(qName))
			{
				inO = false;
				try
				{
					// If the text fails to parse, parsedExchangeId keeps its previous value for
					// the comparison below.
					parsedExchangeId = Integer.parseInt(this.textBuffer);
				}
				catch (NumberFormatException e) {	Logger2.logException(e);	}
				this.textBuffer = "";
				// Only an O matching the target exchange selects the current ct's d attribute as
				// the listing division, and a later match overwrites an earlier one.
				if (this.parsedExchangeId != this.exchangeId)	return;
				currentDivisionId = currentCtValue;
				return;
			}
			if (inTrConid && TR_CONID_TAG.equals(qName))
			{
				inTrConid = false;
				try
				{
					tradeConid = Integer.parseInt(this.textBuffer);
					return;
				}
				catch (NumberFormatException e) {	
					Logger2.logException(e);			tradeConid = -1;		return;		}
			}
			if (inTrFactor && TR_FACTOR_TAG.equals(qName))
			{
				try
				{
					tradeFactor = Double.parseDouble(this.textBuffer);
					return;
				}
				catch (NumberFormatException e) {				Logger2.logException(e);			tradeFactor = 0.0;			return;		}
			}

			this.textBuffer = "";


			if (inAssets && ASSETS_TAG.equals(qName))
				throw new SAXException("terminate");
		}
		finally {
			this.textBuffer = "";
		}
	}



	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		try
		{
			// Text is kept only while a tracked element is open, and everything else, including
			// whitespace between tags, is discarded.
			if ((inCt && inO) || (inAssets && inInds) || (inAssets && inIndg) || (inAssets && inIndsg) || (inEntity && inShortName)
					|| inTrConid || inTrFactor || inN || inTradePlatform)
				this.textBuffer = this.textBuffer + new String(ch, start, length);
		}
		catch (Exception e){	throw new SAXException("I/O error", e); }
	}


	private void storeIndustries()
	{
		// Stored in the order industry, group, subgroup.
		final String[] industries = new String[3];
		industries[0] = this.industry;
		industries[1] = this.industryGroup;
		industries[2] = this.industrySubGroup;
		result.setIndustries(industries);
	}

}
