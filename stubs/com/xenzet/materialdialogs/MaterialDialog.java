// Stand-in for the materialdialogs library, which no registry here serves: a small working dialog
// with the Builder members the app calls. It shows icon, title, content and two buttons
// (android.R.id.button1 positive, button2 negative); a button dismisses it when autoDismiss is
// set, then calls the ButtonCallback.
package com.xenzet.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        root.setBackgroundColor(builder.backgroundColor);
        if (builder.iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(builder.iconRes);
            root.addView(icon);
        }
        root.addView(fill(new TextView(context), builder.title, builder.titleColor, builder.titleFont));
        root.addView(fill(new TextView(context), builder.content, builder.contentColor, builder.contentFont));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(builder, android.R.id.button2, builder.negativeText, builder.negativeColor, false));
        buttons.addView(button(builder, android.R.id.button1, builder.positiveText, builder.positiveColor, true));
        root.addView(buttons);
        setContentView(root);
    }

    /** A colour of 0 keeps the theme's text colour. */
    private static <T extends TextView> T fill(T view, int text, int color, Typeface font) {
        view.setText(text);
        if (color != 0) {
            view.setTextColor(color);
        }
        view.setTypeface(font);
        return view;
    }

    private Button button(final Builder builder, int id, int text, int color, final boolean positive) {
        Button button = fill(new Button(builder.context), text, color, builder.titleFont);
        button.setId(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.callback != null) {
                    if (positive) {
                        builder.callback.onPositive(MaterialDialog.this);
                    } else {
                        builder.callback.onNegative(MaterialDialog.this);
                    }
                }
            }
        });
        return button;
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private int backgroundColor = 0xFFFFFFFF, titleColor, contentColor, positiveColor, negativeColor;
        private int title, content, positiveText, negativeText, iconRes;
        private boolean autoDismiss = true;
        private Typeface titleFont, contentFont;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(int color) { backgroundColor = color; return this; }

        public Builder title(int res) { title = res; return this; }

        public Builder iconRes(int res) { iconRes = res; return this; }

        public Builder titleColor(int color) { titleColor = color; return this; }

        public Builder content(int res) { content = res; return this; }

        public Builder contentColor(int color) { contentColor = color; return this; }

        public Builder positiveColor(int color) { positiveColor = color; return this; }

        public Builder negativeColor(int color) { negativeColor = color; return this; }

        public Builder positiveText(int res) { positiveText = res; return this; }

        public Builder negativeText(int res) { negativeText = res; return this; }

        public Builder autoDismiss(boolean dismiss) { autoDismiss = dismiss; return this; }

        public Builder typeface(Typeface medium, Typeface regular) { titleFont = medium; contentFont = regular; return this; }

        public Builder callback(ButtonCallback buttonCallback) { callback = buttonCallback; return this; }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
