/*
 * Unbinds the engine once the helper's finished flag has been seen true for sixty one-second
 * checks. Seconds spent while it is false do not count.
 */
package ks.cm.antivirus.watcher;

class UnbindTimerThread extends Thread {
	final ScanEngineHelper owner;

	public UnbindTimerThread(ScanEngineHelper owner) {
		super();
		this.owner = owner;
		this.setName("ScanReceiverHelper:UnbindTimer");
	}
	
	@Override
    public void run() {
        // 队列处理完成后计时，满60秒解绑
        long remaining = 60000L;
        while (remaining > 0) {
            try {
            	// An interrupt only ends the current sleep early; the countdown keeps going.
            	Thread.sleep(1000);
            } catch (InterruptedException e) {
            } 
            if(this.owner.finished) {
            	remaining -= 1000;
            }
        }
        
        this.owner.unbindEngine();
    }

}
