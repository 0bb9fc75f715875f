package com.alterel.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.alterel.resources.ResourceHelper;
import com.fenlatra.PicksMob;

import java.lang.ref.ReferenceQueue;

/**
 * Draws a bitmap loaded by url, scaled into its measured bounds. Without one it draws a shared
 * placeholder chosen by defaultImageType, and it can add a hot or new badge on top.
 */
public class AppIconImageView extends View {

	private static Object lock = new Object();

	/**
	 * Placeholder bitmaps shared by all views and keyed by cache type. Entries are references that
	 * can be cleared, so every lookup must handle a null referent.
	 */
	private static SparseArray bitmapCache = new SparseArray();

	private static ReferenceQueue refQueue = new ReferenceQueue();

	private final String TAG = AppIconImageView.class.getSimpleName();

	private String url = null;

	private int imageId;

	private int sourceType = 0; /// 0: None 1:Hot 2:NEW

	private boolean reuseCache;

	private Bitmap bitmap = null;

	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

	protected Rect bounds = new Rect(0, 0, 0, 0);

	protected Paint paint = null;

	ImageRequest callback = null;

	/**
	 * Passed to the loader with each request; load resets it to 20.
	 */
	private int cacheTimeout = 20;

	ImageState state = null;

	private Context context;

	/**
	 * Drops cache entries whose bitmaps have been collected, as reported through the queue.
	 */
	private void recycleReferences() {
		synchronized (lock) {
			for (;;) {
				CachedRef ref = (CachedRef) refQueue.poll();

				if (ref == null)
					break;

				bitmapCache.delete(ref.getKey());
			}
		}
	}

	private Bitmap loadDefaultBitmap(int type) {
		synchronized (lock) {
			Bitmap bitmap = null;

			// A collected entry is deleted and its bitmap decoded again below. An unknown type
			// yields null and caches nothing.
			CachedRef ref = (CachedRef) bitmapCache.get(type);

			if (ref != null) {
				bitmap = ref.get();

				if (bitmap != null) {
					return bitmap;
				}

				bitmapCache.delete(type);
			}

			switch (type) {
			case 3:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_default_banner"));
				break;
			case 0:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_default_icon"));
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_app_hot"));
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_app_new"));
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_broken_file_icon"));
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_default_catalog_icon"));
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_editor_small_default"));
				break;
			case 7:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_subject_grid_default"));
				break;
			case 8:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_dialog_editor_default"));
				break;
			case 9:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_picks_big_default"));
				break;
			case 10:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_category_default"));
				break;
			case 11:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_detail_default"));
				break;
			case 12:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_recommend_v_default"));
				break;
			case 13:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_recommend_h_default"));
				break;
			case 14:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_main_subject_default"));
				break;
			case 15:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_game_big_default"));
				break;
			case 16:
				bitmap = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
						ResourceHelper.getDrawableId(context, "market_main_banner_default"));
				break;
			}

			if (bitmap != null) {
				ref = new CachedRef(this, type, bitmap,
						refQueue);
				bitmapCache.put(type, ref);
			}

			return bitmap;
		}
	}

	public AppIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AppIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AppIconImageView(Context context) {
		super(context);
		this.context = context;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Ignores results for a url this view no longer shows, as when the view has been reused for
	 * another load. The callback fires only when a bitmap is bound.
	 */
	public synchronized void setImageById(String url, CachedBitmap bmp, int id) {
		if ((bmp != null) && (!TextUtils.isEmpty(url))
				&& (url.equals(getUrl())) && (bmp != null)
				&& (!bmp.isRecycled())) {
			bmp.bindTo(this, id);

			if (callback != null) {
				callback.onResult(1);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = measureSize(widthMeasureSpec);
		int h = measureSize(heightMeasureSpec);

		this.bounds.set(0, 0, w, h);
	}

	/**
	 * The mode is ignored and the spec size is used as is.
	 */
	private int measureSize(int measureSpec) {
		int mode = View.MeasureSpec.getMode(measureSpec);
		return View.MeasureSpec.getSize(measureSpec);
	}

	private final void drawDefault(Canvas canvas, int type) {
		Bitmap bitmap = loadDefaultBitmap(type);

		if ((bitmap != null) && (!drawCustom(canvas, bitmap)))
			canvas.drawBitmap(bitmap, null, this.bounds, this.paint);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		recycleReferences();
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// 8 and 4 are View.GONE and View.INVISIBLE.
		if ((visibility == 8) || (visibility == 4))
			recycleReferences();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.paint == null)
			initPaint();

		if ((this.bounds == null) || (this.paint == null))
			return;

		canvas.setDrawFilter(this.drawFilter);

		Bitmap bmp = (this.bitmap != null) ? this.bitmap : null;

		if ((bmp != null) && (!bmp.isRecycled())) {
			if (!drawCustom(canvas, bmp))
				canvas.drawBitmap(bmp, null, this.bounds, this.paint);
		} else {
			// Maps defaultImageType to a cache type, and an unmatched value draws nothing. Case 8
			// draws two placeholders, the second over the first.
			switch (this.defaultImageType) {
			case 0:
				drawDefault(canvas, 0);
				break;
			case 1:
				drawDefault(canvas, 3);
				break;
			case 2:
				drawDefault(canvas, 4);
				break;
			case 3:
				drawDefault(canvas, 5);
				break;
			case 4:
				drawDefault(canvas, 6);
				break;
			case 5:
				drawDefault(canvas, 7);
				break;
			case 6:
				drawDefault(canvas, 8);
				break;
			case 7:
				drawDefault(canvas, 9);
				break;
			case 8:
				drawDefault(canvas, 10);
				drawDefault(canvas, 11);
				break;
			case 9:
				drawDefault(canvas, 11);
				break;
			case 10:
				drawDefault(canvas, 12);
				break;
			case 11:
				drawDefault(canvas, 13);
				break;
			case 12:
				drawDefault(canvas, 14);
				break;
			case 13:
				drawDefault(canvas, 15);
				break;
			case 14:
				drawDefault(canvas, 16);
				break;
			}

		}

		// Badge types 1 and 2 are drawn on top, and only when a bitmap object is set.
		if ((this.sourceType > 0) && (bmp != null))
			switch (this.sourceType) {
			case 1:
				drawDefault(canvas, 1);
				break;
			case 2:
				drawDefault(canvas, 2);
			}
	}

	/**
	 * Subclasses return true to draw the bitmap themselves instead of the default scaling.
	 */
	protected boolean drawCustom(Canvas canvas, Bitmap b) {
		return false;
	}

	void setBitmap(Bitmap b) {
		this.bitmap = b;

		invalidate();
	}

	private int defaultImageType = 0;

	/**
	 * Clearing the bitmap makes the next draw show the placeholder.
	 */
	public void setDefaultImageType(int defaultImgType) {
		this.defaultImageType = defaultImgType;
		bitmap = null;
		invalidate();
	}

	private void initPaint() {
		this.paint = new Paint(257);
		this.paint.setColor(-1);
		this.paint.setTextAlign(Paint.Align.CENTER);
	}

	public void reloadIfEmpty() {
		if ((this.bitmap == null) && (!TextUtils.isEmpty(this.url)))
			requestImage();
	}

	/**
	 * Each load takes a fresh id, so cache refs from earlier loads of this view stay distinct.
	 */
	public void load(String url, int type, Boolean reuseCache, int loadNums) {
		this.url = url;
		this.sourceType = type;
		this.imageId = ViewIdGenerator.nextId();
		this.reuseCache = reuseCache.booleanValue();
		this.cacheTimeout = 20;
		requestImage();
	}

	public void loadWithCallback(String url, int type, Boolean reuseCache,
			int loadNums, ImageRequest callback, int timeout) {
		this.url = url;
		this.sourceType = type;
		this.imageId = ViewIdGenerator.nextId();
		this.reuseCache = reuseCache.booleanValue();
		this.callback = callback;
		this.cacheTimeout = timeout;
		requestImage();
	}

	/**
	 * On a cache hit the bitmap is bound at once, and on a miss the task delivers it later.
	 * Meanwhile the current bitmap is cleared so the placeholder shows, except for default type 1.
	 */
	private void requestImage() {
		ImageLoadTask itask = new ImageLoadTask(this, this, this.url,
				this.imageId);

		CachedBitmap obj = ImageLoader.getInstance().loadImage(this.imageId, this.url, itask,
				this.reuseCache, this.cacheTimeout);

		if (obj != null)
			setImageById(this.url, obj, this.imageId);
		else if (this.defaultImageType != 1)
			setDefaultImageType(this.defaultImageType);
	}
}
