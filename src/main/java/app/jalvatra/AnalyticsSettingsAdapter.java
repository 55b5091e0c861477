package app.jalvatra;

import jclient.ClientSession;
import jclient.ContractDetails;

import jsetting.AnalyticsSettings;

import calvarel.JConQueryToolAdapterIf;

import jalvatra.api.AccountITF;

/**
* This class represents an adapter to the analytics settings
* of the application
 */
 class AnalyticsSettingsAdapter implements JConQueryToolAdapterIf {

   private final AnalyticsSettings settings;

   private final jalvatra.api.AccountITF account;

    final JalvaTra owner;

    AnalyticsSettingsAdapter( JalvaTra owner) {
        this.owner = owner;
        // The settings object is fetched once here. Every getter and setter below acts on this
        // same object.
        settings = ClientSession.getInstance().getSettings().getAnalyticsSettings();
        // ConnectedAccount's constructor only stores this reference, so passing this before
        // construction ends gives it nothing half-built to read.
        account= new ConnectedAccount( this);
    }

    /**
    * showTdown setting
    */
   public boolean analyticsSettingShowTdown() {
	   return settings.isShowTdown();
   }

   /**
    * Sets the showTdown setting
    */
   public void analyticsSettingShowTdown(boolean newValue) {
	   settings.setShowTdown(newValue);
   }

   /**
    * showVolDown setting
    */
   public boolean analyticsSettingShowVoldown() {
	   return settings.isShowVoldown();
   }

   /**
    * Sets the showVolDown setting
    */
   public void analyticsSettingShowVoldown(boolean newValue) {
	   settings.setShowVoldown(newValue);
   }

   /**
    * showVolUp setting
    */
   public boolean analyticsSettingShowVolup() {
      return settings.isShowVolup();
   }

   /**
    * Sets the showVolUp setting
    */
   public void analyticsSettingShowVolup(boolean newValue) {
      settings.setShowVolup(newValue);
   }

   /**
    * the currently selected report
    */
   public int analyticsSettingActualReport() {
	   return settings.getActualReport();
   }

   /**
    * Sets the currently selected report
    */
   public void  analyticsSettingActualReport(int n) {
	   settings.setActualReport(n);
   }

   /**
    * report1 String
    */
   public String analyticsSettingReport1() {return settings.getReport1(); }

   /**
    * Sets report1 String
    */
   public void analyticsSettingReport1(String sReport1) {settings.setReport1(sReport1); }

   /**
    * report2 String
    */
   public String analyticsSettingReport2() {return settings.getReport2(); }

   /**
    * Sets report2 String
    */
   public void analyticsSettingReport2(String sReport2) {settings.setReport2(sReport2);
   }
   /**
    * report3 String
    */
   public String analyticsSettingReport3() {return settings.getReport3(); }

   /**
    * Sets report3 String
    */
   public void  analyticsSettingReport3(String sReport3) {settings.setReport3(sReport3);}

   /**
    * report4 String
    */
   public String analyticsSettingReport4() {return settings.getReport4();
   }

   /**
    * Sets report4 String
    */
   public void  analyticsSettingReport4(String sReport4) { settings.setReport4(sReport4); }


   /**
    * The cache is queried before conId is checked. An unknown contract or a conId of 0 or less
    * yields an empty string, whatever the cache returns.
    */
   public  String getECSymbolFromConId(int conId) {
        ContractDetails contractDetails = ClientSession.getInstance().getContractManager().getContract( conId);
        return contractDetails != null && conId > 0?contractDetails.getSymbol(): "";
    }

    /**
     * The same account instance, created in the constructor, is returned on every call.
     */
    public jalvatra.api.AccountITF getCurrentAccount() { return account;}
 }
