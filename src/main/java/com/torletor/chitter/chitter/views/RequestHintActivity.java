/*
 * Shows one hint notification passed in the launching intent: the header, the liked user's picture
 * and name, the hints so far as a bulleted list, and a row of circles joined by lines that marks
 * progress along the hint path. onCreate reads the Notification, checks that a profile is loaded
 * and only then builds the screen. createHintPath fills mCircleViews and mLineViews, and
 * setHintGiven later indexes mCircleViews by hint step, so the path must be built before it runs.
 * Submitting a hint updates the notification in place, writes it back to the intent and local
 * list, posts it on an io thread, and switches the button to a pulsing "HINT SENT" state.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.gson.HintGson;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.EnteredNameHintDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestHintActivity extends CloseButtonActivity {

    /**
     * Assigned in onCreate only when a notification is present; later supplies the first name
     * checked against a hint and the token for sending it.
     */
    ProfileHandler mProfileHandler;

    @Bind(R.id.hint_header)
    TextView mHintHeader;
    @Bind(R.id.hint_picture)
    ImageView mHintPicture;
    @Bind(R.id.hintee_name)
    TextView mHinteeName;
    @Bind(R.id.hint_path_holder)
    LinearLayout mHintPathHolder;
    @Bind(R.id.hint_text)
    TextView mHintText;
    @Bind(R.id.hintee_picture_view)
    ImageView mHinteePicture;
    @Bind(R.id.hint_picture_question_mark)
    TextView mQuestionMarkView;
    @Bind(R.id.waiting_for_new_hint)
    TextView mWaitingForNewHint;
    @Bind(R.id.hintText)
    EditText mHintInput;
    @Bind(R.id.provide_hint_button)
    View mProvideHintButtonView;
    @Bind(R.id.hint_request_sent)
    LinearLayout mHintRequestSent;
    @Bind(R.id.hint_button_text)
    TextView mHintButtonText;
    @Bind(R.id.hint_button_background)
    LinearLayout mHintButtonBackground;
    @Bind(R.id.hint_button_checkmark)
    View mHintButtonCheckMark;

    /**
     * The notification on screen; it is changed in place when a hint is submitted.
     */
    Notification mNotification;

    /**
     * Holds the circles in path order, so index n is step n; setHintGiven relies on this.
     */
    ArrayList<View> mCircleViews;
    ArrayList<View> mLineViews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_request);
        ButterKnife.bind(this);

        // Figure out the hint
        mNotification = (Notification) getIntent().getSerializableExtra("NOTIFICATION_EXTRA");
        // Without a notification nothing else is set up and the activity closes.
        if (mNotification == null) {
            Toast.makeText(getApplicationContext(), "Hint not found.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mProfileHandler = ProfileHandler.getInstance(this);
            if(mProfileHandler.isProfileNull()){
                // With no profile the user is sent to login and no views are filled in.
                LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
            } else {
                setUpToolbar();
                setUpUI(mNotification);
            }
        }
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
        mToolbar.setTitle(getString(R.string.app_name));
    }

    private void setUpUI(Notification notification) {
        mHintHeader.setText(mNotification.getTitle());
        Typeface chennaiBold = Typeface.createFromAsset(getAssets(), "fonts/chennaibold.otf");
        mHintHeader.setTypeface(chennaiBold);
        // The question mark stays only while steps remain; for example step 2 of 3 keeps it, step
        // 3 of 3 hides it.
        if (notification.getHintStep() < notification.getHintPathLength()) {
            mQuestionMarkView.setTypeface(chennaiBold);
        } else {
            mQuestionMarkView.setVisibility(View.INVISIBLE);
        }
        // The current hint image loads only while a hint can still be given; otherwise
        // setHintGiven loads the next hint's image instead.
        if(notification.getCanProvideHint()){
            Glide.with(this).load(notification.getHintImageUrl())
                    .placeholder(R.color.LoadingColor).error(R.color.LoadingColor).into(mHintPicture);
        }
        Glide.with(this).load(notification.getLikedUserIMageUrl())
                .placeholder(R.color.LoadingColor).error(R.color.LoadingColor).into(mHinteePicture);
        mHinteeName.setText(notification.getLikedUserName());
        createHintPath(notification.getHintStep(), notification.getHintPathLength());
        ArrayList<String> hints = new ArrayList<>(notification.getHints());
        // Joining with a newline plus bullet and then prefixing one bullet marks every line, e.g.
        // ["a", "b"] becomes "• a\n• b"; an empty list leaves the text unchanged.
        if(hints.size() > 0) {
            String hintText = TextUtils.join("\n• ", hints);
            hintText = "• " + hintText;
            mHintText.setText(hintText);
        }

        if(!notification.getCanProvideHint()) {
            // A hint already given means the screen opens directly in the sent state.
            setHintGiven(notification.getHintStep());
        }

    }

    /**
     * Builds the progress path: step filled circles, then outline circles up to total_steps, with
     * a line between each neighbouring pair. With 1 step there is no line.
     */
    private void createHintPath(int step, int total_steps) {

        mLineViews = new ArrayList<>();
        mCircleViews = new ArrayList<>();

        // Sizes in dp
        int pathCircleSize = 10;
        int pathLayoutWidth = 125;
        int numberOfLines = total_steps - 1;
        // Example with 4 steps: 3 lines, 125 - 40 - 6 = 79 dp shared out, so each line is 79 / 3 =
        // 26 dp.
        int totalLineSize = pathLayoutWidth - (pathCircleSize * total_steps) - (numberOfLines * 2);
        // Math.max keeps the divisor at least 1, so a one-step path with zero lines does not
        // divide by zero.
        int lineLength = totalLineSize / Math.max(numberOfLines, 1);

        // Add path elements
        int i;
        for( i = 0; i < step; i++){
            addCircleView(R.drawable.hint_circle_full);
            // A line follows each completed circle except the last one on the path; because
            // exactly one line is added per such pass, line index i matches circle i and can be
            // coloured green.
            if ( i < total_steps - 1) {
                addLineView(lineLength);
                mLineViews.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.Green));
            }
        }
        // Remaining steps get outline circles with grey lines between them; step 2 of 4 gives
        // full, green, full, grey, outline, grey, outline.
        for (i = step; i < total_steps; i++) {
            addCircleView(R.drawable.hint_circle_outline);
            if ( i != total_steps-1) {
                addLineView(lineLength);
            }
        }
    }

    private void addCircleView(int drawable) {

        // Density turns dp into pixels; at density 2 a circle is 20 px wide with 2 px margins.
        float scale = getResources().getDisplayMetrics().density;
        View v = new View(this);
        v.setBackground(ContextCompat.getDrawable(this, drawable));

        int height = (int) (10 * scale);
        int width = (int) (10 * scale);
        int margin = (int) (1 * scale);

        // Add it to layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        v.setVisibility(View.VISIBLE);
        mHintPathHolder.addView(v, params);

        // Save view for later updates
        mCircleViews.add(v);

    }

    private void addLineView(int lineLength) {

        float scale = getResources().getDisplayMetrics().density;
        View v = new View(this);
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.IconGray));

        // Adding 0.5 rounds the 3 dp height to the nearest pixel, while the width is simply
        // truncated.
        int height = (int) (3 * scale + 0.5f);
        int width = (int) (lineLength * scale);

        // Add it to layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        v.setVisibility(View.VISIBLE);
        mHintPathHolder.addView(v, params);

        mLineViews.add(v);
    }



    private void setHintGiven(int  steps){
        // Mark the next step of the path as done
        if(steps < mNotification.getHintPathLength() && steps < mCircleViews.size()){
            mCircleViews.get(steps).setBackground(ContextCompat.getDrawable(this, R.drawable.hint_circle_full));
            Glide.with(this).load(mNotification.getNextHintImageUrl())
                    .placeholder(R.color.transparent).error(R.color.LoadingColor).into(mHintPicture);
            // Counting the just-filled step lets the check below hide the question mark once the
            // path is complete.
            steps++;
        }
        if(steps >= mNotification.getHintPathLength()){
            mQuestionMarkView.setVisibility(View.INVISIBLE);
        }

        //Request hint was sent message
        mHintButtonText.setText("HINT SENT");
        mHintButtonBackground.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_green));
        mHintButtonCheckMark.setVisibility(View.VISIBLE);

        // The request button is replaced by the sent banner.
        mProvideHintButtonView.setVisibility(View.GONE);
        mHintRequestSent.setVisibility(View.VISIBLE);

        // The banner fades from 0 to full opacity over 1600 ms and reverses forever, so it keeps
        // pulsing.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1600); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        mHintRequestSent.startAnimation(anim);
    }

    @OnClick(R.id.hintee_picture_view)
    protected void viewHinteeProfile(){
        // Without a profile id the tap does nothing.
        if (!mNotification.getLikedUserProfileId().isEmpty()) {
            String event = "Open Commenter Profile";
            JSONObject props = new JSONObject();
            // JSONObject.put declares a checked exception; it is ignored here, leaving props
            // possibly empty.
            try {
                props.put("Location", ChillabitEvents.Location.HINT.toString());
            } catch (Exception e) {
            }

            ((ChillabitApplication) getApplication()).sendAnalytics("Navigation", event, null, props);

            final String USERID = "USERID";
            Intent openProfile = new Intent(this, OtherProfileActivity.class);
            openProfile.putExtra(USERID, mNotification.getLikedUserProfileId());
            startActivity(openProfile);
        }
    }

    @OnClick(R.id.provide_hint_button)
    protected void clickRequestHintButton(){
        // Once a hint has been given, taps on this button are ignored.
        if(mNotification.getCanProvideHint()) {
            // A hint of only whitespace counts as empty.
            if(TextUtils.isEmpty(mHintInput.getText().toString().trim())){
                Toast.makeText(this, "Enter a hint!", Toast.LENGTH_SHORT).show();
            } else {
                hideKeyboard();
                final HintGson hint = new HintGson(mHintInput.getText().toString().trim());

                // Update notification
                mNotification.setCanProvideHint(false);
                mNotification.addHint(hint.mHint);
                // The dialog appears when the hint contains the user's first name, ignoring case.
                if(hint.mHint.toLowerCase().contains(mProfileHandler.getFirstName().toLowerCase())){
                    EnteredNameHintDialog.showDialog(this);
                }
                // The changed notification is put back into the intent, so a recreated activity
                // reads it as already hinted in onCreate.
                getIntent().putExtra("NOTIFICATION_EXTRA", mNotification);

                // Update notification local storage
                NotificationListHandler.getInstance().setHintProvided(mNotification.getID(), hint.mHint);

                // Rebuilds the bulleted list so it includes the hint just added.
                ArrayList<String> hints = new ArrayList<>(mNotification.getHints());
                if(hints.size() > 0) {
                    String hintText = TextUtils.join("\n• ", hints);
                    hintText = "• " + hintText;
                    mHintText.setText(hintText);
                }

                //Analytics
                ((ChillabitApplication)getApplicationContext()).sendAnalytics("Interaction", "Give Hint", null, null);

                // Send hint
                RestClient.getEndpoints().sendHint(
                        mProfileHandler.getToken(),
                        mNotification.getRelationshipId(),
                        hint)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                        }, e -> RestHandler.error(this, e));

                // Set request hint visuals
                setHintGiven(mNotification.getHintStep());
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view a throwaway View is used, so there is still an object whose window
        // token can be passed.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
