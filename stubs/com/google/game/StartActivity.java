package com.google.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the channel's privacy prompt, the app's launcher: a plain prompt whose
 * "Agree" button hands on to {@link #sUserAgreedPrivacyCallback} and closes the prompt.
 */
public class StartActivity extends Activity {
    public static UserAgreedPrivacyCallback sUserAgreedPrivacyCallback;

    public interface UserAgreedPrivacyCallback {
        void userAgreed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView prompt = new TextView(this);
        prompt.setText("Privacy policy");
        layout.addView(prompt);

        Button agree = new Button(this);
        agree.setText("Agree");
        agree.setOnClickListener(v -> {
            if (sUserAgreedPrivacyCallback != null) {
                sUserAgreedPrivacyCallback.userAgreed();
            }
            finish();
        });
        layout.addView(agree);
        setContentView(layout);
    }
}
