/*
 * Wraps one Bitmap with a list of BitmapRef entries, each a level plus an optional holder, and
 * recycles the bitmap once no entry is left. bindTo shows the bitmap in a view and records it
 * under the view's id. removeRefs, removeRef and clear drop entries and blank ImageView holders,
 * and ImageCache uses the result of removeRefs to decide when to evict and then calls
 * recycleIfUnused.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

public class CachedBitmap {
	private List refs = new LinkedList();

	private Bitmap bitmap = null;

	private String key = "";

	public CachedBitmap(Bitmap bitmap, int level, String key) {
		// The creation level is recorded as an unbound entry, which a later bindTo at the same
		// level replaces.
		addRef(level, null);
		this.bitmap = bitmap;
		this.key = key;
	}

	/**
	 * Negative levels are ignored, and an identical level and target pair is never added twice.
	 * Example: with [(3, null)], addRef(3, view) marks index 0, finds no exact pair, removes it
	 * and appends (3, view).
	 */
	void addRef(int level, Object target) {
		if (level < 0)
			return;

		int existedId = -1;

		int size = this.refs.size();

		int i = 0;

		for (; i < size; ++i) {
			BitmapRef ref = (BitmapRef) this.refs.get(i);

			if (ref == null)
				continue;

			// an unbound entry of the same level gets replaced by the bound one
			if ((target != null) && (level == ref.level) && (ref.target == null))
				existedId = i;

			if ((level == ref.level) && (target == ref.target))
				break;
		}

		if (existedId >= 0) {
			this.refs.remove(existedId);
		}
		if (i >= size) {
			this.refs.add(new BitmapRef(this, level, target));
		}
	}

	/**
	 * Removes every entry of the level, blanking ImageView holders and dropping null slots. It
	 * reports whether the list is now empty, so the caller can evict and recycle.
	 */
	boolean removeRefs(int level) {
		if (level < 0)
			return false;

		int i = 0;

		while (i < this.refs.size()) {
			BitmapRef ref = (BitmapRef) this.refs.get(i);

			if (ref == null) {
				this.refs.remove(i);
			} else if (level == ref.level) {
				clearTarget(ref.target);
				this.refs.remove(i);
			} else {
				++i;
			}
		}

		return (this.refs.size() <= 0);
	}

	void recycleIfUnused() {
		if ((this.refs.size() <= 0) && (this.bitmap != null)
				&& (!this.bitmap.isRecycled())) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	/**
	 * Removes only the first entry of the level whose target matches or is unbound.
	 */
	boolean removeRef(int level, Object target) {
		if (level < 0)
			return false;

		int i = 0;

		while (i < this.refs.size()) {
			BitmapRef ref = (BitmapRef) this.refs.get(i);

			if (ref == null) {
				this.refs.remove(i);
			} else if ((level == ref.level)
					&& ((target == ref.target) || (ref.target == null))) {
				clearTarget(ref.target);
				this.refs.remove(i);
				return false;
			} else {
				++i;
			}
		}

		return false;
	}

	public void clear() {
		int i = 0;

		while (i < this.refs.size()) {
			BitmapRef ref = (BitmapRef) this.refs.get(i);

			if (ref == null) {
				this.refs.remove(i);
			} else {
				clearTarget(ref.target);
				this.refs.remove(i);
			}
		}

		if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	public void bindTo(AppIconImageView imageView, int id) {
		if ((imageView == null) || (id < 0))
			return;

		// the view's tag under this key holds the CachedBitmap bound to it
		CachedBitmap oldBitmap = (CachedBitmap) imageView.getTag(2130706432);

		// If the view showed a different bitmap, the old entry stops counting this view, so that
		// bitmap can later become unused.
		if ((oldBitmap != null) && (oldBitmap.bitmap != this.bitmap))
			oldBitmap.removeTargetRefs(imageView);

		imageView.setBitmap(this.bitmap);

		if (this.bitmap == null) {
			imageView.setBitmap(null);
		}

		imageView.setTag(2130706432, this);

		// The id doubles as the level, so one view's binding can be dropped with removeRefs(id).
		addRef(id, imageView);
	}

	public int getWidth() {
		return ((this.bitmap == null) ? 0 : this.bitmap.getWidth());
	}

	public int getHeight() {
		return ((this.bitmap == null) ? 0 : this.bitmap.getHeight());
	}

	public int getRowBytes() {
		return ((this.bitmap == null) ? 0 : this.bitmap.getRowBytes());
	}

	/**
	 * A missing bitmap reports false.
	 */
	public boolean isRecycled() {
		return ((this.bitmap == null) ? false : this.bitmap.isRecycled());
	}

	private void removeTargetRefs(Object target) {
		int i = 0;

		while (i < this.refs.size()) {
			BitmapRef ref = (BitmapRef) this.refs.get(i);

			if ((ref != null) && (ref.target == target)) {
				this.refs.remove(i);
			} else {
				++i;
			}
		}
	}

	private void clearTarget(Object target) {
		// Only android.widget.ImageView holders are blanked; other targets are left as they are.
		if ((target == null) || (!(target instanceof ImageView)))
			return;

		ImageView imageView = (ImageView) target;

		imageView.setImageBitmap(null);
		imageView.setTag(2130706432, null);
	}
}
