/*
 * Response wrapper whose data carries the reporting company id and its report mode.
 */
package com.example.kingnew.javabean;

/**
 * 门店在某地区的上报企业：code/msg 为应答状态，data 为企业
 */
public class ReportCompanyBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long reportCompanyId;
        // 1 自动上报，其余为手动
        private int reportType;

        public long getReportCompanyId() {
            return reportCompanyId;
        }

        public int getReportType() {
            return reportType;
        }

        /**
         * The only setter, so the report mode can be switched locally after the response is read
         * without rebuilding the object.
         */
        public void setReportType(int reportType) {
            this.reportType = reportType;
        }
    }
}
