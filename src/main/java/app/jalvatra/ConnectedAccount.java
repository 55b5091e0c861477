/*
 * Wraps whichever account is currently selected in the client session as an AccountITF. It reads
 * the id on every call, so results follow later changes to the selection.
 */
package app.jalvatra;

import feature.configure.AccountAlias;

import jclient.ClientSession;

import jalvatra.api.AccountITF;

class ConnectedAccount implements AccountITF {
    final AnalyticsSettingsAdapter owner;

    ConnectedAccount(AnalyticsSettingsAdapter owner) {
       this.owner= owner;
    }

    public String account() { return ClientSession.getInstance().getSelectedAccount().getAccountId();}

    public String displayName() { return AccountAlias.forAccount( account()).displayName();}

    @Override
    public boolean equals(Object obj) {
        // Equality is by account id only, so any AccountITF with the same id matches, and null or
        // other types give false; hashCode uses the same id.
        boolean result = obj instanceof AccountITF;
        if( result) {
           result = account().equals( ((AccountITF)obj).account());
        }
        return result;
    }

    @Override
    public int hashCode() {
        return account().hashCode();
    }
 }
