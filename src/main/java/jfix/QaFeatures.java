/*
 * Collects the feature switches for a client session from a configuration message and, in QA
 * builds, from a local ini file. The constructor reads a few booleans directly by tag and splits a
 * comma list of main feature names. It merges that list with optional QA feature text, then sets
 * one flag per known name by testing membership. Price PDF support also needs its classes to load,
 * which is tried once per process and cached. Last, applyQaSettings reads more ini keys and pushes
 * account alias data into the ClientSession singleton. The qaLookup methods use that data only
 * while ClientSession reports QA mode.
 */
package jfix;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.util.LibraryLoader;

import jclient.ClientSession;
import jclient.QAHelper;

import jsetting.IniFile;
import jsetting.Settings;

import jutils.Logger2;

public class QaFeatures {
    /**
     * These keys are read from the logon section, except the managed-short conid key, which is
     * read from the qa section.
     */
    private static final String QA_FEATURES_KEY = "qa_features";
    private static final String QA_IBTYPES_KEY = "qa_ibtypes";
    private static final String QA_ACCOUNT_ALIASES_KEY = "qa_account_aliases";
    private static final String QA_MANAGED_SHORT_KEY = "qa_managed_short";
    private static final String QA_MANAGED_SHORT_CONID_KEY = "qa_managed_short_conid";
    private static final String LOGON_SECTION = "logon";
    private static final String QA_SECTION = "qa";

    /**
     * Names are matched with equals, case included, against the split items. OCCCMTAREV_FEATURE
     * and OCCCMTAREV_ALT_FEATURE hold the same text, so isOccCmtaRev and isOccCmtaRevAlt always
     * have the same value.
     */
    private static final String BLOTTERCROSS_FEATURE = "BLOTTERCROSS";
    private static final String ISW_FEATURE = "ISW";
    private static final String SCALEMOD_FEATURE = "SCALEMOD";
    private static final String SCALETIMEMOD_FEATURE = "SCALETIMEMOD";
    private static final String ESIGNAL_FEATURE = "ESIGNAL";
    private static final String GREEKLIST_FEATURE = "GREEKLIST";
    private static final String LOG_FEATURE = "LOG";
    private static final String DAYS7_FEATURE = "7DAYS";
    private static final String NIGHTLY_FEATURE = "NIGHTLY";
    private static final String VOLATFUT_FEATURE = "VOLATFUT";
    private static final String IECOMBONESTED_FEATURE = "IECOMBONESTED";
    private static final String FORCEBLOTTER_FEATURE = "FORCEBLOTTER";
    private static final String SLOWPOSUPD_FEATURE = "SLOWPOSUPD";
    private static final String BOBUSER_FEATURE = "BOBUSER";
    private static final String RELIND_FEATURE = "RELIND";
    private static final String PDFUSER_FEATURE = "PDFUSER";
    private static final String CONSTOP_FEATURE = "CONSTOP";
    private static final String ALGODEF_FEATURE = "ALGODEF";
    private static final String SIMUPORTF_FEATURE = "SIMUPORTF";
    private static final String AWAYCMTAREV_FEATURE = "AWAYCMTAREV";
    private static final String OCCCMTAREV_FEATURE = "OCCCMTAREV";
    private static final String SLB_FEATURE = "SLB";
    private static final String NONUSCOMBO_FEATURE = "NONUSCOMBO";
    private static final String NONUSWHATIF_FEATURE = "NONUSWHATIF";
    private static final String NOSSCLRFIRM_FEATURE = "NOSSCLRFIRM";
    private static final String DEBUGRSS_FEATURE = "DEBUGRSS";
    private static final String DAYS1_ORDER_FEATURE = "1DAYSORDER";
    private static final String COMPN_FEATURE = "COMPN";
    private static final String OCCCMTAREV_ALT_FEATURE = "OCCCMTAREV";
    private static final String AD_FEATURE = "AD";
    private static final String DELAYMD_FEATURE = "DELAYMD";
    private static final String CUSTACCT_FEATURE = "CUSTACCT";
    private static final String PROFCUST_FEATURE = "PROFCUST";
    private static final String SCALEDAYADJUST_FEATURE = "SCALEDAYADJUST";
    private static final String MANGAWAY_FEATURE = "MANGAWAY";
    private static final String SCALEALLOC_FEATURE = "SCALEALLOC";
    private static final String FIXNESTEDSS_FEATURE = "FIXNESTEDSS";
    private static final String OMSCOMMISSION_FEATURE = "OMSCOMMISSION";

    //--------------------------------------------------------------
    private static final String PRICE_PDF_CLASS = "com.ib.pdf.PricePdfVersion";
    public static final String PRICE_PDF_JAR = "pricepdf.jar";

    /**
     * Cache shared by all instances. null means loading has not been tried yet; after loadPricePdf
     * it is true or false.
     */
    private static Boolean priceePdfLoaded = null;


    /**
     * The final flags are fixed at construction. isPrimaryEnabled, isSecondaryEnabled, flag6541,
     * flag6546 and isQaMode come from config booleans; all the others come from the merged feature
     * list.
     */
    private final boolean isPrimaryEnabled;
    private final boolean isSimuPortfolio;
    private final boolean isSecondaryEnabled;
    private final boolean isBlotterCross;
    private final boolean flag6541;
    private final boolean flag6546;
    private final boolean isScaleMod;
    private final boolean isScaleTimeMod;
    private final boolean isIsw;
    private final boolean isESignal;
    private final boolean isGreekList;
    private final boolean isLog;
    private final boolean isNightly;
    private final boolean isVolatFut;
    private final boolean is7Days;
    private final boolean isIeComboNested;
    private final boolean isForceBlotter;
    private final boolean isSlowPosUpd;
    private final boolean isBobUser;
    private final boolean isRelInd;
    private final boolean isConStop;
    private final boolean isAlgoDef;
    private final boolean isNonUsCombo;
    private final boolean isAwayCmtaRev;
    private final boolean isOccCmtaRev;
    private final boolean isSlb;
    private final boolean isNonUsWhatIf;
    private final boolean isNoSscLrFirm;
    private final boolean isDebugRss;
    private final boolean isDay1Order;
    private final boolean isCompn;
    private final boolean isOccCmtaRevAlt;
    private final boolean isAd;
    private final boolean isDelayMd;
    private final boolean isCustAcct;
    private final boolean isProfCust;
    private final boolean isScaleDayAdjust;
    private final boolean isMangAwayFlag;
    private final boolean isScaleAlloc;
    private final boolean isFixNestedSs;
    private final boolean isOmsCommission;
    /**
     * Stays false unless the PDF user check passes and loadPricePdf succeeds.
     */
    private boolean pricePdfEnabled;

    /**
     * Set in applyQaSettings, and null outside QA builds.
     */
    private String ibTypes;
    /**
     * The only flag that can change after construction. It starts true, the constructor never sets
     * it, and it changes only through setEnabledFlag.
     */
    private boolean enabledFlag = true;
    private final boolean isQaMode;

    /**
     * Kept so that withOverrides can rebuild from the same message.
     */
    private final FixMessage config;

    public boolean isPrimaryEnabled() {
        return isPrimaryEnabled;
    }

    public boolean isSimuPortfolio() {
        return isSimuPortfolio;
    }

    public boolean isSecondaryEnabled() {
        return isSecondaryEnabled;
    }

    public boolean isBlotterCross() {
        return isBlotterCross;
    }

    public boolean isFlag6541() {
        return flag6541;
    }

    public boolean isFlag6546() {
        return flag6546;
    }

    public boolean isScaleMod() {
        return isScaleMod;
    }

    public boolean isScaleTimeMod() {
        return isScaleTimeMod;
    }

    public boolean isIsw() {
        return isIsw;
    }

    public boolean isESignal() {
        return isESignal;
    }

    public boolean isGreekList() {
        return isGreekList;
    }

    public boolean isLog() {
        return isLog;
    }

    public boolean isNightly() {
        return isNightly;
    }

    public boolean isVolatFut() {
        return isVolatFut;
    }

    public String getIbTypes() {
        return ibTypes;
    }

    /** The server keeps the orders of the last 7 days (7DAYS): the blotter can show them. */
    public boolean hasOldOrders() {
        return is7Days;
    }

    public boolean isIeComboNested() {
        return isIeComboNested;
    }

    public boolean isForceBlotter() {
        return isForceBlotter;
    }

    public boolean isSlowPosUpd() {
        return isSlowPosUpd;
    }

    public boolean isBobUser() {
        return isBobUser;
    }

    public boolean isAwayCmtaRev() {
        return isAwayCmtaRev;
    }

    public boolean isOccCmtaRev() {
        return isOccCmtaRev;
    }

    public boolean isRelInd() {
        return isRelInd;
    }

    public boolean isPricePdfEnabled() {
        return pricePdfEnabled;
    }

    public boolean isConStop() {
        return isConStop;
    }

    public boolean isAlgoDef() {
        return isAlgoDef;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public boolean isNonUsCombo() {
        return isNonUsCombo;
    }

    public boolean isNonUsWhatIf() {
        return isNonUsWhatIf;
    }

    public boolean isNoSscLrFirm() {
        return isNoSscLrFirm;
    }

    public boolean isQaMode() {
        return isQaMode;
    }

    public boolean isSlb() {
        return isSlb;
    }

    public boolean isDebugRss() {
        return isDebugRss;
    }

    public boolean isDay1Order() {
        return isDay1Order;
    }

    public boolean isCompn() {
        return isCompn;
    }

    public boolean isOccCmtaRevAlt() {
        return isOccCmtaRevAlt;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isDelayMd() {
        return isDelayMd;
    }

    /** No feature of the server shows order ids or completion times in the order tables yet. */
    public boolean showOrderId() {
        return false;
    }

    public boolean showCompletedOrderTime() {
        return false;
    }

    public boolean isCustAcct() {
        return isCustAcct;
    }

    public boolean isProfCust() {
        return isProfCust;
    }

    public boolean isScaleDayAdjust() {
        return isScaleDayAdjust;
    }

    public boolean isMangAwayEnabled() {
        // Needs both the MANGAWAY name in the feature list and config tag 6546.
        return isMangAwayFlag && isFlag6546();
    }

    public boolean isScaleAllocEnabled() {
        return isScaleAlloc;
    }

    public boolean isFixNestedSsEnabled() {
        return isFixNestedSs;
    }

    /** The trades window shows the OMS commission rate column. */
    public boolean isOmsCommissionEnabled() {
        return isOmsCommission;
    }

    /** The price PDF tool may open: the PDF user feature is on and its classes load. */
    public boolean isRbEnabled() {
        return isPricePdfEnabled();
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public QaFeatures(FixMessage config) {
        // Takes QA feature text from the ini file, which is null outside QA builds, and delegates
        // to the private constructor.
        this(config, readQaFeatures());
    }

    private QaFeatures(FixMessage config, String qaFeatures) {
        this.config = config;
        this.isPrimaryEnabled = config.getBoolean(6517);
        this.isSecondaryEnabled = config.getBoolean(6518);
        this.flag6541 = config.getBoolean(6541);
        this.flag6546 = config.getBoolean(6546);
        this.isQaMode = config.getBoolean(6491);

        // Logged before merging, so the log shows the config list on its own.
        String mainFeatures = config.getString(6542);
        Logger2.info("Enabled features: " + mainFeatures);

        List localBasket = mergeFeatures(mainFeatures, qaFeatures);

        this.isBlotterCross = containsFeature(localBasket, BLOTTERCROSS_FEATURE);
        this.isIsw = containsFeature(localBasket, ISW_FEATURE);
        this.isScaleMod = containsFeature(localBasket, SCALEMOD_FEATURE);
        this.isScaleTimeMod = containsFeature(localBasket, SCALETIMEMOD_FEATURE);
        this.isESignal = containsFeature(localBasket, ESIGNAL_FEATURE);
        this.isGreekList = containsFeature(localBasket, GREEKLIST_FEATURE);
        this.isLog = containsFeature(localBasket, LOG_FEATURE);
        this.isNightly = containsFeature(localBasket, NIGHTLY_FEATURE);
        this.isVolatFut = containsFeature(localBasket, VOLATFUT_FEATURE);
        this.is7Days = containsFeature(localBasket, DAYS7_FEATURE);
        this.isIeComboNested = containsFeature(localBasket, IECOMBONESTED_FEATURE);
        this.isForceBlotter = containsFeature(localBasket, FORCEBLOTTER_FEATURE);
        this.isSlowPosUpd = containsFeature(localBasket, SLOWPOSUPD_FEATURE);
        this.isBobUser = containsFeature(localBasket, BOBUSER_FEATURE);
        this.isRelInd = containsFeature(localBasket, RELIND_FEATURE);
        this.isConStop = containsFeature(localBasket, CONSTOP_FEATURE);
        this.isAlgoDef = containsFeature(localBasket, ALGODEF_FEATURE);
        this.isSimuPortfolio = containsFeature(localBasket, SIMUPORTF_FEATURE);
        this.isAwayCmtaRev = containsFeature(localBasket, AWAYCMTAREV_FEATURE);
        this.isOccCmtaRev = containsFeature(localBasket, OCCCMTAREV_FEATURE);

        this.isSlb = containsFeature(localBasket, SLB_FEATURE);
        this.isNonUsCombo = containsFeature(localBasket, NONUSCOMBO_FEATURE);
        this.isNonUsWhatIf = containsFeature(localBasket, NONUSWHATIF_FEATURE);
        this.isNoSscLrFirm = containsFeature(localBasket, NOSSCLRFIRM_FEATURE);
        this.isDebugRss = containsFeature(localBasket, DEBUGRSS_FEATURE);
        this.isDay1Order = containsFeature(localBasket, DAYS1_ORDER_FEATURE);
        this.isCompn = containsFeature(localBasket, COMPN_FEATURE);
        this.isOccCmtaRevAlt = containsFeature(localBasket, OCCCMTAREV_ALT_FEATURE);
        this.isAd = containsFeature(localBasket, AD_FEATURE);
        this.isDelayMd = containsFeature(localBasket, DELAYMD_FEATURE);
        this.isCustAcct = containsFeature(localBasket, CUSTACCT_FEATURE);
        this.isProfCust = containsFeature(localBasket, PROFCUST_FEATURE);
        this.isScaleDayAdjust = containsFeature(localBasket, SCALEDAYADJUST_FEATURE);
        this.isMangAwayFlag = containsFeature(localBasket, MANGAWAY_FEATURE);
        this.isScaleAlloc = containsFeature(localBasket, SCALEALLOC_FEATURE);
        this.isFixNestedSs = containsFeature(localBasket, FIXNESTEDSS_FEATURE);
        this.isOmsCommission = containsFeature(localBasket, OMSCOMMISSION_FEATURE);

        // Config tag 6051 or the PDFUSER name makes a PDF user. Class loading is tried only for
        // PDF users.
        boolean isPdfUser = config.getBoolean(6051) || containsFeature(localBasket, PDFUSER_FEATURE);

        if (isPdfUser) {
            pricePdfEnabled = loadPricePdf();
        }

        if (pricePdfEnabled) {
            Logger2.info("enabling pricePdf");
        }

        // Runs last. It sets ibTypes and, in QA mode, replaces the session's alias data, so every
        // new instance, including those from withOverrides, does this again.
        applyQaSettings();
    }

    /**
     * Only 7DAYS is checked. It warns when the config list has 7DAYS but the replacing QA list
     * does not, because override mode drops the config list.
     */
    private void warnOnConflict(List localBasket, List qaBasket) {
        boolean localQaSignal = containsFeature(localBasket, DAYS7_FEATURE);
        boolean serverQaSignal = containsFeature(qaBasket, DAYS7_FEATURE);

        if (localQaSignal && !serverQaSignal) {
            Logger2.warn("Detected local setting that conflicting with server. Update your jts.ini file. Set qa=0 or add 7DAYS to qa_features.");
        }
    }

    // tries the class path first, then the separate jar; the result is cached
    private static boolean loadPricePdf() {
        if (priceePdfLoaded == null) {
            // Starts as true. Only a failure of the jar fallback sets it to false, so success on
            // either path keeps it true.
            priceePdfLoaded = true;
            try {
                Class pricePdfVersion = Class.forName(PRICE_PDF_CLASS);
                // Creating an instance must succeed, not just finding the class. Any Throwable,
                // including linkage errors, moves on to the jar.
                pricePdfVersion.newInstance();
                Logger2.info("enabling pricePdf - integrated class path");
            } catch (Throwable ex1) {
                try {
                    String path = Settings.getLibraryPath();
                    LibraryLoader loader = LibraryLoader.getInstance();
                    // Second try: LibraryLoader loads the class from pricepdf.jar in the library
                    // path given by Settings.
                    Class pricePdfVersion = loader.loadLibraryClass(path, PRICE_PDF_JAR, PRICE_PDF_CLASS);
                    pricePdfVersion.newInstance();
                    Logger2.info("enabling pricePdf - loaded " + PRICE_PDF_JAR);
                } catch (Throwable ex2) {
                    priceePdfLoaded = false;
                }
            }
        }
        return priceePdfLoaded;
    }

    private static boolean containsFeature(List localBasket, String feature) {
        // Returns false for a null list or an empty name; otherwise List.contains decides.
        return localBasket != null && Logger2.isNotEmpty(feature) && localBasket.contains(feature);
    }

    /**
     * Builds a new instance from the stored config with the given QA text and skips the ini read.
     * This instance's flags do not change, but applyQaSettings runs again and updates the shared
     * session.
     */
    public QaFeatures withOverrides(String qaFeatures) {
        return new QaFeatures(this.config, qaFeatures);
    }

    private static String readQaFeatures() {
        // Outside QA builds there is never QA text, so the config list is used on its own.
        return Logger2.isQaBuild() ? IniFile.getString(LOGON_SECTION, QA_FEATURES_KEY, null) : null;
    }

    // a leading "+" extends the main features, otherwise the QA features replace them
    private List mergeFeatures(String mainFeatures, String qaFeatures) {
        List localBasket = TextUtils.split(mainFeatures, ",");

        // Empty or null QA text returns the config list unchanged.
        if (!Logger2.isNotEmpty(qaFeatures)) return localBasket;

        // For example, config "X,Y" with "+Z" gives [X, Y, Z], while "Z" alone gives [Z].
        boolean isExtendMode = qaFeatures.startsWith("+");
        if (isExtendMode) {
            qaFeatures = qaFeatures.substring(1);
        }

        final List qaBasket = TextUtils.split(qaFeatures, ",");

        if (isExtendMode) {
            if (localBasket != null) {
                // addAll changes the list that TextUtils.split returned. Duplicates do no harm
                // because only membership is tested. A null config list is replaced by the QA
                // list.
                localBasket.addAll(qaBasket);
            } else {
                localBasket = qaBasket;
            }

            Logger2.info("Extending with QA-enabled features: " + localBasket);
        } else {
            warnOnConflict(localBasket, qaBasket);
            Logger2.info("Overriding with QA-enabled features: " + qaBasket);
            return qaBasket;
        }

        return localBasket;
    }

    private void applyQaSettings() {
        Map accountAliases;
        Map managedShort;
        Set managedShortConids;

        // ibTypes is read in any QA build, even when the session is not in QA mode. The alias data
        // below is read only in QA mode.
        ibTypes = Logger2.isQaBuild() ? IniFile.getString(LOGON_SECTION, QA_IBTYPES_KEY, null) : null;
        if (!ClientSession.isQaMode()) {
            return;
        }
        // Each value comes from QAHelper parsing an ini string. In QA mode without a QA build all
        // three are null, and null is what gets pushed to the session.
        accountAliases = Logger2.isQaBuild() ? QAHelper.parseSlashAliases(IniFile.getString(LOGON_SECTION, QA_ACCOUNT_ALIASES_KEY, null)) : null;
        managedShort = Logger2.isQaBuild() ? QAHelper.parseEqualsMap(IniFile.getString(LOGON_SECTION, QA_MANAGED_SHORT_KEY, null)) : null;
        managedShortConids = Logger2.isQaBuild() ? QAHelper.parseSet(IniFile.getString(QA_SECTION, QA_MANAGED_SHORT_CONID_KEY, null)) : null;

        // Alias data lives in the ClientSession singleton, so the most recently built QaFeatures
        // in QA mode overwrites what earlier ones set.
        ClientSession.getInstance().getAccountAliases().setAccountAliasesMap(accountAliases);
        ClientSession.getInstance().getAccountAliases().setManagedShortAccountValue(managedShort);
        ClientSession.getInstance().getAccountAliases().setManagedShortContracts(managedShortConids);
    }

    /**
     * Outside QA mode the key comes back unchanged; in QA mode the session's alias table rewrites
     * it.
     */
    public String qaLookup(String key) {
        String result = key;
        if (ClientSession.isQaMode()) {
            result = ClientSession.getInstance().getAccountAliases().applyAliases(key);
        }
        return result;
    }

    /**
     * Returns _default outside QA mode. In QA mode it passes key and _default to
     * resolveShortValues and returns that result.
     */
    public String qaLookupDefault(String key, String _default) {
        String result = _default;
        if (ClientSession.isQaMode()) {
            result = ClientSession.getInstance().getAccountAliases().resolveShortValues(key, _default);
        }
        return result;
    }

    /**
     * Same pattern as qaLookup, but passes the tag along to flagManagedContract.
     */
    public String qaLookupByTag(int tag, String key) {
        String result = key;
        if (ClientSession.isQaMode()) {
            result = ClientSession.getInstance().getAccountAliases().flagManagedContract(tag, key);
        }
        return result;
    }
}
