package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.views.dialogs.ShareDialog;

/**
 * Waiting screen of a school that is locked until a set date: counts down to the domain's
 * unlock_date_timestamp and, when it is reached, goes on to MainActivity through SplashActivity,
 * which signs in again so the stored profile is no longer the locked one (MainActivity would
 * otherwise show UnauthroizedDialog). Offers the invite dialog and a way back to email entry.
 */
public class CountdownActivity extends BaseActivity {

    private TextView mCountdown;
    private long mUnlockMillis;
    private final Handler mHandler = new Handler();
    private final Runnable mTick = this::tick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileHandler handler = ProfileHandler.getInstance(this);
        if (handler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
            return;
        }
        setContentView(R.layout.activity_countdown);
        mCountdown = (TextView) findViewById(R.id.countdown_text);
        ((TextView) findViewById(R.id.user_domain)).setText(handler.getCurrentDomainLongName());
        findViewById(R.id.invite_friends_button).setOnClickListener(v -> ShareDialog.showDialog(this));
        findViewById(R.id.incorrectEmail).setOnClickListener(v -> {
            startActivity(new Intent(this, EmailEnterActivity.class));
            finish();
        });

        // unlock_date_timestamp is a Long in epoch milliseconds, like the models' "created".
        mUnlockMillis = handler.getUnlockTimestamp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCountdown != null) {
            tick();
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mTick);
        super.onPause();
    }

    private void tick() {
        long left = (mUnlockMillis - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        mCountdown.setText(getString(R.string.countdown_format,
                left / 86400, (left / 3600) % 24, (left / 60) % 60, left % 60));
        mHandler.postDelayed(mTick, 1000);
    }
}
