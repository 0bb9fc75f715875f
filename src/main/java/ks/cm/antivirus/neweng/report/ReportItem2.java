package ks.cm.antivirus.neweng.report;

class ReportItem2 {

	private static final int SIZE = 74;
	private String pkgName;
	private int version;
	private int flags;
	private String label;
	private int status;
	private int extra;

	ReportItem2() {
		this.version = 4;
		this.flags = 0;
		this.status = 0;
		this.extra = 0;
	}

	static ReportItem2 create(String pkgName, String label) {
		ReportItem2 item = new ReportItem2();
		item.pkgName = pkgName;
		item.label = label;
		return item;
	}

	final byte[] toBytes() {
		byte[] result = new byte[SIZE];
		int offset = 0;
		byte[] pkgBytes = ReportProtocolV2.hexToBytes(pkgName);
		byte[] versionBytes = ReportProtocolV2.byteOf(version);
		byte[] flagsBytes = ReportProtocolV2.intBytesOf(flags);
		byte[] labelBytes = ReportProtocolV2.padLeft(label, 50, '\u0000').getBytes();
		byte[] statusBytes = ReportProtocolV2.shortBytesOf(status);
		byte[] extraBytes = ReportProtocolV2.byteOf(extra);
		System.arraycopy(pkgBytes, 0, result, offset, pkgBytes.length);
		offset += pkgBytes.length;
		System.arraycopy(versionBytes, 0, result, offset, versionBytes.length);
		offset += versionBytes.length;
		System.arraycopy(flagsBytes, 0, result, offset, flagsBytes.length);
		offset += flagsBytes.length;
		System.arraycopy(labelBytes, 0, result, offset, Math.min(labelBytes.length, 50));
		offset += Math.min(labelBytes.length, 50);
		System.arraycopy(statusBytes, 0, result, offset, statusBytes.length);
		offset += statusBytes.length;
		System.arraycopy(extraBytes, 0, result, offset, extraBytes.length);
		offset += extraBytes.length;
		return result;
	}

	static int getSize() {
		return SIZE;
	}
}
