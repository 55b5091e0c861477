/*
 * Checks, with a dynamic proxy that records method names, that the recording observer forwards a
 * refresh session's start, suspend, resume, reset and end calls to the wrapped plug-in observer,
 * in the order they were made.
 */
package calvarel;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import jalvatra.api.RiskPositionObserverITF;

/** The recording observer hands each call on to the plug-in's observer. */
public class RecRiskPositionObsDelegatorTest {
    @Test
    public void suspendResumeAndResetReachThePlugIn() {
        List<String> calls = new ArrayList<String>();
        // The handler returns null, which suits only void methods; a method with a primitive
        // result would throw on unboxing.
        RiskPositionObserverITF plugIn = (RiskPositionObserverITF) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { RiskPositionObserverITF.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        RecRiskPositionObsDelegator recording = new RecRiskPositionObsDelegator(plugIn);
        recording.startRefreshSession();
        recording.onPortfolioSuspended(Collections.emptyList());
        recording.onPortfolioResumed(Arrays.asList("U1"));
        recording.onPortfolioReset(Arrays.asList("U1"));
        recording.endRefreshSession();
        // Comparing whole lists checks order and count, so a dropped, extra or repeated forward
        // fails.
        assertEquals(Arrays.asList("startRefreshSession", "onPortfolioSuspended", "onPortfolioResumed",
                "onPortfolioReset", "endRefreshSession"), calls);
    }
}
