/*
 * Moves a ProgressPieView's progress one step per run toward a target, reposting itself on the
 * view's handler every animationSpeed milliseconds until it gets there.
 */
package ks.cm.antivirus.view;

class ProgressRunnable implements Runnable {
	final ProgressPieView view;
	private int target;

	ProgressRunnable(ProgressPieView view, int target) {
		this.view = view;
		this.target = target;
	}
	
	@Override
	public void run() {
		// A target below the current progress throws instead of counting down.
		if (this.view.getProgress() > target) {
			throw new IllegalArgumentException(String.format("Animation progress (%d) is lower than the current progress (%d) ", target, this.view.getProgress()));
		} else if (this.view.getProgress() < target) {
			this.view.setProgress(this.view.getProgress() + 1);
			this.view.handler.postDelayed(this, this.view.animationSpeed);
		} else {
			// At the target it stops by removing any queued copy of itself.
			this.view.handler.removeCallbacks(this);
		}
	}
}
