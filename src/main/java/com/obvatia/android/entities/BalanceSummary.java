/*
 * Extends Balance with a map of named sub-account balances, read through the fixed keys "user" and
 * "user-cashback". Each lookup goes through one private helper, which yields null when the map is
 * unset or the key is absent.
 */
package com.obvatia.android.entities;

import java.util.Map;

public class BalanceSummary extends Balance{
    private Map<String, Balance> accounts;

    public static final String USER_ACCOUNT = "user";
    public static final String CASHBACK_ACCOUNT = "user-cashback";

    public Map<String, Balance> getAccounts() {
        return accounts;
    }

    public void setAccounts(Map<String, Balance> accounts) {
        this.accounts = accounts;
    }

    public Balance getCashbackBalance(){
        return getAccountBalance(CASHBACK_ACCOUNT);
    }

    public Balance getUserBalance(){
        return getAccountBalance(USER_ACCOUNT);
    }

    public boolean hasCashbackAccount()
    {
        // Runs the lookup twice. A cashback entry whose amount is zero or negative counts as no
        // cashback account.
        return (getCashbackBalance() != null && getCashbackBalance().getAmount() > 0);
    }

    private Balance getAccountBalance(String accountName){
        if (accounts == null)
            return null;
        else
            return accounts.get(accountName);
    }
}
