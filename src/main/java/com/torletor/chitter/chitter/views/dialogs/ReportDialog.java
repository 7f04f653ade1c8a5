/*
 * Shows a report form for a post, a reply, or a user identified only by an id (match mode). The
 * user can pick at most one reason and may tick a block checkbox, and the Yes button's text colour
 * signals whether there is anything to submit. mSelected is shared by setButton, the checkbox
 * listener and onClick. Pressing Yes sends an analytics event and a REST report when a reason is
 * chosen, then blocks, opens BlockDialog or shows a thank-you toast, and closes the dialog. A
 * constructor must run setUp before onCreate binds the views, and setButton and onClick need those
 * bound views.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.gson.ReportGson;
import com.torletor.chitter.chitter.services.RestClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportDialog extends Dialog implements View.OnClickListener {

    /**
     * NONE means no reason is chosen; each other value maps to exactly one reason view and one
     * ReportGson flag.
     */
    public enum ReportTypes {
        NONE, SUICIDE, BULLYING, ADULT, OTHER, THREATS, HARASSMENT
    }

    @Bind(R.id.yesButton) protected Button mYes;
    @Bind(R.id.noButton) protected Button mNo;

    @Bind(R.id.bullyingButton) protected View mCheckBullying;
    @Bind(R.id.adultButton) protected View mCheckAdult;
    @Bind(R.id.suicideButton) protected View mCheckSuicide;
    @Bind(R.id.otherButton) protected View mCheckOther;
    @Bind(R.id.harassmentButton) protected View mCheckHarassment;
    @Bind(R.id.threatButton) protected View mCheckThreat;

    @Bind(R.id.block_text) protected TextView mCheckboxText;
    @Bind(R.id.checkBlock) protected CheckBox mCheckbox;
    @Bind(R.id.checkBoxLayout) protected View mCheckboxLayout;

    /**
     * Selects match mode: the target is a bare id rather than a post, the visible reasons differ,
     * and the report and block calls use mID directly.
     */
    private boolean mIsMatch = false;
    private String mID;

    /**
     * Resolved once in setUp so that setButton and the checkbox listener only compare and apply
     * ints.
     */
    private int mActiveYesColor;
    private int mInactiveYesColor;
    private int mActiveColor;
    private int mInactiveColor;

    private Activity mActivity;
    private ReportTypes mSelected = ReportTypes.NONE;

    private ProfileHandler mProfileHandler;
    private AbstractPost mAbstractPost;

    /**
     * Post or reply mode: the id comes from the post, which is kept for the reply check, the tags
     * analytics and BlockDialog.
     */
    public ReportDialog(Activity activity, AbstractPost post, ProfileHandler profileHandler) {
        super(activity);
        mAbstractPost = post;
        mID = mAbstractPost.getID();
        setUp(activity, profileHandler);
    }

    /**
     * Match mode: mAbstractPost stays null, so onClick's reply and Post checks fail and the report
     * goes through reportPost.
     */
    public ReportDialog(Activity activity, String post_id, ProfileHandler profileHandler, boolean isMatch) {
        super(activity);
        mIsMatch = true;
        mID = post_id;
        setUp(activity, profileHandler);
    }

    /**
     * Must run before the dialog is shown, because the colours it loads are used by every
     * selection change.
     */
    public void setUp(Activity activity, ProfileHandler profileHandler){
        mActivity = activity;
        mProfileHandler = profileHandler;
        mActiveColor = ContextCompat.getColor(mActivity, R.color.NewItem);
        mInactiveColor = ContextCompat.getColor(mActivity, R.color.white);
        mInactiveYesColor = ContextCompat.getColor(mActivity, R.color.IconGray);
        mActiveYesColor = ContextCompat.getColor(mActivity, R.color.Purple);
    }

    /**
     * Toggles a single choice. For example, with ADULT selected, tapping ADULT sets NONE and
     * whitens it, and Yes greys only if the block box is unticked. Tapping BULLYING instead
     * whitens all six views, then marks BULLYING and turns Yes purple.
     */
    public void setButton(ReportTypes type, View view){
        if(mSelected == type) {
            mSelected = ReportTypes.NONE;
            view.setBackgroundColor(mInactiveColor);
            if(!mCheckbox.isChecked()){
                mYes.setTextColor(mInactiveYesColor);
            }
        } else {
            // All six views are reset, not just the previous one, so at most one reason shows as
            // active whichever was chosen before.
            mCheckAdult.setBackgroundColor(mInactiveColor);
            mCheckBullying.setBackgroundColor(mInactiveColor);
            mCheckSuicide.setBackgroundColor(mInactiveColor);
            mCheckOther.setBackgroundColor(mInactiveColor);
            mCheckHarassment.setBackgroundColor(mInactiveColor);
            mCheckThreat.setBackgroundColor(mInactiveColor);
            mSelected = type;
            view.setBackgroundColor(mActiveColor);
            mYes.setTextColor(mActiveYesColor);
        }
    }

    @OnClick(R.id.bullyingButton) public void clickBullying(){
        setButton(ReportTypes.BULLYING, mCheckBullying);
    }
    @OnClick(R.id.adultButton) public void clickAdult(){
        setButton(ReportTypes.ADULT, mCheckAdult);
    }
    @OnClick(R.id.threatButton) public void clickThreat(){
        setButton(ReportTypes.THREATS, mCheckThreat);
    }
    @OnClick(R.id.harassmentButton) public void clickHarassment(){
        setButton(ReportTypes.HARASSMENT, mCheckHarassment);
    }
    @OnClick(R.id.otherButton) public void clickOther(){
        setButton(ReportTypes.OTHER, mCheckOther);
    }
    @OnClick(R.id.suicideButton) public void clickSuicide(){
        setButton(ReportTypes.SUICIDE, mCheckSuicide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects it once
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        // Binds only after the layout is set, because the binder requires every view to exist.
        ButterKnife.bind(this);

        // Replies and match targets block a user, while other posts block the post. A reply with
        // no author has nobody to block, so the checkbox row is hidden, and onClick then skips
        // BlockDialog.
        if(mIsMatch){
            mCheckboxText.setText("Block User?");
        } else if(mAbstractPost instanceof Reply) {
            mCheckboxText.setText("Block User?");
            if(mAbstractPost.getAuthor() == null) {
                mCheckboxLayout.setVisibility(View.GONE);
            }
        } else {
            mCheckboxText.setText("Block Post?");
        }

        // Match mode offers harassment, threat and other; post mode offers suicide, bullying,
        // adult and other.
        if(mIsMatch){
            mCheckSuicide.setVisibility(View.GONE);
            mCheckBullying.setVisibility(View.GONE);
            mCheckAdult.setVisibility(View.GONE);
        } else {
            mCheckHarassment.setVisibility(View.GONE);
            mCheckThreat.setVisibility(View.GONE);
        }

        // Yes stays purple while either a reason is selected or the box is ticked; unticking greys
        // it only when mSelected is NONE.
        mCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                mYes.setTextColor(mActiveYesColor);
            } else if(mSelected == ReportTypes.NONE) {
                mYes.setTextColor(mInactiveYesColor);
            }
        });

        // Yes and No are wired here rather than through the binder, so both reach onClick below,
        // and any other id just dismisses.
        mYes.setOnClickListener(this);
        mNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ReportGson report;

        switch (v.getId()) {
            case R.id.yesButton:
                // With neither a reason nor a tick there is nothing to send. The early return
                // skips dismiss, so the dialog stays open for another try.
                if(mSelected == ReportTypes.NONE && !mCheckbox.isChecked()){
                    Toast.makeText(mActivity,
                            "Tell us why this should be reported.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Ticking the block box without choosing a reason skips both the report and its
                // analytics, and only the block step below runs.
                if(mSelected != ReportTypes.NONE) {
                    // Exactly one of the six flags is true, because mSelected is a single non-NONE
                    // value here.
                    report = new ReportGson(
                            mSelected == ReportTypes.ADULT,
                            mSelected == ReportTypes.BULLYING,
                            mSelected == ReportTypes.SUICIDE,
                            mSelected == ReportTypes.OTHER,
                            mSelected == ReportTypes.HARASSMENT,
                            mSelected == ReportTypes.THREATS);

                    // JSON errors are swallowed, so the analytics event is still sent, possibly
                    // without the report type or the tags.
                    JSONObject props = new JSONObject();
                    String report_type = null;
                    try {
                        report_type = report.getType().toString();
                        props.put("Report Type", report_type);
                    } catch (JSONException ignored) {
                    }
                    // Replies are reported as comments; match targets and other posts both go
                    // through reportPost with mID.
                    if(mAbstractPost != null && mAbstractPost instanceof Reply){
                        ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Interaction", "Report Comment", report_type, props);
                        // Failures are reported through RestHandler; success needs no action.
                        RestClient.getEndpoints().reportComment(mProfileHandler.getToken(), mID, report)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                            }, e -> RestHandler.error(mActivity, e));
                    } else {
                        if(mIsMatch){
                            ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Interaction", "Report Match", report_type, props);
                        } else {
                            // Tags are added only for a Post that has them; a match target has no
                            // post and never gets here.
                            if(mAbstractPost instanceof Post && (((Post) mAbstractPost).getStringTags() != null)){
                                try{
                                    props.put("Tags", ((Post) mAbstractPost).getStringTags());
                                } catch (JSONException ignored){}
                            }
                            ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Interaction", "Report Post", report_type, props);
                        }
                        RestClient.getEndpoints().reportPost(mProfileHandler.getToken(), mID, report)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                            }, e -> RestHandler.error(mActivity, e));
                    }
                }

                // In match mode the block request is sent directly for mID, while in post mode
                // blocking is handed to BlockDialog with the post.
                if(mIsMatch) {
                    if(mCheckbox.isChecked()) {
                        RestClient.getEndpoints().blockPost(mProfileHandler.getToken(), mID)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                }, e -> RestHandler.error(mActivity, e));

                        Toast.makeText(mActivity,
                                "Thank you! Your report has been sent and this user has been blocked.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity,
                                "Thank you! Your report has been sent.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The visibility check stops BlockDialog for an authorless reply, whose
                    // checkbox row was hidden in onCreate.
                    if(mCheckbox.isChecked() && (mCheckboxLayout.getVisibility() == View.VISIBLE)){
                        BlockDialog.showDialog(mActivity, mAbstractPost, mProfileHandler);
                    } else {
                        Toast.makeText(mActivity,
                                "Thank you! Your report has been sent.",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                break;
        }
        // Reached by No, by any unmatched id and by every Yes path except the empty-input toast.
        dismiss();
    }
}
