package com.tencent.stat;

/** Stand-in for MTA's account record: account, type and extra text. */
public class StatAccount {
    private final String account;
    private int accountType;
    private String ext;

    public StatAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAccount() {
        return account;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getExt() {
        return ext;
    }
}
