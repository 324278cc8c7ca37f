// Stand-in for the MPL card library's ErrorMarkView (published nowhere): draws a red cross once
// showError is called, then runs the given action.
package com.top.lib.mpl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ErrorMarkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown;

    public ErrorMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(211, 47, 47));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void showError(Runnable done) {
        shown = true;
        invalidate();
        post(done);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) return;
        float w = getWidth(), h = getHeight();
        canvas.drawLine(w * 0.25f, h * 0.25f, w * 0.75f, h * 0.75f, paint);
        canvas.drawLine(w * 0.75f, h * 0.25f, w * 0.25f, h * 0.75f, paint);
    }
}
