package ks.cm.antivirus.report;

/**
 * A notification or push event: its kind (0 shown, 1 clicked, 2 removed, 3 its button used), the
 * scene it belongs to, and what was done.
 */
public class ActionReportEvent extends ReportEvent {
    public static final String EVENT_NAME = "cmsecurity_notification";
    private static final int VERSION = 1;

    private final int eventType;
    private int scene;
    private int action;
    private int subAction;
    private int pushType;
    private int resultType;

    public ActionReportEvent(int eventType) {
        this(eventType, 0);
    }

    public ActionReportEvent(int eventType, int scene) {
        this.eventType = eventType;
        this.scene = scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setSubAction(int subAction) {
        this.subAction = subAction;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getEventType() {
        return eventType;
    }

    public int getScene() {
        return scene;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public String toString() {
        return "type=" + eventType + "&scene=" + scene + "&action=" + action + "&sub_action=" + subAction
                + "&push_type=" + pushType + "&result_type=" + resultType + "&ver=" + VERSION;
    }
}
