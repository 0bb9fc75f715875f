package app.melralin;

public class HttpResult {
	
	/**
	 * status:
	 * 
	 * 1：不明异常,但有返回值
	 * 2：IO异常 
	 * 3：其他异常或未知异常 
	 * 4：网络不可用，DNS无法解析
	 * 5：连接异常
	 * 6：连接超时
	 * 7：读取超时
	 * 其他：HTTP 响应码
	 */
	public int status = 0;
	public int responseCode = 0;
	public String message;
	public String body = null;

}
