package ks.cm.antivirus.scan.result;

/**
 * Callback pair held by UrlTraceDetailDialog for its confirm and cancel outcomes.
 */
public interface UrlTraceDetailDialog$IUrlTraceFinish {
		public abstract void onConfirm();  	
		public abstract void onCancel();
	}
