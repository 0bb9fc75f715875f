package ks.cm.antivirus.view;

public interface PushScrollLayout$OnStatusChangeListener {
	/**
	 * 手指向下移动时
	 */
	public void onMoveDown();

	public void onExpanded();

	/**
	 * 手指向上移动时
	 */
	public void onMoveUp();

	public void onCollapsed();
	
	
	/**
	 * progress runs from 0 at minScroll and reaches 1 once within minHeight of maxScroll.
	 */
	public void onScrollProgress(float progress);
}
