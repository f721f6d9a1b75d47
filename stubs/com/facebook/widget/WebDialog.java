// Stand-in for the Facebook Android SDK's com.facebook.widget.WebDialog: instead of Facebook's web
// page, a plain dialog showing the dialog parameters' text with Send and Cancel. Send reports the
// values (with a "post_id" when a session is open); Cancel or closing reports a
// FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static final String[] SHOWN_PARAMS = { "name", "caption", "description", "link", "to" };

    private final OnCompleteListener listener;
    private boolean completed;

    /**
     * Only the name, caption, description, link and to parameters are shown, as plain text with
     * Send and Cancel buttons; the real Facebook SDK class instead loads Facebook's dialog page in
     * a web view and reports what that page returns.
     */
    private WebDialog(Context context, final Session session, String action, Bundle params,
            OnCompleteListener listener) {
        super(context);
        this.listener = listener;
        setTitle("Facebook " + action);

        StringBuilder text = new StringBuilder();
        for (String key : SHOWN_PARAMS) {
            if (params != null && params.getString(key) != null) {
                text.append(key).append(": ").append(params.getString(key)).append('\n');
            }
        }
        TextView textView = new TextView(context);
        textView.setText(text);

        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle values = new Bundle();
                if (session != null && session.isOpened()) {
                    // This post_id is made up from the user id and the current time rather than
                    // coming from Facebook, and it is left out when no session is open.
                    values.putString("post_id", session.getUser().getId() + "_" + System.currentTimeMillis());
                }
                complete(values, null);
                dismiss();
            }
        });
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                complete(null, new FacebookOperationCanceledException("User canceled the dialog"));
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(textView);
        layout.addView(send);
        layout.addView(cancel);
        setContentView(layout);
    }

    private void complete(Bundle values, FacebookException error) {
        if (!completed && listener != null) {
            completed = true;
            listener.onComplete(values, error);
        }
    }

    public static class Builder {

        private final Context context;
        private final Session session;
        private final String action;
        private final Bundle params;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle params) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.params = params;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, action, params, listener);
        }
    }
}
