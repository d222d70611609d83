/*
 * Stand-in for the backend's settlement bank account interface (fundsaccount/*), part of the
 * backend stand-in BackendStub. Each user keeps a settlement account per apply id (User.bankAccounts);
 * get-bank-account-info answers the logged-in user's account for the apply id it is asked, with the
 * fields BankDetailBean reads, and refuses an apply id the user has no account for.
 */
package backend;

public class BankApi {

    /** A settlement account, sent as JSON with the names the app reads. */
    public static class Account {
        public final String bankName;
        public final String bankAccountName;
        public final String bankAccountNo;

        public Account(String bankName, String bankAccountName, String bankAccountNo) {
            this.bankName = bankName;
            this.bankAccountName = bankAccountName;
            this.bankAccountNo = bankAccountNo;
        }
    }

    static void register(BackendStub stub) {
        stub.on("/dian/fundsaccount/get-bank-account-info", BankApi::bankAccountInfo);
    }

    private static Object bankAccountInfo(BackendStub.Request request) throws BackendStub.Refused {
        Account account = request.user().bankAccounts.get(request.get("applyId"));
        if (account == null) {
            throw new BackendStub.Refused("未找到该申请的结算账户");
        }
        return account;
    }
}
