/*
 * Declares what a query tool asks of its host: a symbol lookup by contract id, the current
 * account, and getter/setter pairs for three boolean show settings, four report strings and the
 * integer index of the actual report.
 */
package calvarel;

import jalvatra.api.AccountITF;

public interface JConQueryToolAdapterIf {

    String getECSymbolFromConId(int ConId);

    AccountITF getCurrentAccount();

    boolean analyticsSettingShowVolup();

    boolean analyticsSettingShowVoldown();

    boolean analyticsSettingShowTdown();

    void analyticsSettingShowVolup(boolean selected);

    void analyticsSettingShowVoldown(boolean selected);

    void analyticsSettingShowTdown(boolean selected);

    String analyticsSettingReport1();

    String analyticsSettingReport2();

    String analyticsSettingReport3();

    String analyticsSettingReport4();

    int analyticsSettingActualReport();

    void analyticsSettingReport1(String soctOrg);

    void analyticsSettingReport2(String soctOrg);

    void analyticsSettingReport3(String soctOrg);

    void analyticsSettingReport4(String soctOrg);

    /**
     * Setter counterpart of analyticsSettingActualReport(); the interface places no range on the
     * integer.
     */
    void analyticsSettingActualReport(int iReportType);

}
