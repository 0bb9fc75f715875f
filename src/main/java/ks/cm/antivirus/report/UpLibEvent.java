/*
 * Carries a notification type and an operation code, both fixed at construction, and renders them
 * with protocol version 1 as the payload for the cmsecurity_uplib_notification table.
 */
package ks.cm.antivirus.report;

public final class UpLibEvent extends ReportEvent {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    public static final String EXTRA_HAS_BUTTON = "intent_extra_has_button";

    public static final int OPERATION_1 = 1;
    public static final int OPERATION_2 = 2;

    private static final String EVENT_NAME = "cmsecurity_uplib_notification";
    private static final int VERSION = 1;

    private final int version;
    private final int notiType;
    private final int operation;


    /**
     * type and operation are stored as given, with no check against the TYPE_ or OPERATION_
     * constants.
     */
    public UpLibEvent(int type, int operation) {
        this.version = VERSION;
        this.notiType = type;
        this.operation = operation;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public String toString() {
        // Every field is final, so repeated calls return the same string.
        return "&noti_type=" + notiType +
               "&operation=" + operation +
               "&ver=" + version;
    }

}
