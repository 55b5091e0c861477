package calrelor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jalrotor.AccountType;
import jalrotor.PortfolioContext;
import jclient.ClientSession;
import portfolio2.ControlFlags;
import standin.BrokerStandIn;

/** P1/P2: the account's positions, which the stand-in computes from its fills and prices, in the account portfolio table. */
public class PortfolioTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        Files.write(contracts.toPath(), Arrays.asList(
                "8314 IBM STK - - - NYSE USD - 0:0.01",
                "14204 SIE STK - - - IBIS EUR - 0:0.01"));
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList("IBM LAST 110 STK 8314", "SIE LAST 50 STK 14204", "EUR.USD LAST 1.1 CASH"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    private static ControlFlags holding(int conid) {
        return AccountType.PRIMARY.getPortfolioSource().getHoldings().stream()
                .filter(h -> h.getContractId() == conid).findFirst().orElse(null);
    }

    @Test
    public void p1_positionsOfTwoContractsWithMarketValueAndPnlFromTheStandInsPrices() throws Exception {
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=1 38=100 44=100").submit();
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=2 38=40 44=105").submit();
        new TradeSummaryTest.Order("55=SIE 6008=14204 167=STK 15=EUR 54=1 38=10 44=45").submit();
        GatewayLoopbackTest.waitFor(() -> holding(8314) != null && holding(8314).getSize() == 60
                && holding(14204) != null ? true : null);
        ControlFlags ibm = holding(8314);
        assertEquals(100, ibm.getAverageCost(), 1e-9);
        assertEquals(110, ibm.getMarketPrice(), 1e-9);
        assertEquals(6600, ibm.getMarketValue(), 1e-9);
        assertEquals(600, ibm.getCost(), 1e-9);
        assertEquals(200, ibm.getPrice(), 1e-9);
        PortfolioContext account = session.getAccountSettings();
        assertEquals("USD", account.getBaseCurrency());
        assertEquals(550, account.convert(holding(14204).getMarketValue(), "EUR"), 1e-9);
    }
}
