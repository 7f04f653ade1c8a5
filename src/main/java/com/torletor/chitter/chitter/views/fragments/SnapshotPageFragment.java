/*
 * Shows one snapshot page in one of two forms. A completed ChallengeSubmission appears with its
 * picture and annotation, plus an Edit/Delete overflow menu when the post is the user's own. An
 * open SnapshotChallenge appears as a call-to-action card instead. newInstance packs the post, the
 * daily challenge and the ownership flag into arguments. onCreateView binds the views, reads the
 * arguments back and picks one of the two setup methods, hiding the page for any other post type.
 * Results arrive in onActivityResult as a chain: request 8 returns a picture URI that is forwarded
 * to NewSubmissionActivity under request 12, and a successful 12 invalidates the post list.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.ListPopupWindow;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.views.NewSubmissionActivity;
import com.torletor.chitter.chitter.views.dialogs.DeleteDialog;
import com.torletor.chitter.chitter.views.dialogs.SnapshotChooseDialog;

import java.util.ArrayList;

/**
 * A fragment that represents a snapshot page. It shows either a completed challenge submission, or a call to action
 * for a challenge that has not been completed yet.
 */

public class SnapshotPageFragment extends Fragment {
    /**
     * These keys name both the fragment arguments and the extras put on intents to
     * NewSubmissionActivity, so one key serves both uses.
     */
    private static final String FROM_GALLERY = "FROM_GALLERY";
    private static final String ARG_SNAPSHOT_CHALLENGE = "ARG_SNAPSHOT_CHALLENGE";
    private static final String ARG_CHALLENGE = "ARG_CHALLENGE";
    private static final String IS_USER = "IS_USER";
    //Intent Extra
    private static final String URI = "URI";
    /**
     * The bound views are set by ButterKnife.bind in onCreateView and nulled by ButterKnife.unbind
     * in onDestroy.
     */
    @Bind(R.id.challenge_picture)
    ImageView mPicture;
    @Bind(R.id.challenge_card)
    CardView mCard;
    @Bind(R.id.challenge_overflow)
    ImageView mChallengeOverflow;
    @Bind(R.id.hiddenChallengeAnchor)
    View mAnchor;
    @Bind(R.id.challenge_description)
    TextView mDescription;
    @Bind(R.id.challenge_annotation)
    TextView mAnnotation;
    @Bind(R.id.challenge_cta)
    LinearLayout mCallToAction;
    @Bind(R.id.challenge_cta_description)
    TextView mCTADescription;
    @Bind(R.id.challenge_camera)
    ImageView mCamera;
    /**
     * Holds the post being shown; onCreateView only renders it when it is a SnapshotChallenge or a
     * ChallengeSubmission.
     */
    private AbstractPost mChallenge;
    /**
     * The daily challenge is only forwarded to NewSubmissionActivity, never displayed here.
     */
    private SnapshotChallenge mDaily;
    /**
     * Set only when a request-8 result arrives, then passed on to the annotate intent.
     */
    private boolean mFromGallery;
    private boolean mIsUser;
    private String mURI;
    /**
     * Created only on the call-to-action path, so it stays null for completed submissions; hence
     * the null check in onActivityResult.
     */
    private SnapshotChooseDialog mDialog;
    /**
     * Built only for the user's own completed submission; onPause null-checks it for that reason.
     */
    private ListPopupWindow mEditPopup;

    /**
     * Arguments rather than fields carry the data, so the values survive the framework recreating
     * the fragment.
     */
    public static SnapshotPageFragment newInstance(AbstractPost challenge, SnapshotChallenge dailyChallenge, boolean user) {
        SnapshotPageFragment fragment = new SnapshotPageFragment();
        fragment.setArguments(fragment.getArgs(challenge, dailyChallenge, user));
        return fragment;
    }

    private Bundle getArgs(AbstractPost challenge, SnapshotChallenge dailyChallenge, boolean user) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHALLENGE, challenge);
        args.putSerializable(ARG_SNAPSHOT_CHALLENGE, dailyChallenge);
        // The boolean is stored boxed as a Boolean, which getBoolean in onCreateView reads back,
        // defaulting to false.
        args.putSerializable(IS_USER, user);
        return args;
    }

    /**
     * Generates the view for the current snapshot page. Will call the corresponding interface depending on whether
     * the snapshot is completed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_challenge, container, false);
        ButterKnife.bind(this, root);

        // The arguments are re-read on every view creation, so a recreated view starts from the
        // original post again.
        mChallenge = (AbstractPost) getArguments().getSerializable(ARG_CHALLENGE);
        mDaily = (SnapshotChallenge) getArguments().getSerializable(ARG_SNAPSHOT_CHALLENGE);
        mIsUser = getArguments().getBoolean(IS_USER, false);

        // A null post, or any AbstractPost subtype other than the two handled ones, leaves the
        // inflated page hidden with no listeners set.
        if (mChallenge == null || ! (mChallenge instanceof SnapshotChallenge || mChallenge instanceof ChallengeSubmission)) {
            root.setVisibility(View.GONE);

        } else {
            root.setVisibility(View.VISIBLE);
            // The guard above ensures the else branch only sees a SnapshotChallenge, so the cast
            // holds.
            if (mChallenge instanceof ChallengeSubmission) setupUIForCompleted((ChallengeSubmission) mChallenge);
            else setupUIForCTA((SnapshotChallenge) mChallenge);
        }

        return root;
    }

    /**
     * Handles filling and setting behaviours for a snapshot card view in the case where the snapshot is already
     * completed.
     */
    public void setupUIForCompleted(final ChallengeSubmission challenge) {
        mCamera.setVisibility(View.GONE);
        mCallToAction.setVisibility(View.GONE);
        if (challenge.getText().isEmpty()) mAnnotation.setVisibility(View.GONE);
        else {
            mAnnotation.setVisibility(View.VISIBLE);
            mAnnotation.setText(challenge.getText());
        }
        // Glide is called only when both the image and its URL exist; otherwise no load is
        // started.
        if (challenge.mImage != null && challenge.mImage.getUrl() != null) {
            Glide.with(this).load(challenge.mImage.getUrl()).centerCrop().placeholder(R.color.LoadingColor).into(mPicture);
        }
        mDescription.setText(challenge.getChallengeDescription());

        // Setup editing options
        setupEditOptions(challenge);

        // Every viewer can tap the card, but startEditChallenge adds the daily challenge only for
        // the owner.
        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditChallenge(challenge);
            }
        });
    }

    private void startEditChallenge(ChallengeSubmission challenge) {
        Intent edit = new Intent(getContext(), NewSubmissionActivity.class);
        // When the submission has no image, the URI extra is put as null.
        edit.putExtra(URI, challenge.mImage == null ? null : challenge.mImage.getUrl());
        edit.putExtra(ARG_CHALLENGE, mChallenge);
        // Someone else's submission gets no daily challenge, so the screen shows it read-only.
        if (mIsUser) edit.putExtra(ARG_SNAPSHOT_CHALLENGE, mDaily);
        // Request code 12 is matched in onActivityResult, where a successful result invalidates
        // PostListHandler.
        startActivityForResult(edit, 12);
    }

    /**
     * Sets up the overflow menu for the current snapshot when it belongs to the user. Delete is always offered;
     * Edit only when the submission is editable.
     */
    private void setupEditOptions(final ChallengeSubmission challenge) {
        if (! mIsUser) mChallengeOverflow.setVisibility(View.GONE);
        else {
            // Converts 180 dp to pixels for the popup width; at a density of 2.0 this gives 360
            // px.
            float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180.0F, getResources().getDisplayMetrics());

            mEditPopup = new ListPopupWindow(getContext());
            mEditPopup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.white));
            mEditPopup.setModal(true);
            mEditPopup.setWidth((int) dp);
            mEditPopup.setAnchorView(mAnchor);

            final ArrayList<String> menuItems = new ArrayList<>();
            // A non-editable submission yields ["Delete"] and an editable one ["Edit", "Delete"],
            // so the click handler matches on the item text rather than the position.
            if (challenge.getIsEditable()) menuItems.add("Edit");
            menuItems.add("Delete");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_text_single, menuItems);
            mEditPopup.setAdapter(adapter);
            mEditPopup.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (menuItems.get(position).equals("Edit")) {
                        startEditChallenge(challenge);
                    } else {
                        DeleteDialog.showDialog(getActivity(), challenge, ProfileHandler.getInstance(getActivity()));
                    }
                    // The popup closes after either choice, before the editor or the dialog is in
                    // front.
                    mEditPopup.dismiss();
                }
            });
            mChallengeOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditPopup.show();
                }
            });
        }
    }

    /**
     * Handles filling and setting behaviours for a snapshot card view in the case where the card is still waiting for
     * a user to finish the snapshot
     */
    public void setupUIForCTA(SnapshotChallenge challenge) {
        // The challenge text goes into the CTA description instead, so the regular description is
        // cleared.
        mDescription.setText("");
        // INVISIBLE keeps the overflow icon's space in the layout, unlike GONE used in
        // setupEditOptions.
        mChallengeOverflow.setVisibility(View.INVISIBLE);
        mCallToAction.setVisibility(View.VISIBLE);
        mCTADescription.setText(challenge.getDescription());
        mAnnotation.setClickable(false);
        mAnnotation.setFocusable(false);
        // onActivityResult dismisses this dialog whenever any result returns to the fragment.
        mDialog = new SnapshotChooseDialog(this, getActivity(), challenge);

        // When neither the gallery nor the camera is allowed, the card gets no click listener and
        // tapping it does nothing.
        if (challenge.isGalleryAllowed() || challenge.isCameraAllowed()) {
            mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending image load into mPicture. This must run before unbind, which nulls
        // the field.
        if (mPicture != null) Glide.clear(mPicture);
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the edit popup when the fragment leaves the foreground, so the popup does not
        // stay open over other content.
        if (mEditPopup != null) mEditPopup.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser dialog is dismissed on every result, including cancelled ones.
        if (mDialog != null) mDialog.dismiss();

        if (resultCode == Activity.RESULT_OK) {
            // Request 8 delivers the chosen picture's URI and gallery flag. These are forwarded
            // with the post and daily challenge to NewSubmissionActivity under request 12.
            if (requestCode == 8) {
                Bundle extras = data.getExtras();
                mURI = (String) extras.get(URI);
                mFromGallery = extras.getBoolean(FROM_GALLERY);

                Intent annotate = new Intent(getContext(), NewSubmissionActivity.class);
                annotate.putExtra(URI, mURI);
                annotate.putExtra(ARG_CHALLENGE, mChallenge);
                annotate.putExtra(ARG_SNAPSHOT_CHALLENGE, mDaily);
                annotate.putExtra(FROM_GALLERY, mFromGallery);

                startActivityForResult(annotate, 12);

            } else if (requestCode == 12) {
                // After a successful submission or edit, the cached post list is invalidated.
                // mChallenge is reset to the post from the arguments, not to an updated copy.
                PostListHandler.invalidate();
                mChallenge = (AbstractPost) getArguments().getSerializable(ARG_CHALLENGE);
            }
        }
    }
}
