package ks.cm.antivirus.model;

/**
 * Name and path are null and kind is 0 until a setter runs.
 */
public class ThreatRecord{
	
	private String name;
	private int kind;
	private String path;
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setKind(int kind) {
		this.kind = kind;
	}
	

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getKind() {
		return kind;
	}
}
