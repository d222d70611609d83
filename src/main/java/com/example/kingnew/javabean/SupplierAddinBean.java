/*
 * Read-only response of a supplier accounting call, carrying either an account id or a success
 * flag.
 */
package com.example.kingnew.javabean;

/**
 * 供应商记账接口的应答：支付应付款返回 accountId，其余记账返回 flag
 */
public class SupplierAddinBean {

    private long accountId;
    private boolean flag;

    public long getAccountId() {
        return accountId;
    }

    public boolean isFlag() {
        return flag;
    }
}
