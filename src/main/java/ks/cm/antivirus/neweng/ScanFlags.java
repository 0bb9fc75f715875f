/*
 * Wraps a scan flag bit mask; isCloudMode, isRescan and isFirstExam each test one bit.
 */
package ks.cm.antivirus.neweng;

class ScanFlags implements ScanInterface.IScanCtrl {

	private long flags = 0;

	ScanFlags(long scanFlags) {
		flags = scanFlags;
	}

	@Override
	public long getFlags() {
		return flags;
	}

	@Override
	public boolean isCloudMode() {
		return (flags & 0x200L) != 0;
	}

	@Override
	public boolean isRescan() {
		return (flags & 0x400L) != 0;
	}

	@Override
	public boolean isFirstExam() {
		return (flags & 0x800L) != 0;
	}

}
