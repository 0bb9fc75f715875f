/*
 * Sends HTTP requests through HttpURLConnection. postMultipart builds a multipart/form-data body
 * from string parameters followed by FormPart files. It first adds up the exact byte length so it
 * can use fixed-length streaming, then writes the same bytes in the same order, and returns the
 * UTF-8 response only on HTTP 200. fetchPage sends a GET with browser-like headers and prints the
 * response lines to standard output. filePart and bytesPart build FormParts under the field name
 * "file".
 */
package app.melralin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpHelper {
	/**
	 * The uploaded filename is the last path component, and the content type stays at the
	 * octet-stream default.
	 */
	public static FormPart filePart(String filePath) {
		String fileName = new File(filePath).getName();
		return new FormPart(fileName, filePath, "file", null);
	}
	public static FormPart bytesPart(byte[] buf) {
		// Every byte part gets the same fixed filename, "a.v", so the server cannot tell such
		// parts apart by name.
		return new FormPart("a.v", buf, "file", null);
	}

  /**
   * Returns false on any IOException and true otherwise. An unknown charset name throws
   * UnsupportedEncodingException, which is an IOException, so it also gives false.
   */
  public boolean fetchPage(String urlStr, String cookie, String referer, String charset)
  {

      HttpURLConnection urlConnection = null;

      BufferedReader reader = null;
      try {

          URL url = new URL(urlStr);
          urlConnection = (HttpURLConnection) url.openConnection();
          urlConnection.setRequestProperty("User-agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; zh-TW; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 GTB5 (.NET CLR 3.5.30729)");
          urlConnection.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
          urlConnection.setRequestProperty("Accept-Language","zh-tw,en-us;q=0.7,en;q=0.3");
          urlConnection.setRequestProperty("Accept-Charse","Big5,utf-8;q=0.7,*;q=0.7");
          if (cookie != null) {
            urlConnection.setRequestProperty("Cookie", cookie);
          }
          if (referer != null) {
            urlConnection.setRequestProperty("Referer", referer);
          }
          urlConnection.setDoInput(true);
          urlConnection.setDoOutput(false);

          urlConnection.connect();

          reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
          String line;
          while ((line = reader.readLine()) != null) {
              System.out.println(line);
          }
      } catch (IOException e) {
          e.printStackTrace();
          return false;
      } finally {
          if (reader != null) {
              try {
                  reader.close();
              } catch (final IOException e) {
              }
          }
      }

      return true;
  }

	private final static String PREFIX = "--";
	private final static String LINEND = "\r\n";
	private final static String MULTIPART_FROM_DATA = "multipart/form-data";
	private final static String CHARSET = "UTF-8";
	/**
	 * The header announces this boundary, and it comes before every part; the tailer adds two more
	 * dashes to close the body.
	 */
	private final static String BOUNDARY = "----------------------------7d92221b604bc";

	/**
	 * 提交数据到服务器
	 * 
	 * @param actionUrl
	 *            上传路径
	 * @param params
	 *            请求参数
	 * @param files
	 *            上传的文件
	 * @return 服务器返回内容，失败时为 null
	 */
	public static String postMultipart(String actionUrl,
			Map<String, String> params, FormPart[] files) {

		DataOutputStream outStream = null;
		URL uploadUrl = null;
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String ret = null;
		try {
			uploadUrl = new URL(actionUrl);
			conn = (HttpURLConnection) uploadUrl.openConnection();
			// Both the connect and the read wait at most 5 seconds.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setDoInput(true);// 允许输入流
			conn.setDoOutput(true);// 允许输出流
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);// 设置编码
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ "; boundary=" + BOUNDARY);			

			// 计算fixed content lenth, 构造HTTP流 
			StringBuilder strInputs = null;
			strInputs = new StringBuilder();
			// A null params or files throws NullPointerException, which the catch-all below turns
			// into a null return.
			Set<Entry<String, String>> params_entryset = params.entrySet();
			for (Entry<String, String> map : params_entryset) {
				strInputs.append(PREFIX);
				strInputs.append(BOUNDARY);
				strInputs.append(LINEND);
				strInputs.append("Content-Disposition: form-data; name=\""
						+ map.getKey() + "\"" + LINEND + LINEND);
				strInputs.append(map.getValue());
				strInputs.append(LINEND);
			}

			// 输入strings
			int fixed_length = 0;
			// Lengths use the platform default charset, the same one used by the writes below. The
			// count and the bytes written therefore match even for non-ASCII text.
			fixed_length += strInputs.toString().getBytes().length;

			StringBuilder filepart = new StringBuilder();
			// Each file adds its header bytes, its content length and 2 bytes of CRLF. For
			// example, a 1000-byte part adds its header length plus 1002.
			for (FormPart file : files) {
				filepart.delete(0, filepart.length());
				filepart.append(PREFIX);
				filepart.append(BOUNDARY);
				filepart.append(LINEND);
				filepart.append("Content-Disposition: form-data;name=\""
						+ file.getFieldName() + "\";filename=\""
						+ file.getFileName() + "\"" + LINEND);
				filepart.append("Content-Type: " + file.getContentType()
						+ LINEND + LINEND);
				fixed_length += filepart.toString().getBytes().length;

				if (file.getBytes() != null) {// 字节
					fixed_length += file.getBytes().length;
				} else {
					// 文件
					File tmpfile = new File(file.getPath());
					// File.length() returns 0 for a missing file. The FileInputStream opened later
					// then throws, and the method returns null.
					fixed_length += tmpfile.length();
				}

				fixed_length += LINEND.getBytes().length;
			}
			StringBuilder tailer = new StringBuilder();
			tailer.append(PREFIX);
			tailer.append(BOUNDARY);
			tailer.append("--");
			tailer.append(LINEND);
			fixed_length += tailer.toString().getBytes().length;
			// The declared length must equal the bytes actually written. If a file changes size
			// between counting and streaming, the connection fails with an IOException.
			conn.setFixedLengthStreamingMode(fixed_length);

			outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(strInputs.toString().getBytes());
			// The header text is rebuilt exactly as in the counting loop, so its byte count agrees
			// with the length already declared.
			for (FormPart file : files) {
				filepart.delete(0, filepart.length());
				filepart.append(PREFIX);
				filepart.append(BOUNDARY);
				filepart.append(LINEND);
				filepart.append("Content-Disposition: form-data;name=\""
						+ file.getFieldName() + "\";filename=\""
						+ file.getFileName() + "\"" + LINEND);
				filepart.append("Content-Type: " + file.getContentType()
						+ LINEND + LINEND);
				outStream.write(filepart.toString().getBytes());
				// 发送文件数据
				if (file.getBytes() == null) {
					int bytes = 0;
					byte[] bufferOut = new byte[1024];
					FileInputStream fis = new FileInputStream(file.getPath());
					try {
						// Copies the file in chunks of up to 1024 bytes, flushing after each one.
						while ((bytes = fis.read(bufferOut)) > 0) {
							outStream.write(bufferOut, 0, bytes);
							outStream.flush();
						}
					} finally {
						fis.close();
					}
				} else {
					outStream.write(file.getBytes(), 0, file.getBytes().length);
				}
				outStream.write(LINEND.getBytes());
			}

			outStream.write(tailer.toString().getBytes());
			outStream.flush();

			// For any other status the body is not read and null is returned.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				int ch;
				inputStream = conn.getInputStream();
				while ((ch = inputStream.read()) != -1) {
					buf.write(ch);
				}
				ret = buf.toString(CHARSET);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This cleanup runs on success and after a caught exception alike, because the try block
		// never returns early.
		if (outStream != null) {
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
}
