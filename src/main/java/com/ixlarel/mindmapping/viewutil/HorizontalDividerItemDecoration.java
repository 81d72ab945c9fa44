/*
 * Reserves a strip under each RecyclerView child and draws a horizontal line across it with the
 * builder's paint. The strip height and the line position both come from the paint's stroke width,
 * kept at a minimum of 1.
 */
package com.ixlarel.mindmapping.viewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line under each item with the given paint.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;

    private HorizontalDividerItemDecoration(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Truncated to whole pixels: a stroke of 0.5 reserves 1 pixel and a stroke of 3.6 reserves
        // 3.
        outRect.set(0, 0, 0, (int) Math.max(1, paint.getStrokeWidth()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line is centred in the reserved strip: a stroke of 4 is drawn at bottom + 2, so
            // it covers bottom to bottom + 4.
            float y = child.getBottom() + Math.max(1, paint.getStrokeWidth()) / 2;
            c.drawLine(child.getLeft(), y, child.getRight(), y, paint);
        }
    }

    public static class Builder {
        /**
         * Used when paint() is never called; a new Paint has stroke width 0, which draws a
         * hairline in a 1-pixel strip.
         */
        private Paint paint = new Paint();

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(paint);
        }
    }
}
