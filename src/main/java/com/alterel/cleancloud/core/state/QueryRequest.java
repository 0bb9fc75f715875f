package com.alterel.cleancloud.core.state;

/**
 * One statistics entry as sent with a report: its kind and type, the cloud id and where it came
 * from, whether it was checked and enabled, its clean type and file count.
 */
public class QueryRequest {
    public int kind;
    public int type;
    public int id;
    public int source;
    public boolean checked;
    public boolean enabled;
    public int cleanType;
    public int count;

    /** The fields as parameters, "name=value" joined by "&". */
    public String build() {
        StringBuilder sb = new StringBuilder(96);
        sb.append("kind=").append(kind);
        sb.append("&type=").append(type);
        sb.append("&id=").append(id);
        sb.append("&source=").append(source);
        sb.append("&checked=").append(checked ? 1 : 0);
        sb.append("&enabled=").append(enabled ? 1 : 0);
        sb.append("&cleantype=").append(cleanType);
        sb.append("&count=").append(count);
        return sb.toString();
    }
}
