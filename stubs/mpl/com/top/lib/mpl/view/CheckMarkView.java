// Stand-in for the MPL card library's CheckMarkView (published nowhere): draws a green check mark once
// showCheck is called, then runs the given action.
package com.top.lib.mpl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckMarkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown;

    public CheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(46, 160, 67));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void showCheck(Runnable done) {
        shown = true;
        invalidate();
        post(done);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) return;
        float w = getWidth(), h = getHeight();
        canvas.drawLine(w * 0.2f, h * 0.55f, w * 0.42f, h * 0.75f, paint);
        canvas.drawLine(w * 0.42f, h * 0.75f, w * 0.8f, h * 0.3f, paint);
    }
}
