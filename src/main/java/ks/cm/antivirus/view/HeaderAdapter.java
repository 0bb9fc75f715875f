/*
 * Abstract list adapter that groups consecutive items into sections by key and supplies
 * pinned-header states. computeSectionCounts counts runs of items whose keys isSameSection treats
 * as different, buildSectionIndex fills the section keys and sizes, and MySectionIndexer turns the
 * sizes into start positions for the position and section lookups. refreshSections registers the
 * data observer and builds the index; refreshHeaders rebuilds it without registering. Subclasses
 * supply items, keys, views and the key comparison.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class HeaderAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, ListAdapter, SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private SectionIndexer sectionIndexer;
	private Object[] sections;
	private int[] sectionCounts;
	private View headerView;
	private int sectionCount = 0;
	private final Map<String, View> headerViews = new HashMap<String, View>();

	final private DataSetObserver observer = new HeaderAdapterObserver(this);

	public HeaderAdapter(Context context) {
		super();
	}

	public void refreshSections() {

		// Registering the same observer a second time makes the observable throw
		// IllegalStateException, so later recounts go through refreshHeaders.
		this.registerDataSetObserver(observer);

		computeSectionCounts();

		if (sections != null && sectionCounts != null) {
			sectionIndexer = new MySectionIndexer(sections, sectionCounts);
		}
	}

	/**
	 * Recounts the sections after the data changed; the observer is already registered.
	 */
	void refreshHeaders() {
		computeSectionCounts();
		if (sections != null && sectionCounts != null) {
			sectionIndexer = new MySectionIndexer(sections, sectionCounts);
		}
	}

	/**
	 * Second pass. It relies on isSameSection answering exactly as in the counting pass, or j runs
	 * past sectionCount. With no sections it clears the arrays and the index and returns early.
	 */
	private void buildSectionIndex() {

		if (sectionCount == 0) {
			sections = null;
			sectionCounts = null;
			sectionIndexer = null;
			return;
		}

		int j;

		// The array's runtime type is Integer[], so each key stored must be an Integer or the
		// store throws ArrayStoreException.
		sections = new Integer[sectionCount];
		sectionCounts = new int[sectionCount];

		int counts = getCount();

		Object currentKey = null;

		j = 0;

		for (int i = 0; i < counts; i++) {

			Ob sectionItem = getSectionItem(i);

			Object key = sectionItem.getSectionKey();

			boolean isSameSection = isSameSection(currentKey, key);

			// Example: keys 7,7,9,4,4,4 give sections [7,9,4] and counts [2,1,3].
			if (!isSameSection) {
				currentKey = key;

				sections[j] = currentKey;

				sectionCounts[j] = sectionCounts[j] + 1;

				j++;

			} else {
				sectionCounts[j - 1] = sectionCounts[j - 1] + 1;
			}
		}

	}

	final synchronized void computeSectionCounts() {

		sectionCount = 0;

		int counts = getCount();

		Object currentKey = null;

		for (int i = 0; i < counts; i++) {

			// A section starts wherever isSameSection returns false for the current section's key
			// and this item's key; the first item is compared with null.
			Object key = getSectionItem(i).getSectionKey();

			boolean isSame = isSameSection(currentKey, key);

			if (!isSame) {
				sectionCount++;
				currentKey = getSectionItem(i).getSectionKey();
			}

		}

		// The index is built here and again by the calling refresh method, each time from the same
		// arrays.
		buildSectionIndex();

		if (sections != null && sectionCounts != null) {
			sectionIndexer = new MySectionIndexer(sections, sectionCounts);
		}
	}

	public synchronized String getSectionName(int position) {

		return null;
	}

	protected abstract boolean isSameSection(Object currentKey,
			Object currentKey2);

	protected synchronized void putHeaderView(String key, View view) {

		if (headerViews.containsKey(view)) {
			headerViews.remove(view);
		}

		headerViews.put(key, view);

	}

	public int getHeaderPosition(int sectionPosition) {
		return sectionPosition - 1;
	}

	public synchronized View getHeaderView() {

		if (headerView == null) {

		}

		return headerView;
	}

	protected abstract void bindHeaderView(String currentKey, View headerView);

	protected abstract void bindSection(String currentKey, String key,
			View view);

	protected void onSectionChanged(String newSection) {

	}

	
	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for no header, 2 when the position is the last row before the next section
		// starts, and 1 otherwise.
		if (sectionIndexer == null || position < 0) {
			return 0;
		}

		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		// With starts [0,2,3], position 1 is in section 0 and the next section starts at 2, so the
		// state is 2; in the last section the next start is -1 and the state is 1.
		if (nextSectionPosition != -1
				&& position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public Object getSectionObject(int sectionPosition) {

		if (sectionIndexer == null) {
			return null;
		}

		// The position must lie within the indexed rows; otherwise the section is -1 and the array
		// access throws.
		int section = getSectionForPosition(sectionPosition);

		return sectionIndexer.getSections()[section];
	}

	public int getSectionSize(int sectionPosition) {

		if (sectionIndexer == null || sectionCounts == null) {
			return -1;
		}

		// Same range rule as getSectionObject.
		int section = getSectionForPosition(sectionPosition);

		return sectionCounts[section];
	}

	public interface Ob {

		Object getSectionKey();

	}

	public class MySectionIndexer implements SectionIndexer {
		private final Object[] sections;
		private final int[] sectionStarts;

		private final int totalCount;

		public MySectionIndexer(Object[] sections, int[] sectionCounts) {

			if (sections == null || sectionCounts == null) {
				throw new NullPointerException();
			}
			if (sections.length != sectionCounts.length) {
				throw new IllegalArgumentException(
						"The sections and counts arrays must have the same length");
			}

			this.sections = sections;
			this.sectionStarts = new int[sectionCounts.length];

			// Prefix sums: counts [2,1,3] give starts [0,2,3] and a total of 6.
			int total = 0;
			int size = sectionCounts.length;
			for (int i = 0; i < size; i++) {
				sectionStarts[i] = total;
				total += sectionCounts[i];
			}
			this.totalCount = total;
		}

		@Override
		public Object[] getSections() {
			return sections;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			if (sectionIndex < 0 || sectionIndex >= sections.length) {
				return -1;
			}

			return sectionStarts[sectionIndex];
		}

		@Override
		public int getSectionForPosition(int position) {
			if (position < 0 || position >= totalCount) {
				return -1;
			}

			// For a position between starts, binarySearch returns -(insertion point)-1; position 4
			// in [0,2,3] gives -4, and -(-4)-2 = 2, the last section starting at or before it.
			int index = Arrays.binarySearch(sectionStarts, position);

			return index >= 0 ? index : -index - 2;
		}
	}

	@Override
	public Object[] getSections() {
		// Without an index a single empty section name is returned rather than null.
		return sectionIndexer == null ? new String[] { "" } : sectionIndexer
				.getSections();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getPositionForSection(sectionIndex);
	}

	@Override
	public Object getItem(int position) {

		return getSectionItem(position);
	}

	public abstract Ob getSectionItem(int position);

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getSectionForPosition(position);
	}

	@Override
	public abstract int getCount();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes the first visible position to the list so it can place the pinned header.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isItemPinned(int position) {
		int section = getSectionForPosition(position);
		int sectionPositionForSection = getPositionForSection(section);

		// A row is pinned when it is the first row of its section; a non-negative position outside
		// the index maps to section -1 and start -1, so it is not pinned.
		return sectionPositionForSection == position;
	}

	@Override
	public abstract void configurePinnedHeader(View headerView, int position,
			int alpha);

}
