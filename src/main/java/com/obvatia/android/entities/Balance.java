package com.obvatia.android.entities;

/**
 * An account's balance, with the amount as the backend formats it.
 */
public class Balance {

    private double amount;
    private String formattedAmount;

    public double getAmount() {
        return amount;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }
}
