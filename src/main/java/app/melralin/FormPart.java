/*
 * Holds one file part for a multipart upload, taken either from a local path or from an in-memory
 * byte array, together with the form field name, the filename sent to the server and a content
 * type. HttpHelper.postMultipart sends the bytes when they are non-null and otherwise reads the
 * file at the path.
 */
package app.melralin;

public class FormPart {
	private String fileName;
	private String fieldName;
	private String path;// 本地路径
	private byte[] bytes;// 字节
	/**
	 * The constructors keep this default when given a null content type, but setContentType stores
	 * whatever it is passed, including null.
	 */
	private String contentType = "application/octet-stream"; // 内容类型
	public FormPart(String fileName, String path, String fieldName, String contentType) {
		this.path = path;
		this.fileName = fileName;
		this.fieldName = fieldName;
		if (contentType != null) this.contentType = contentType;

	}
	
	/**
	 * Leaves path null, so postMultipart has nothing to fall back on if these bytes are later set
	 * to null.
	 */
	public FormPart(String fileName, byte[] bytes, String fieldName, String contentType) {
		this.bytes = bytes;
		this.fileName = fileName;
		this.fieldName = fieldName;
		if (contentType != null) this.contentType = contentType;
	}
	
	public String getPath() {
		return path;
	}
	
	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
