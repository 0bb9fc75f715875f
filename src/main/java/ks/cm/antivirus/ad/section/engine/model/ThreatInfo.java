/*
 * Holds an ad threat's name, size in bytes, level and result. getSafetyState ranks it from the
 * result alone, while getSeverity works only from level and size.
 */
package ks.cm.antivirus.ad.section.engine.model;


/**
 * 广告信息
 *
 */
public class ThreatInfo {
	private String name = null;
	private long sizeBytes = 0;
	private int level = 0;
	private IAdwareResult result = null;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setSizeBytes(final long sizeBytes) {
		this.sizeBytes = sizeBytes;
	}
	
	public long getSizeBytes() {
		return this.sizeBytes;
	}
	
	public void setResult(final IAdwareResult result) {
		this.result = result;
	}
	
	public IAdwareResult getResult() {
		return this.result;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return this.level;
	}
	
	/**
	 * 安全状态：无结果或isFlag10时为3，isFlag8时为1，可疑时为2，否则为0
	 */
	public int getSafetyState(){
		if(result != null){
			if(result.isFlag10()){
				return 3;
			}else if(result.isFlag8()){
				return 1;
			}else{
				if(result.isSuspicious()){
					return 2;
				}
			}
			return 0;
		}
		return 3;
	}
	
	public int getSeverity() {
		int nSeverity = 0;
		// A level of 2 or above always gives severity 1, whatever the size.
		if (level >= 2) {
			nSeverity = 1;
		} else {
			// Size is reduced to whole kilobytes by integer division. Any sizeBytes up to 21503
			// gives 20 or less and severity 0. A value of 21504 gives 21 and severity 2.
			long lSize = sizeBytes / 1024;
			if (lSize <= 20) {
				nSeverity = 0;
			} else {
				nSeverity = 2;
			}
		}
				
		return nSeverity;
	}
}
