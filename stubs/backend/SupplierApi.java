/*
 * Stand-in for the backend's supplier accounts (/dian/goodsinaccount/...), part of BackendStub:
 * keeps each user's suppliers, their unpaid purchase bills and their prepaid and payable balances
 * in memory, checks each entry against them and answers from that state.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupplierApi {

    public static class Supplier {
        public String supplierId;
        public String name;
        public BigDecimal advanceAccount = BigDecimal.ZERO.setScale(2);
        public BigDecimal payableAccount = BigDecimal.ZERO.setScale(2);
        public boolean isInitial;
        public final List<Bill> bills = new ArrayList<>();
    }

    /** A purchase bill (or the initial payable) and what of it is still unpaid. */
    public static class Bill {
        public String accountId;
        public long accountDate;
        public BigDecimal balanceAmount;
    }

    static void register(BackendStub stub) {
        stub.on("/dian/goodsinaccount/get-supplier-arrears", SupplierApi::arrears);
        stub.on("/dian/goodsinaccount/add-store-repayment", request -> repay(stub, request));
        stub.on("/dian/goodsinaccount/add-supplier-in-account", request -> addEntry(stub, request));
    }

    /** Adds a supplier to the user's account, as the supplier screen does. */
    public static Supplier addSupplier(BackendStub stub, BackendStub.User user, String name) {
        Supplier supplier = new Supplier();
        supplier.supplierId = stub.newId();
        supplier.name = name;
        user.suppliers.put(supplier.supplierId, supplier);
        return supplier;
    }

    /** Records a purchase bought on credit: an unpaid bill that raises what is payable. */
    public static Bill addBill(BackendStub stub, Supplier supplier, String amount, long accountDate) {
        Bill bill = new Bill();
        bill.accountId = stub.newId();
        bill.accountDate = accountDate;
        bill.balanceAmount = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        supplier.bills.add(bill);
        supplier.payableAccount = supplier.payableAccount.add(bill.balanceAmount);
        return bill;
    }

    private static Supplier supplier(BackendStub.Request request) throws BackendStub.Refused {
        Supplier supplier = request.user().suppliers.get(request.get("supplierId"));
        if (supplier == null) {
            throw new BackendStub.Refused("供应商不存在");
        }
        return supplier;
    }

    private static BigDecimal amount(BackendStub.Request request, String name) throws BackendStub.Refused {
        try {
            return new BigDecimal(request.get(name)).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new BackendStub.Refused("金额格式有误");
        }
    }

    private static Object arrears(BackendStub.Request request) throws BackendStub.Refused {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Bill bill : supplier(request).bills) {
            if (bill.balanceAmount.signum() > 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("accountId", bill.accountId);
                row.put("accountDate", bill.accountDate);
                row.put("balanceAmount", bill.balanceAmount);
                data.add(row);
            }
        }
        return Map.of("code", 200, "data", data);
    }

    /** Writes off the chosen bills in the order given; the discount is part of what is written off. */
    private static synchronized Object repay(BackendStub stub, BackendStub.Request request) throws BackendStub.Refused {
        Supplier supplier = supplier(request);
        List<Bill> chosen = new ArrayList<>();
        BigDecimal owed = BigDecimal.ZERO;
        for (String id : request.get("accountIdList").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            Bill bill = null;
            for (Bill b : supplier.bills) {
                if (b.accountId.equals(id) && b.balanceAmount.signum() > 0) {
                    bill = b;
                }
            }
            if (bill == null) {
                throw new BackendStub.Refused("欠款单不存在或已结清");
            }
            chosen.add(bill);
            owed = owed.add(bill.balanceAmount);
        }
        BigDecimal total = amount(request, "totalAmount");
        BigDecimal discount = amount(request, "discountAmount");
        if (total.signum() <= 0) {
            throw new BackendStub.Refused("金额应大于0");
        }
        if (total.compareTo(owed) > 0) {
            throw new BackendStub.Refused("销账金额应小于等于选择欠款单金额");
        }
        if (discount.signum() < 0 || discount.compareTo(total) > 0) {
            throw new BackendStub.Refused("优惠金额不能大于销账金额");
        }
        if (amount(request, "receiveAmount").compareTo(total.subtract(discount)) != 0) {
            throw new BackendStub.Refused("实付金额应为销账金额减优惠金额");
        }
        BigDecimal left = total;
        for (Bill bill : chosen) {
            BigDecimal paid = left.min(bill.balanceAmount);
            bill.balanceAmount = bill.balanceAmount.subtract(paid);
            left = left.subtract(paid);
        }
        supplier.payableAccount = supplier.payableAccount.subtract(total);
        return Map.of("code", 200, "accountId", Long.parseLong(stub.newId()));
    }

    /** accountType 1 initial payable, 5 prepayment to the supplier, 6 prepayment refunded. */
    private static synchronized Object addEntry(BackendStub stub, BackendStub.Request request) throws BackendStub.Refused {
        Supplier supplier = supplier(request);
        BigDecimal amount = amount(request, "accountAmount");
        if (amount.signum() <= 0) {
            throw new BackendStub.Refused("金额应大于0");
        }
        switch (request.get("accountType")) {
            case "1":
                if (supplier.isInitial) {
                    throw new BackendStub.Refused("已有初始应付款");
                }
                supplier.isInitial = true;
                addBill(stub, supplier, amount.toPlainString(), Long.parseLong(request.get("accountDate")));
                break;
            case "5":
                supplier.advanceAccount = supplier.advanceAccount.add(amount);
                break;
            case "6":
                if (amount.compareTo(supplier.advanceAccount) > 0) {
                    throw new BackendStub.Refused("退款金额应小于等于预付款");
                }
                supplier.advanceAccount = supplier.advanceAccount.subtract(amount);
                break;
            default:
                throw new BackendStub.Refused("记账类型错误");
        }
        return Map.of("code", 200, "flag", true);
    }
}
