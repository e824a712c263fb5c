/*
 * Plain holder for one account's income record: an income id, a user id and four balance figures
 * (account, freeze, usable and total). Every amount is a String, and nothing here checks how the
 * balances relate to each other.
 */
package com.melrovio.bmt.bean;

public class AccountMoney {
    private String incomeId;
    private String userId;
    private String accountBlanace;
    /**
     * These are kept as text, so they must be parsed before any arithmetic.
     */
    private String freezeBlanace;
    private String usableBlanace;
    private String totalBlanace;

    public String getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(String incomeId) {
        this.incomeId = incomeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountBlanace() {
        return accountBlanace;
    }

    public void setAccountBlanace(String accountBlanace) {
        this.accountBlanace = accountBlanace;
    }

    public String getFreezeBlanace() {
        return freezeBlanace;
    }

    public void setFreezeBlanace(String freezeBlanace) {
        this.freezeBlanace = freezeBlanace;
    }

    public String getUsableBlanace() {
        return usableBlanace;
    }

    public void setUsableBlanace(String usableBlanace) {
        this.usableBlanace = usableBlanace;
    }

    public String getTotalBlanace() {
        return totalBlanace;
    }

    public void setTotalBlanace(String totalBlanace) {
        this.totalBlanace = totalBlanace;
    }
}
