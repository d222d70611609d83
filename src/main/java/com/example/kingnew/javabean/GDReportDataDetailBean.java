/*
 * Read-only detail record for one reported stock movement, where the type field decides whether
 * the supplier pair or the purchaser pair of fields applies. It has getters only, so nothing in
 * the shown code changes an instance after it is filled.
 */
package com.example.kingnew.javabean;

/**
 * 上报数据明细：商品、生产企业，入库时的供应商或出库时的采购方
 */
public class GDReportDataDetailBean {

    // 1 入库，其余为出库
    private int type;
    private String itemName;
    private String registerCode;
    private String manufacturer;
    private String licence;
    private String batchNumber;
    private String itemSpec;
    /**
     * A plain int, so fractional quantities cannot be held.
     */
    private int quantity;
    private String primaryUnit;
    /**
     * Kept as text, with no parsing or format check here, so it is shown exactly as received.
     */
    private String date;
    private String businessTypeName;
    private String supplier;
    private String supplierContact;
    private String purchaser;
    private String purchaserIDNumber;

    public int getType() {
        return type;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getLicence() {
        return licence;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrimaryUnit() {
        return primaryUnit;
    }

    public String getDate() {
        return date;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSupplierContact() {
        return supplierContact;
    }

    public String getPurchaser() {
        return purchaser;
    }

    public String getPurchaserIDNumber() {
        return purchaserIDNumber;
    }
}
