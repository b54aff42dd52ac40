/*
 * Carries the fields of a calendar event as plain strings: name, location, start and end times,
 * organizer and summary.
 */
package com.lanteria.qrcodereaderandcreator.model.qr_type;

public class Event {
    private String eventName;
    private String locationUid;
    private String startTime;
    private String endTime;
    private String organizer;
    private String summary;

    /**
     * Every field starts as an empty string rather than null, so a fresh event can be read or
     * joined before any setter runs. The setters store whatever they are given, null included,
     * which drops that default.
     */
    public Event() {
        this.eventName = "";
        this.locationUid = "";
        this.startTime = "";
        this.endTime = "";
        this.organizer = "";
        this.summary = "";
    }

    public String getEventName() {
        return eventName;
    }

    public String getLocationUid() {
        return locationUid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getSummary() {
        return summary;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setLocationUid(String locationUid) {
        this.locationUid = locationUid;
    }

    /**
     * Start and end are kept as raw text with no parsing or ordering check, so an end earlier than
     * the start is accepted as is.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
