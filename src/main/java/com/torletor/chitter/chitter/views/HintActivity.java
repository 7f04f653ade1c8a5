/*
 * Shows one hint notification passed in the launching intent: its title, bullet-listed hint texts,
 * its picture, and a row of circles and lines that marks how far along the hint path the user is.
 * onCreate checks the notification and the stored profile, then setUpUI fills the views. setUpUI
 * calls createHintPath, which builds the path views and keeps them in mCircleViews and mLineViews
 * so setHintRequested can recolor them later. The request-hint button either opens the tutorial
 * dialog or, while a request is still allowed, marks the notification, sends the request to the
 * server and switches the button to its requested state.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.HintRequestedDialog;
import com.torletor.chitter.chitter.views.dialogs.HintTutorialDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The hint activity that shows information for the hints a user has requested.
 * <p/>
 * Includes information about the hint, the path to the full answer and the hint picture.
 */
public class HintActivity extends CloseButtonActivity {


    /**
     * Both are set in onCreate and read by the click handlers. mNotification is the same object
     * that setUpUI receives as its parameter.
     */
    ProfileHandler mProfileHandler;
    Notification mNotification;

    @Bind(R.id.hint_path_holder)
    LinearLayout mHintPathHolder;
    @Bind(R.id.hint_text)
    TextView mHintText;
    @Bind(R.id.hint_picture)
    SimpleDraweeView mHintPicture;
    @Bind(R.id.hint_header)
    TextView mHintHeader;
    @Bind(R.id.hint_picture_question_mark)
    TextView mQuestionMarkView;
    @Bind(R.id.hint_button_text)
    TextView mHintButtonText;
    @Bind(R.id.hint_button_checkmark)
    View mHintButtonCheckMark;
    @Bind(R.id.hint_request_sent)
    ViewGroup mHintRequestSent;
    @Bind(R.id.hint_button_background)
    LinearLayout mHintButtonBackground;

    /**
     * Filled by createHintPath in display order. The line at index i joins circle i to circle i+1,
     * which setHintRequested relies on when it picks a line to recolor.
     */
    ArrayList<View> mCircleViews;
    ArrayList<View> mLineViews;

    /**
     * Default onCreate. View hint details.
     *
     * @param savedInstanceState - saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        ButterKnife.bind(this);

        // The notification arrives as a Serializable extra. clickRequestHintButton writes the
        // updated object back under the same key, so a recreated activity reads the requested
        // state.
        mNotification = (Notification) getIntent().getSerializableExtra("NOTIFICATION_EXTRA");
        if (mNotification == null) { // We don't have data for the hint.
            Toast.makeText(getApplicationContext(), "Hint not found.", Toast.LENGTH_SHORT).show();
            // finish() does not end this method. The else branch is what keeps setUpUI from
            // running with a null notification.
            finish();
        } else {
            mProfileHandler = ProfileHandler.getInstance(this);
            // Without a profile the user is sent to log in and no views are filled.
            if (mProfileHandler.isProfileNull()) {
                LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
            } else {
                setUpToolbar();
                setUpUI(mNotification);
            }
        }
    }


    /**
     * Set up the toolbar.
     */
    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
        mToolbar.setTitle(getString(R.string.app_name));
    }

    /**
     * Setup the ui using the given hint.
     *
     * @param notification - hint to show ui information about.
     */
    private void setUpUI(Notification notification) {
        mHintHeader.setText(mNotification.getTitle());

        Typeface chennaiBold = Typeface.createFromAsset(getAssets(), "fonts/chennaibold.otf");
        mHintHeader.setTypeface(chennaiBold);
        // The question mark overlay stays while steps remain, e.g. step 1 of 3. At step 3 of 3 it
        // is hidden.
        if (notification.getHintStep() < notification.getHintPathLength()) {
            mQuestionMarkView.setTypeface(chennaiBold);
        } else {
            mQuestionMarkView.setVisibility(View.INVISIBLE);
        }

        mHintPicture.setImageURI(notification.getHintImageUrl());

        GenericDraweeHierarchy hierarchy = mHintPicture.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();

        // Only a completed path with a known profile ID gets the purple border and a click that
        // opens that user's profile. Otherwise the picture has no click handler.
        if (notification.getHintPathLength() <= notification.getHintStep() && notification.getFacebookID() != null) {
            roundingParams.setBorderColor(ContextCompat.getColor(HintActivity.this, R.color.Purple));

            mHintPicture.setOnClickListener((v) -> {
                final String EVENT = "Open Commenter Profile";
                JSONObject props = new JSONObject();
                try {
                    props.put("Location", ChillabitEvents.Location.HINT.toString());
                } catch (Exception e){
                    //ignore
                }
                ((ChillabitApplication)getApplication()).sendAnalytics("Navigation", EVENT,null, props);
                Intent openProfileIntent = new Intent(HintActivity.this, OtherProfileActivity.class);
                openProfileIntent.putExtra("USERID", notification.getFacebookID());
                // ISUSER is true when the hint's profile ID equals the signed-in user's analytics
                // ID.
                openProfileIntent.putExtra("ISUSER", notification.getFacebookID().equals(mProfileHandler.getAnalyticsID()));
                startActivity(openProfileIntent);

            });
        }
        // The edited rounding parameters are set back on the hierarchy so the border colour takes
        // effect.
        hierarchy.setRoundingParams(roundingParams);
        createHintPath(notification.getHintStep(), notification.getHintPathLength());

        ArrayList<String> hints = new ArrayList<>(notification.getHints());
        if (hints.size() > 0) {
            // Joining with a line break plus bullet, then prefixing one bullet, gives one bullet
            // per line: "a" and "b" become "• a", a line break, "• b". An empty list leaves the
            // text view unchanged.
            String hintText = TextUtils.join("\n\u2022 ", hints);
            hintText = "\u2022 " + hintText;
            mHintText.setText(hintText);
        }
        // A notification that can no longer be requested opens in the same requested look that
        // clickRequestHintButton sets.
        if (!notification.getCanRequestHint()) {
            setHintRequested(notification.getHintStep());
        }
    }


    /**
     * Create the path of dots showing the complete path of hints to the complete answer.
     *
     * @param step        - the current step of the hint user is on.
     * @param pathLength: the total length of the hint path.
     */
    private void createHintPath(int step, int pathLength) {
        // Both lists are rebuilt here. Views are appended to mHintPathHolder in path order,
        // alternating circle and line.
        mLineViews = new ArrayList<>();
        mCircleViews = new ArrayList<>();

        // Sizes are in dp. addCircleView and addLineView multiply them by screen density to get
        // pixels.
        int circleDiameter = 20;
        int layoutDiameter = 250;
        int lineDiameterPadding = 2;

        // Each line gets an equal share of what is left of a 250 dp row after the circles and a 2
        // dp gap per line. For 3 steps: 250 - 60 - 4 = 186, divided by 2 lines gives 93 dp each.
        // The max keeps a one-step path from dividing by zero, and such a path draws no line
        // anyway.
        int lineLength = layoutDiameter - (circleDiameter * pathLength) - ((pathLength - 1) * lineDiameterPadding);
        lineLength /= Math.max(pathLength - 1, 1);

        // Reached steps get filled circles. For step 2 of 4 this loop adds circle, green line,
        // circle, grey line. The second loop then adds two outline circles with a grey line
        // between them, for 4 circles and 3 lines.
        for (int i = 0; i < step; i++) {
            addCircleView(R.drawable.hint_circle_full);
            if (i < pathLength - 1) {
                addLineView(lineLength);
            }
            // Only lines between two filled circles turn green. The line leaving the last filled
            // circle stays grey until setHintRequested colors it.
            if (i < step - 1) {
                mLineViews.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.Green));
            }
        }

        for (int i = step; i < pathLength; i++) {
            addCircleView(R.drawable.hint_circle_outline);
            // No line is added after the final circle.
            if (i != pathLength - 1) {
                addLineView(lineLength);
            }
        }
    }

    /**
     * Add a circle view for the hint path.
     *
     * @param drawableId - the drawable that represents the circles that we should add.
     */
    private void addCircleView(int drawableId) {
        // density converts dp to pixels, e.g. 20 dp at density 2.0 is 40 px.
        final float scale = getResources().getDisplayMetrics().density;

        View circleView = new View(this);
        circleView.setBackground(ContextCompat.getDrawable(this, drawableId));

        int circleWidth = (int) (20 * scale);
        int circleHeight = (int) (20 * scale);
        // A 1 dp margin is added at the start and at the end of each circle.
        int circleMargin = (int) (1 * scale);
        LinearLayout.LayoutParams parems =
                new LinearLayout.LayoutParams(circleWidth, circleHeight);
        parems.setMarginStart(circleMargin);
        parems.setMarginEnd(circleMargin);
        circleView.setVisibility(View.VISIBLE);
        mHintPathHolder.addView(circleView, parems);
        mCircleViews.add(circleView);
    }

    /**
     * Add a line view for the hint path.
     *
     * @param length - the length of the line to represent the length of the hint path.
     */
    private void addLineView(int length) {
        final float scale = getResources().getDisplayMetrics().density;

        View lineView = new View(this);
        lineView.setBackgroundColor(ContextCompat.getColor(this, R.color.IconGray));

        // Adding 0.5 rounds the 3 dp height to the nearest pixel. The width is simply truncated.
        int lineHeight = (int) (3 * scale + 0.5f);
        int lineWidth = (int) (length * scale);
        LinearLayout.LayoutParams parems =
                new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineView.setVisibility(View.VISIBLE);
        mHintPathHolder.addView(lineView, parems);
        // Lines keep the order they were added in, which createHintPath and setHintRequested use
        // to pick a line by index.
        mLineViews.add(lineView);
    }

    /**
     * Set hint as requested.
     * Highlights the next hint in the hint path and shows the blinking "request sent" view.
     *
     * @param currentStep - current step for the hint.
     */
    private void setHintRequested(int currentStep) {
        // Colors the line leading to the next step. At step 2 of 4 that is line index 1, between
        // circles 2 and 3. At the last step there is no next line, so none is colored.
        if (currentStep < mNotification.getHintPathLength()) {
            mLineViews.get(currentStep - 1).setBackgroundColor(ContextCompat.getColor(this, R.color.Green));
        }
        mHintButtonText.setText(R.string.hint_requested);
        mHintButtonBackground.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_green));
        mHintButtonCheckMark.setVisibility(View.VISIBLE);
        mHintRequestSent.setVisibility(View.VISIBLE);

        // Fades from invisible to opaque over 1.6 s, then reverses, forever, so the request-sent
        // label keeps blinking while the screen is open.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(1600);
        alphaAnimation.setStartOffset(20);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        mHintRequestSent.startAnimation(alphaAnimation);
    }

    /**
     * Show the Hint Tutorial dialog box.
     */

    @OnClick(R.id.learnmore_button)
    protected void launchLearnMoreDialog() {
        // Also called from clickRequestHintButton, so that path logs this Learn More Button event
        // as well as its own.
        HintTutorialDialog.showDialog(this);
        JSONObject props = new JSONObject();
        try {
            props.put("Button Type","Learn More Button");
        } catch(Exception e) {
            //ignore
        }
        ((ChillabitApplication) getApplicationContext()).sendAnalytics("Interaction","Like Hints Learn More",null,props);
    }

    /**
     * Request the hint.
     */

    @OnClick(R.id.request_hint_button)
    protected void clickRequestHintButton() {
        // When no request is allowed, the tap shows the tutorial instead. Two analytics events are
        // sent: one from launchLearnMoreDialog and one here with the Request Hint Button type.
        if (!mNotification.getCanRequestHint()) {
            launchLearnMoreDialog();
            JSONObject props = new JSONObject();
            try {
                props.put("Button Type","Request Hint Button");
            } catch(Exception e) {
                //ignore
            }
            ((ChillabitApplication) getApplicationContext()).sendAnalytics("Interaction","Like Hints Learn More",null,props);
        } else {
            // The flag is cleared and the notification written back to the intent first, so a
            // second tap or a recreated screen takes the not-allowed branch.
            mNotification.setCanRequestHint(false);
            getIntent().putExtra("NOTIFICATION_EXTRA", mNotification);
            // Records the request, by notification ID, in the shared notification list handler.
            NotificationListHandler.getInstance().setHintRequested(mNotification.getID());
            ((ChillabitApplication) getApplicationContext()).sendAnalytics("Interaction", "Request Hint", null, null);
            // Sent on the IO scheduler without waiting. The UI below updates at once; a failure
            // is reported when it comes.
            RestClient.getEndpoints()
                    .requestHint(mProfileHandler.getToken(), mNotification.getRelationshipId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                    }, e -> RestHandler.error(this, e));
            // The requested look is applied at once, before the server answers. The step is
            // unchanged, so the line toward the next step is the one highlighted.
            setHintRequested(mNotification.getHintStep());
            HintRequestedDialog.showDialog(this);
        }
    }
}
