/*
 * Report event named cmsecurity_urlclean_results whose toString renders noti_type, operation,
 * push_id, app_name and ver as ampersand-joined pairs; pushId starts at 0 and version at 3.
 */
package ks.cm.antivirus.report;

public class UrlCleanResult extends ReportEvent {
	private int notiType;
	private int operation;
	private int pushId = 0;
	private String appName;
	private int version =3;
	
	public static final String EVENT_NAME = "cmsecurity_urlclean_results";
	
	@Override
	public String getEventName() {
		return EVENT_NAME;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("noti_type=").append(notiType)
		.append("&operation=").append(operation)
		.append("&push_id=").append(pushId)
		.append("&app_name=").append(appName)
		.append("&ver=").append(version);
		
		return sb.toString();
	}

}
