package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message of the card-to-card dialog with a close button; subclasses add an action above it. */
public class MessageDialog extends Dialog {
    private final LinearLayout layout;

    public MessageDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        addButton("بستن", null);
        setContentView(layout);
    }

    /** Adds a button under the message that closes the dialog, then runs the action. */
    protected void addButton(String label, Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            dismiss();
            if (action != null) action.run();
        });
        layout.addView(button, 1);
    }
}
