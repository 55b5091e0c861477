/*
 * Parses a fixed listing answer for a given contract id and checks the ListingResult it returns
 * along with the parser's trade mapping. The parser is built with a contract id, parseEntities
 * reads the answer, and the trade id and factor are read from the parser afterwards. A parser
 * built for an id missing from the answer yields an empty display.
 */
package portfolio2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import trading.dependency.ListingResult;

/** A contract's listing answer gives its listing exchange, industries, platform symbols and trade mapping. */
public class ListingXmlParserTest {
    /**
     * The matching chain runs like this: the ct element whose O is 8314 has division D1, D1
     * belongs to the exchange of entity E1, and E1 is NYSE. The h element names parameters p1 to
     * p3, whose venues v7 and v8 give NYSE and ISLAND. v9 has no tradeVenue element, so it adds no
     * platform.
     */
    private static final String ANSWER = "<listing>"
            + "<entities><entity id='E1'><shortName>NYSE</shortName></entity>"
            + "<entity id='E2'><shortName>ARCA</shortName></entity></entities>"
            + "<exchangeParameters><exchange entityId='E1'><division id='D1'/></exchange>"
            + "<exchange entityId='E2'><division id='D2'/></exchange>"
            + "<exchangeParameter id='p1' tradeVenueId='v7'/><exchangeParameter id='p2' tradeVenueId='v8'/>"
            + "<exchangeParameter id='p3' tradeVenueId='v9'/></exchangeParameters>"
            + "<tradeVenue id='v7'><tradePlatform>NYSE</tradePlatform></tradeVenue>"
            + "<tradeVenue id='v8'><tradePlatform>ISLAND</tradePlatform></tradeVenue>"
            + "<assets><ct d='D2'><O>9999</O></ct><ct d='D1'><O>8314</O><trConid>8315</trConid><trFactor>2.5</trFactor></ct>"
            + "<inds>Technology</inds><indg>Computers</indg><indsg>Hardware</indsg>"
            + "<h e='p1 p2 p3'><N>IBM</N></h></assets></listing>";

    @Test
    public void listingOfTheContractsOwnExchangeIdAndItsPlatforms() {
        // Only the ct with O 8314 matches, so the ct for 9999 on D2 (ARCA) must not set the
        // display.
        ListingXmlParser parser = new ListingXmlParser(8314);
        ListingResult result = parser.parseEntities(ANSWER);
        assertEquals("NYSE", result.getDisplay());
        assertArrayEquals(new String[] { "Technology", "Computers", "Hardware" }, result.getValues());
        assertEquals(Arrays.asList("NYSE", "ISLAND"), result.getExchanges());
        assertEquals("IBM", result.getSymbolFor("ISLAND"));
        // The trade conid and factor come from the trConid and trFactor of the matching ct.
        assertEquals(8315, parser.getTradeConid());
        assertEquals(2.5, parser.getTradeFactor(), 0);
        // another contract's answer names no listing exchange of its own
        assertEquals("", new ListingXmlParser(7).parseEntities(ANSWER).getDisplay());
    }
}
