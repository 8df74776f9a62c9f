/*
 * Holds one range as read from or written to TimeBeanSqlUtil: the row id, the timeID used as its
 * key, start and end as text with their millisecond values, and the colour text the wallpaper
 * parses. The id and timeID have no setters, so they stay as constructed.
 */
package com.velmetia.kytimescreen.Bean;

/**
 * One saved time range with its eye-protection colour; the Long fields are ScreenTimeAddActivity's
 * parseTime of the texts.
 */
public class TimeBean {

    /**
     * The table's autoincrement key; it has no getter, so add and the queries go by timeID
     * instead.
     */
    private Long id;
    private String timeID;
    private String timeStart;
    private long timeStartLong;
    private String timeEnd;
    private long timeEndLong;
    /**
     * Passed to Color.parseColor by the wallpaper engine, so it must be a colour text that method
     * accepts.
     */
    private String color;

    public TimeBean(Long id, String timeID, String timeStart, long timeStartLong, String timeEnd,
                    long timeEndLong, String color) {
        this.id = id;
        this.timeID = timeID;
        this.timeStart = timeStart;
        this.timeStartLong = timeStartLong;
        this.timeEnd = timeEnd;
        this.timeEndLong = timeEndLong;
        this.color = color;
    }

    public String getTimeID() {
        return timeID;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeStartLong() {
        return timeStartLong;
    }

    public void setTimeStartLong(long timeStartLong) {
        this.timeStartLong = timeStartLong;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public long getTimeEndLong() {
        return timeEndLong;
    }

    public void setTimeEndLong(long timeEndLong) {
        this.timeEndLong = timeEndLong;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
