/*
 * Report event for cmsecurity_urlclean_browser. It holds start and end times, start and end
 * counts, an app name and a notification type, all set once in the constructor; toString joins
 * them as key=value pairs with ver=2.
 */
package ks.cm.antivirus.report;

public class UrlCleanReport extends ReportEvent {
	private int startTime;
	private int endTime;
	private int startNum;
	private int endNum;
	private String appName;
	private short notiType;
	
	private static final short VERSION = 2;
	
	public static final short TYPE_1 = 1;
	public static final short TYPE_2 = 2;
	public static final short TYPE_3 = 3;
	public static final short TYPE_4 = 4;
	public static final short TYPE_5 = 5;
	public static final short TYPE_6 = 6;

	public static final String EVENT_NAME = "cmsecurity_urlclean_browser";
	
	public UrlCleanReport(int startTime, int endTime, int startNum, int endNum, String appName, short notiType){
		this.startTime = startTime;
		this.endTime = endTime;
		this.startNum = startNum;
		this.endNum = endNum;
		this.appName = appName;
		this.notiType = notiType;
	}
	
	@Override
	public String getEventName() {
		return EVENT_NAME;
	}

	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		// appName is appended as given, so a null name appears as the text null.
		builder.append("start_time=").append(startTime).
		append("&end_time=").append(endTime).
		append("&start_num=").append(startNum).
		append("&end_num=").append(endNum).
		append("&appname=").append(appName).
		append("&noti_type=").append(notiType).
		append("&ver=").append(VERSION);
		return builder.toString();
	}

}
