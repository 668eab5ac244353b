/*
 * Immutable log record that pairs an event name and its details with a millisecond timestamp;
 * toString renders all three fields for debugging output.
 */
package com.syrovik.androidsdk.log;

public class LogModel {
    private long timestamp;
    private String name;
    private String details;

    public LogModel(long timestamp, String name, String details) {
        this.timestamp = timestamp;
        this.name = name;
        this.details = details;
    }

    /**
     * Stamps the record with the current wall-clock time, in milliseconds since the Unix epoch,
     * taken at construction.
     */
    public LogModel(String name, String details) {
        this.name = name;
        this.details = details;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "LogModel{" +
                "timestamp=" + timestamp +
                ", name='" + name + '\'' +
                ", details='" + details + '\'' +
                '}';
    }
}
