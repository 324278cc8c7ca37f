/*
 * Turns text with asterisk marks into styled, clickable text. setMainText gives every second part
 * a bold span and a HighlightSpan, and those spans read the shared color and listener when drawn
 * or tapped.
 */
package ir.mimelin.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ir.mimelin.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text view whose main text may mark parts between asterisks ("*like this*"): those parts are
 * drawn bold in the highlighted color and are clickable once a span click listener is set. Text
 * without marks is shown as it is, and then a click anywhere on the view reaches that listener.
 */
public class SpannableTextView extends AppCompatTextView {

    /**
     * The text as given, asterisks included. The view shows it without them.
     */
    private String mainText = "";
    private int highlightedTextColor;
    /**
     * Read by each HighlightSpan at tap time, so a listener set later also reaches spans already
     * built.
     */
    private Function0<Unit> spanClickListener;

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightedTextColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String text) {
        mainText = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean highlighted = false;
        // The -1 limit keeps empty parts, so the toggling stays in step. "Pay *now*" splits into
        // "Pay ", "now" and "", and only "now" is highlighted. An unclosed mark highlights the
        // rest of the text.
        for (String part : mainText.split("\\*", -1)) {
            int start = builder.length();
            builder.append(part);
            // An empty part, such as the one from "**", still flips the state but gets no span.
            if (highlighted && !part.isEmpty()) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new HighlightSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            highlighted = !highlighted;
        }
        setText(builder);
    }

    public int getHighlightedTextColor() {
        return highlightedTextColor;
    }

    public void setHighlightedTextColor(int color) {
        highlightedTextColor = color;
        // Rebuilding sets the text again, so the spans draw with the new color.
        setMainText(mainText);
    }

    public void setOnSpanClickListener(Function0<Unit> listener) {
        spanClickListener = listener;
        // LinkMovementMethod lets the ClickableSpans receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(v -> {
            // mainText is read at tap time. Unmarked text reaches the listener from anywhere on
            // the view, while marked text reaches it only through its highlighted parts.
            if (!mainText.contains("*")) listener.invoke();
        });
    }

    private class HighlightSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            if (spanClickListener != null) spanClickListener.invoke();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(highlightedTextColor);
            // No underline, so highlighted parts look like bold colored text.
            ds.setUnderlineText(false);
        }
    }
}
