package com.alterel.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A grid that has header and footer views: a list whose rows each hold numColumns cells of the
 * grid's adapter (the headers and footers span the full width). The ready listener is told once
 * the grid has been laid out with a width.
 */
public class HFGridView extends ListView {
    private int numColumns = 1;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int iconImageWidthPercent;
    private ListReadyListener readyListener;
    private boolean ready;
    private ListAdapter gridAdapter;
    private RowAdapter rowAdapter;

    public HFGridView(Context context) {
        this(context, null);
    }

    public HFGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }

    public void setNumColumns(int columns) {
        numColumns = Math.max(1, columns);
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
        requestLayout();
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        setDividerHeight(spacing);
    }

    /** Cells take 1/percent of the width when set (0: width / numColumns). */
    public void setIconImageWidthPersent(int percent) {
        iconImageWidthPercent = percent;
    }

    public void setListener(ListReadyListener listener) {
        readyListener = listener;
        if (ready && listener != null) {
            listener.onReady();
        }
    }

    /** The grid's own adapter (one item a cell). */
    public ListAdapter getGridAdapter() {
        return gridAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (rowAdapter != null) {
            rowAdapter.unregister();
        }
        gridAdapter = adapter;
        rowAdapter = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rowAdapter != null) {
            rowAdapter.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rowAdapter != null) {
            rowAdapter.unregister();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && !ready) {
            ready = true;
            if (readyListener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (readyListener != null) {
                            readyListener.onReady();
                        }
                    }
                });
            }
        }
    }

    private int cellWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return 0;
        }
        int cells = iconImageWidthPercent > 0 ? iconImageWidthPercent : numColumns;
        return (width - (numColumns - 1) * horizontalSpacing) / Math.max(cells, numColumns);
    }

    /** Groups the grid adapter's items into rows of numColumns cells. */
    private class RowAdapter extends BaseAdapter {
        final ListAdapter inner;

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        private boolean registered;

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
            register();
        }

        void register() {
            if (!registered) {
                inner.registerDataSetObserver(observer);
                registered = true;
            }
        }

        void unregister() {
            if (registered) {
                inner.unregisterDataSetObserver(observer);
                registered = false;
            }
        }

        @Override
        public int getCount() {
            return (inner.getCount() + numColumns - 1) / numColumns;
        }

        @Override
        public Object getItem(int row) {
            return inner.getItem(row * numColumns);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowView;
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
                rowView = (LinearLayout) convertView;
            } else {
                rowView = new LinearLayout(getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
            }
            int width = cellWidth();
            for (int column = 0; column < numColumns; column++) {
                int position = row * numColumns + column;
                View old = column < rowView.getChildCount() ? rowView.getChildAt(column) : null;
                View cell;
                if (position < inner.getCount()) {
                    cell = inner.getView(position, old != null && old.getTag(android.R.id.empty) == null ? old : null, rowView);
                } else {
                    cell = new View(getContext());
                    cell.setTag(android.R.id.empty, Boolean.TRUE);
                }
                LinearLayout.LayoutParams params = width > 0
                        ? new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                        : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                params.leftMargin = column == 0 ? 0 : horizontalSpacing;
                if (old != cell) {
                    if (old != null) {
                        rowView.removeViewAt(column);
                    }
                    if (cell.getParent() instanceof ViewGroup) {
                        ((ViewGroup) cell.getParent()).removeView(cell);
                    }
                    rowView.addView(cell, column, params);
                } else {
                    cell.setLayoutParams(params);
                }
            }
            while (rowView.getChildCount() > numColumns) {
                rowView.removeViewAt(rowView.getChildCount() - 1);
            }
            return rowView;
        }
    }
}
