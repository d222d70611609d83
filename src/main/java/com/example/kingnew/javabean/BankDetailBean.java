/*
 * Holds a settlement account's bank, holder and number; with only getters and no constructor,
 * fields stay null unless assigned elsewhere.
 */
package com.example.kingnew.javabean;

/**
 * 结算银行账户：开户行、户名、账号
 */
public class BankDetailBean {

    private String bankName;
    private String bankAccountName;
    private String bankAccountNo;

    public String getBankName() {
        return bankName;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }
}
