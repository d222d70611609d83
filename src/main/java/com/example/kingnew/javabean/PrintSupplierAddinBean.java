/*
 * Immutable set of values for printing a supplier account slip: the constructor takes all nine
 * fields in declaration order and only getters follow.
 */
package com.example.kingnew.javabean;

/**
 * 供应商记账单的打印数据
 */
public class PrintSupplierAddinBean {

    private String storename;
    /**
     * Because the value is in seconds, multiply it by 1000 before passing it to java.util.Date or
     * any other millisecond-based time API.
     */
    private long orderbillDatelong;     //开单日期（秒）
    private String firstName;           //开单人
    private String supplierName;
    /**
     * The amounts are kept as strings and printed exactly as passed in, with no arithmetic or
     * rounding in this class.
     */
    private String amount;              //预付/退款金额
    private String description;         //备注
    private String totalAmount;         //销账金额
    private String discountAmount;      //优惠金额
    private String receiveAmount;       //实付金额

    /**
     * Argument order matches field order, so swapping two of the adjacent String amounts still
     * compiles but prints them under the wrong labels.
     */
    public PrintSupplierAddinBean(String storename, long orderbillDatelong, String firstName, String supplierName,
                                  String amount, String description, String totalAmount, String discountAmount,
                                  String receiveAmount) {
        this.storename = storename;
        this.orderbillDatelong = orderbillDatelong;
        this.firstName = firstName;
        this.supplierName = supplierName;
        this.amount = amount;
        this.description = description;
        this.totalAmount = totalAmount;
        this.discountAmount = discountAmount;
        this.receiveAmount = receiveAmount;
    }

    public String getStorename() {
        return storename;
    }

    public long getOrderbillDatelong() {
        return orderbillDatelong;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }
}
