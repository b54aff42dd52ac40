/*
 * Holds one scan record as a mutable bean: a numeric id, an int result type, a title, a date-time
 * string and the raw scan text. There is no constructor and no checks, so strings stay null and
 * numbers stay zero until their setters run.
 */
package com.lanteria.qrcodereaderandcreator.model;

public class HistoryItem {
    private long id;
    private int resultType;
    private String resultTitle;
    private String dateTime;
    private String scanResult;

    public int getResultType() {
        return resultType;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
