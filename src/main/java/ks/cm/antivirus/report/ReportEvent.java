package ks.cm.antivirus.report;

/**
 * Report Event to kinfoc
 *
 */
public abstract class ReportEvent {
    /**
     * Returns a string that specifies the name of a table that will receive the event.
     *
     * @return Table name to be used
     */
    public abstract String getEventName();

    /**
     * Returns a string that specifies the kinfoc key-value separated
     * by '&' which will be sent to server.
     * e.g. "key1=value1&key2=value2&..."
     *
     * @return Event data to be sent to kinfoc
     */
    @Override
    public abstract String toString();
}
