/*
 * Stand-in for the backend's report interfaces (/dian/report/...), part of BackendStub. It keeps,
 * per user, the report data (each stock-in or stock-out with its detail) and, per store and region
 * (source), the report company with its report type (1 auto, 0 manual), and answers from that state.
 * A user's report data is seeded on first use: two pieces of type 2 and one of type 1, dated in the
 * days before the first request; tests add their own through of(user).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ReportApi {

    /** One piece of report data: a stock-in (dataType 1) or stock-out (2) of an item. */
    public static class Data {
        public long dataId = IDS.incrementAndGet();
        public int type;
        public int dataType;
        public long time;
        public String itemName, registerCode, manufacturer, licence, batchNumber, itemSpec;
        public int quantity;
        public String primaryUnit, businessTypeName;
        /** the supplier and its contact for a stock-in, the purchaser and its ID number for a stock-out */
        public String party, partyNumber;
    }

    /** A store's report company in one region. */
    public static class Company {
        public long reportCompanyId = IDS.incrementAndGet();
        public String storeId;
        public int source;
        public int reportType;
    }

    /** A user's report state. */
    public static class Reports {
        public final List<Data> data = new ArrayList<>();
        public final List<Company> companies = new ArrayList<>();
    }

    private static final AtomicLong IDS = new AtomicLong(5000);
    private static final Map<BackendStub.User, Reports> REPORTS = new WeakHashMap<>();
    private static final long DAY = 24L * 3600 * 1000;

    static void register(BackendStub stub) {
        stub.on("/dian/report/get-report-data", ReportApi::reportData);
        stub.on("/dian/report/get-report-data-detail", ReportApi::reportDataDetail);
        stub.on("/dian/report/get-report-company-new", ReportApi::reportCompany);
        stub.on("/dian/report/update-report-type-gd", ReportApi::updateReportType);
    }

    /** The user's report state, seeded on first use. */
    public static synchronized Reports of(BackendStub.User user) {
        Reports reports = REPORTS.get(user);
        if (reports == null) {
            reports = new Reports();
            long now = System.currentTimeMillis();
            reports.data.add(data(2, 1, now - 3 * DAY, "吡虫啉可湿性粉剂", 20, "进货", "绿丰农资", "13800000001"));
            reports.data.add(data(2, 2, now - DAY, "吡虫啉可湿性粉剂", 3, "零售", "张三", "440101199001011234"));
            reports.data.add(data(1, 1, now - DAY, "草甘膦水剂", 10, "进货", "绿丰农资", "13800000001"));
            REPORTS.put(user, reports);
        }
        return reports;
    }

    private static Data data(int type, int dataType, long time, String itemName, int quantity,
                             String businessTypeName, String party, String partyNumber) {
        Data data = new Data();
        data.type = type;
        data.dataType = dataType;
        data.time = time;
        data.itemName = itemName;
        data.registerCode = "PD20" + (data.dataId % 10000);
        data.manufacturer = "农化制品厂";
        data.licence = "XK13-003-" + (data.dataId % 10000);
        data.batchNumber = "B" + data.dataId;
        data.itemSpec = "100克/袋";
        data.quantity = quantity;
        data.primaryUnit = "袋";
        data.businessTypeName = businessTypeName;
        data.party = party;
        data.partyNumber = partyNumber;
        return data;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    private static Reports checkGroup(BackendStub.Request request) throws BackendStub.Refused {
        BackendStub.User user = request.user();
        if (!user.groupId.equals(request.get("groupId"))) {
            throw new BackendStub.Refused("无权查看该数据");
        }
        return of(user);
    }

    /** The user's data of the type in [reportStartDate, reportEndDate], newest first. */
    private static Object reportData(BackendStub.Request request) throws BackendStub.Refused {
        Reports reports = checkGroup(request);
        long start = Long.parseLong(request.get("reportStartDate"));
        long end = Long.parseLong(request.get("reportEndDate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (ReportApi.class) {
            for (Data data : reports.data) {
                if (String.valueOf(data.type).equals(request.get("type")) && data.time >= start && data.time <= end) {
                    rows.add(Map.of("dataId", data.dataId, "dataType", data.dataType, "itemName", data.itemName,
                            "date", day(data.time), "time", data.time));
                }
            }
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        return Map.of("code", 200, "data", rows);
    }

    private static Object reportDataDetail(BackendStub.Request request) throws BackendStub.Refused {
        Reports reports = checkGroup(request);
        synchronized (ReportApi.class) {
            for (Data data : reports.data) {
                if (String.valueOf(data.dataId).equals(request.get("dataId"))
                        && String.valueOf(data.type).equals(request.get("type"))
                        && String.valueOf(data.dataType).equals(request.get("dataType"))) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("type", data.dataType);
                    detail.put("itemName", data.itemName);
                    detail.put("registerCode", data.registerCode);
                    detail.put("manufacturer", data.manufacturer);
                    detail.put("licence", data.licence);
                    detail.put("batchNumber", data.batchNumber);
                    detail.put("itemSpec", data.itemSpec);
                    detail.put("quantity", data.quantity);
                    detail.put("primaryUnit", data.primaryUnit);
                    detail.put("date", day(data.time));
                    detail.put("businessTypeName", data.businessTypeName);
                    detail.put(data.dataType == 1 ? "supplier" : "purchaser", data.party);
                    detail.put(data.dataType == 1 ? "supplierContact" : "purchaserIDNumber", data.partyNumber);
                    return Map.of("code", 200, "data", detail);
                }
            }
        }
        throw new BackendStub.Refused("数据不存在");
    }

    /** The store's report company in the region (source 1 guangdong, 2 guangxi, 4 jiangsu, 5 hebei), made on first request. */
    private static Object reportCompany(BackendStub.Request request) throws BackendStub.Refused {
        BackendStub.User user = request.user();
        String storeId = request.get("storeId");
        if (user.stores.stream().noneMatch(store -> store.storeId.equals(storeId))) {
            throw new BackendStub.Refused("门店不存在");
        }
        if (!List.of("1", "2", "4", "5").contains(request.get("source"))) {
            throw new BackendStub.Refused("不支持该地区的上报");
        }
        int source = Integer.parseInt(request.get("source"));
        Reports reports = of(user);
        synchronized (ReportApi.class) {
            for (Company company : reports.companies) {
                if (company.storeId.equals(storeId) && company.source == source) {
                    return Map.of("code", 200, "data", company);
                }
            }
            Company company = new Company();
            company.storeId = storeId;
            company.source = source;
            reports.companies.add(company);
            return Map.of("code", 200, "data", company);
        }
    }

    private static Object updateReportType(BackendStub.Request request) throws BackendStub.Refused {
        Reports reports = of(request.user());
        String reportType = request.get("reportType");
        if (!reportType.equals("0") && !reportType.equals("1")) {
            throw new BackendStub.Refused("上报方式不正确");
        }
        synchronized (ReportApi.class) {
            for (Company company : reports.companies) {
                if (String.valueOf(company.reportCompanyId).equals(request.get("reportCompanyId"))) {
                    company.reportType = Integer.parseInt(reportType);
                    return Map.of("code", 200, "data", Map.of("result", true));
                }
            }
        }
        throw new BackendStub.Refused("上报企业不存在");
    }
}
