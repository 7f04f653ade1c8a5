/*
 * Shows one author's profile: name and picture, heart button, medal counts, about fields, a friend
 * leaderboard preview, a snapshot pager, a claimed post and a referral card. onCreateView reads
 * the arguments, configures views and creates the loading and pull controllers. onResume then
 * either renders the author cached in the AuthorTabHandler or pulls a fresh one, and a pulled
 * author is stored in the handler by setFromServerData. setFromHandler is the render step that the
 * resume, refresh, network-error, snapshot-removal and unclaim paths end in. Hearting and
 * unhearting change mAuthor and mIsFull locally and send the change to the server through
 * RestClient.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.ProfileFragmentAdapter;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.events.RemoveDeletedSnapshot;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.ObjectHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.interfaces.ProfileContextInterface;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.interfaces.posts.ClaimedPostViewHolder;
import com.torletor.chitter.chitter.interfaces.posts.PostActionInterfaces;
import com.torletor.chitter.chitter.interfaces.posts.PostContent;
import com.torletor.chitter.chitter.interfaces.posts.PostViewController;
import com.torletor.chitter.chitter.leaderboard.LeaderboardPageActivity;
import com.torletor.chitter.chitter.leaderboard.presenters.LeaderboardItemPresenter;
import com.torletor.chitter.chitter.leaderboard.views.ListItemViewHolder;
import com.torletor.chitter.chitter.models.Author;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Referral;
import com.torletor.chitter.chitter.models.TextGamePost;
import com.torletor.chitter.chitter.models.Trophies;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.utilities.RemoveUnderline;
import com.torletor.chitter.chitter.views.AnonymousInviteActivity;
import com.torletor.chitter.chitter.views.ClaimedPostFragmentActivity;
import com.torletor.chitter.chitter.views.MainActivity;
import com.torletor.chitter.chitter.views.dialogs.ClaimedPostOverflowDialog;
import com.torletor.chitter.chitter.views.dialogs.HeartTutorialDialog;
import com.torletor.chitter.chitter.views.dialogs.MedalExplanationDialog;
import com.torletor.chitter.chitter.views.dialogs.ProfileEditDialog;
import com.torletor.chitter.chitter.views.dialogs.RemoveLikeDialog;
import com.torletor.chitter.chitter.views.dialogs.ReportDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;
import com.torletor.chitter.chitter.views.listview.ObservableScrollView;
import com.torletor.chitter.chitter.views.listview.ObservableScrollViewCallbacks;
import com.torletor.chitter.chitter.views.listview.ScrollState;
import com.squareup.otto.Subscribe;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.ByteArrayOutputStream;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Profile screen for one author. It runs as the user's own tab when hosted by MainActivity
 * (mIsUserProfile) and as another author's page otherwise. Author data is read from the
 * AuthorTabHandler of getObjectHandler and reloaded through PullFromServerController.
 */
public class ProfileFragment extends BaseFragment
        implements LoadingSpinnerController.LoadingSpinnerCallbacks,
        ProfileContextInterface,
        PullFromServerController.PullFromServerCallbacks<Author>,
        PostActionInterfaces.ClaimedOverflow, PostActionInterfaces.ItemClick,
        ObservableScrollViewCallbacks {
    //Views
    private Toast mToast;
    /**
     * mNoInternetInner is the view with id no_internet found inside mNoInternetImage; findViewById
     * also matches the view it is called on. showNoInternetView and clearNoInternetView toggle it
     * together with mNoInternetImage.
     */
    private View mNoInternetInner;
    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout mRefreshLayout;
    /**
     * mIsVisible is true only while the fragment is visible and its last user-visible hint was
     * true; setUserVisibleHint maintains it.
     */
    public Boolean mIsVisible = false;
    /**
     * mCallbackManager and mLoginManager are created in setEnableFacebook, which setupUI calls
     * only on the own-profile tab. onActivityResult forwards Facebook login results to
     * mCallbackManager.
     */
    public CallbackManager mCallbackManager;
    public LoginManager mLoginManager;
    /**
     * The own tab reads the signed-in user's handler, which the snapshot, delete and claim
     * writers update; other profiles are looked up by the mAuthorID read in setupArgs.
     */
    public AuthorTabHandler getObjectHandler() {
        return mIsUserProfile ? AuthorTabHandler.getInstanceForUser() : AuthorTabHandler.getInstance(mAuthorID);
    }
    /**
     * mLoadingSpinnerController is created in setupControllers. It drives mLoadingImage, which
     * getLoadingView returns.
     */
    private LoadingSpinnerController mLoadingSpinnerController;

    @Bind(R.id.no_internet)
    protected View mNoInternetImage;
    @Bind(R.id.loading_image)
    protected ImageView mLoadingImage;
    @Bind(R.id.profile_container)
    protected View mContainer;
    @Bind(R.id.scrollview)
    ObservableScrollView mScrollView;

    //Tags
    @Bind(R.id.name)
    protected TextView mName;

    //Medals
    @Bind(R.id.chitter_rep)
    protected TextView mChitterRep;
    @Bind(R.id.platinum_count)
    protected TextView mPlatinumCount;
    @Bind(R.id.gold_count)
    protected TextView mGoldCount;
    @Bind(R.id.silver_count)
    protected TextView mSilverCount;
    @Bind(R.id.bronze_count)
    protected TextView mBronzeCount;

    //Heart
    @Bind(R.id.profile_picture)
    protected ImageView mProfilePicture;
    @Bind(R.id.heartFabIcon)
    ImageView mHeartFabIcon;
    @Bind(R.id.heartFab)
    LinearLayout mHeartFab;
    @Bind(R.id.profile_medals_question)
    View mProfileMedalsQuestion;
    @Bind(R.id.likes_tag)
    TextView mLikesTag;

    // About Rows
    @Bind(R.id.about_row)
    ViewGroup mAboutRow;
    @Bind(R.id.trophy_row)
    ViewGroup mMedalRow;

    @Bind(R.id.school_field)
    TextView mSchoolField;
    @Bind(R.id.relationship_field)
    TextView mRelationshipField;
    @Bind(R.id.department_field)
    TextView mDepartmentField;
    @Bind(R.id.snapchat_field)
    TextView mSnapChatField;
    @Bind(R.id.relationship_row)
    View mRelationshipRow;
    @Bind(R.id.snapchat_row)
    View mSnapchatRow;
    @Bind(R.id.department_row)
    View mDepartmentRow;

    //Friends
    @Bind(R.id.friends_profile_title)
    protected TextView mFriendsTitle;
    @Bind(R.id.friend_preview)
    LinearLayout mFriendPreviewContainer;
    @Bind(R.id.no_friends_container)
    ViewGroup mNoFriendsContainer;
    @Bind(R.id.no_friends_text)
    TextView mNoFriendsText;
    @Bind(R.id.has_friends_container)
    ViewGroup mHasFriendsContainer;
    @Bind(R.id.row_friends_divider)
    View mRowFriendsDivider;
    @Bind(R.id.row_profile_friends)
    ViewGroup mRowFriends;

    //Snapshots
    @Bind(R.id.row_snapshot_divider)
    protected View mRowSnapshotDivider;
    @Bind(R.id.row_profile_challenges)
    protected View mRowProfileChallenges;
    @Bind(R.id.snapshot_pager)
    protected ViewPager mSnapShotPager;
    @Bind(R.id.challenge_back)
    protected View mChallengeBack;
    @Bind(R.id.challenge_forward)
    protected View mChallengeForward;

    //Claimed Post
    @Bind(R.id.row_claimed_post_divider)
    View mClaimedPostDivider;
    @Bind(R.id.claimed_posts_row)
    View mClaimedPostRow;
    @Bind(R.id.claimed_post)
    View mClaimedPost;
    @Bind(R.id.viewMoreText)
    TextView mViewMoreText;

    //Referral
    @Bind(R.id.referral_row)
    View mReferralView;
    @Bind(R.id.referral_divider)
    View mReferralDivider;
    @Bind(R.id.profile_referral_title)
    TextView mReferralTitle;
    @Bind(R.id.referral_description)
    TextView mReferralDescription;
    @Bind(R.id.referral_count)
    TextView mReferralCount;
    @Bind(R.id.referral_link)
    TextView mReferralFaq;

    //State Vars
    private String mAuthorID;
    private Author mAuthor;
    /**
     * mIsUser comes from the ARG_IS_USER argument, while mIsUserProfile depends only on the host
     * activity. clickHeartFab treats either one being true as hearting oneself.
     */
    private boolean mIsUser;
    private boolean mIsUserProfile;
    /**
     * mIsFull mirrors the heart icon. Only setFullHeart and setEmptyHeart change it, and
     * clickHeartFab reads it to choose between hearting and unhearting.
     */
    private boolean mIsFull;
    /**
     * mHeartSubscription is non-null while an unheart request is in flight, and sendUnheartCall
     * skips a new request until it clears. clickHeartFab only sends a heart request while it is
     * null.
     */
    private Subscription mHeartSubscription;
    /**
     * mSnapshotAdapter is created in setupUI before any author is loaded, and setUpSnapshots
     * refills it through refreshAdapter on each render.
     */
    private ProfileFragmentAdapter mSnapshotAdapter;
    private Drawable mFilledHeart;
    private Drawable mEmptyHeart;
    /**
     * mFragmentManager is the child fragment manager, so the pager's page fragments belong to this
     * fragment rather than the activity.
     */
    private FragmentManager mFragmentManager;

    /**
     * ARG_AUTHOR_ID and ARG_AUTHOR_NAME also serve as intent extra keys when opening
     * ClaimedPostFragmentActivity.
     */
    private static final String ARG_AUTHOR_ID = "ARG_AUTHOR_ID";
    private static final String ARG_AUTHOR_NAME = "ARG_AUTHOR_NAME";
    private static final String ARG_IS_USER = "ARG_IS_USER";

    /*
    Base Methods
     */

    public static ProfileFragment newInstance(String id, Boolean is_user) {
        // Both values are stored with putSerializable and read back with typed getters. A null
        // is_user reads back as false, and a missing id reads back as an empty string.
        Bundle bundle= new Bundle();
        bundle.putSerializable(ARG_AUTHOR_ID, id);
        bundle.putSerializable(ARG_IS_USER, is_user);
        ProfileFragment mf = new ProfileFragment();
        mf.setArguments(bundle);
        return mf;
    }

    /**
     * The order matters. setupArgs fills mIsUserProfile and mIsUser, which setupUI branches on.
     * setupControllers creates the pull controller that the refresh listener and onResume rely on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setupArgs();
        setupUI();
        setupControllers();
        return mRootView;
    }

    private void setupArgs() {
        if (getArguments() != null) {
            // Without arguments, mAuthorID stays null and mIsUser stays false.
            mAuthorID = getArguments().getString(ARG_AUTHOR_ID, "");
            mIsUser = getArguments().getBoolean(ARG_IS_USER, false);
        }
        // The tab mode comes only from the host activity. For example, newInstance(id, true) shown
        // outside MainActivity still gets the other-profile layout, with mIsUser true.
        mIsUserProfile = getActivity() instanceof MainActivity;
    }

    /**
     * The picture and the friends container open the same leaderboard page for mAuthorID, but only
     * openLeaderboard records an analytics event.
     */
    @OnClick(R.id.profile_picture)
    protected void setupProfilePicture() {
        Intent intent = new Intent(getActivity(), LeaderboardPageActivity.class);
        intent.putExtra("USERID", mAuthorID);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.has_friends_container)
    protected void openLeaderboard() {
        String event = "Open Leaderboard";
        JSONObject props = new JSONObject();
        try {
            // The Relationship property follows mIsUser alone, so the own tab created with is_user
            // false reports OTHER.
            if(mIsUser){
                props.put("Relationship", ChillabitEvents.Relationship.SELF.toString());
            } else{
                props.put("Relationship", ChillabitEvents.Relationship.OTHER.toString());
            }

        } catch (Exception e) {}
        ((ChillabitApplication)getActivity().getApplication()).sendAnalytics("Navigation",event,null, props);
        Intent intent = new Intent(getActivity(), LeaderboardPageActivity.class);
        intent.putExtra("USERID", mAuthorID);
        getActivity().startActivity(intent);
    }

    /**
     * Each call builds a new holder over the same mClaimedPost view, with a freshly inflated poll
     * layout as its content. clearContentView runs before setContent.
     */
    public ClaimedPostViewHolder<PostContent.PollContent> getPollViewHolder() {
        ClaimedPostViewHolder<PostContent.PollContent> holder = new ClaimedPostViewHolder<>(mClaimedPost, this);
        PostContent.PollContent content = new PostContent.PollContent(View.inflate(getActivity(), R.layout.component_post_detailed_poll, null));
        holder.clearContentView();
        holder.setContent(content);
        return holder;
    }

    /**
     * The base post layout is used for both text-game posts and all other non-poll posts in
     * setUpClaimedPost.
     */
    public ClaimedPostViewHolder<PostContent.PictureContent> getPostViewHolder() {
        ClaimedPostViewHolder<PostContent.PictureContent> holder = new ClaimedPostViewHolder<>(mClaimedPost, this);
        PostContent.PictureContent content = new PostContent.PictureContent(View.inflate(getActivity(), R.layout.component_post_detailed_base, null));
        holder.clearContentView();
        holder.setContent(content);
        return holder;
    }

    private void setupUI() {
        mFragmentManager = getChildFragmentManager();
        // Both heart drawables are loaded once here and reused on every toggle.
        mFilledHeart = getActivity().getResources().getDrawable(R.mipmap.heart_filled);
        mEmptyHeart = getActivity().getResources().getDrawable(R.mipmap.heart_empty);
        mScrollView.setScrollViewCallbacks(this);
        mNoInternetInner = mNoInternetImage.findViewById(R.id.no_internet);
        mRefreshLayout.setColorSchemeResources(R.color.Purple, R.color.Blue);
        // The own tab always passes true as the adapter flag, whatever mIsUser holds. mAuthor is
        // still null on a first create; author data reaches the adapter later through
        // refreshAdapter.
        if(mIsUserProfile){
            mSnapshotAdapter = new ProfileFragmentAdapter(mFragmentManager, mAuthor, true);
        } else {
            mSnapshotAdapter = new ProfileFragmentAdapter(mFragmentManager, mAuthor, mIsUser);
        }
        // An offscreen limit of 1 keeps one page on each side of the current snapshot alive.
        mSnapShotPager.setOffscreenPageLimit(1);
        mSnapShotPager.setAdapter(mSnapshotAdapter);
        mSnapShotPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // last_position is the furthest page reached, so the analytics event fires only when a
            // swipe goes past it. For example, pages 0, 1, 0, 1, 2 send two events, at the first 1
            // and at 2.
            int last_position = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pages at position 2, has_next is false and the forward arrow is hidden;
                // at position 0, has_prev is false and the back arrow is hidden.
                boolean has_next = position < mSnapshotAdapter.getCount() - 1;
                boolean has_prev = position > 0;
                updateArrows(has_next, has_prev);
                if (position > last_position) {
                    last_position = position;
                    ((ChillabitApplication) getActivity().getApplication()).sendAnalytics("Interaction","Swipe Snapshot",null, null);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mIsUserProfile) {
            setEnableFacebook();
            setupUserDialog();
            mRefreshLayout.setEnabled(true);
            mProfileMedalsQuestion.setVisibility(View.VISIBLE);
            // A negative friend count leads to the permission prompt, whose click starts the
            // Facebook friends login. Zero or more leads to the anonymous-invite prompt.
            if(mProfileHandler.getFriendCount()<0) {
                setEnablePermissions();
            } else{
                setAnonymousInvite();
            }
        } else {
            // On other profiles, tapping the empty-friends text calls clickHeartFab, and
            // pull-to-refresh and the medal help icon are turned off.
            mChitterRep.setTextColor(ContextCompat.getColor(getActivity(),R.color.TopCommentColor));
            setNoFriends();
            mRefreshLayout.setEnabled(false);
            mProfileMedalsQuestion.setVisibility(View.GONE);
        }
        // The picture is as wide as the screen and 90% as tall. For example, a 1080 px wide screen
        // gives a 972 px high picture.
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProfilePicture.getLayoutParams();
        params.width = width;
        params.height = (int)(width * 0.9);
        mProfilePicture.setLayoutParams(params);
    }

    private void setupControllers() {
        mLoadingSpinnerController = new LoadingSpinnerController(this);
        mPullFromServerController = new PullFromServerController<>(this);
        // The pull-to-refresh gesture starts the same server pull as onResume, but mRefreshLayout
        // is enabled only on the own tab.
        mRefreshLayout.setOnRefreshListener(() -> {
            mPullFromServerController.pull();
        });
    }

    protected void setupUserDialog() {
        mMedalRow.setOnClickListener(v -> {
            MedalExplanationDialog.showDialog(getActivity());
        });
    }

    protected void setEnableFacebook() {
        // The SDK must be initialised before LoginManager.getInstance, and it is initialised only
        // once per process.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }
        mLoginManager = LoginManager.getInstance();
        // Login activity results reach the registered callback only through mCallbackManager,
        // which onActivityResult feeds.
        mCallbackManager = CallbackManager.Factory.create();
        mLoginManager.registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Load friends from server
                        RestClient.getEndpoints().getFriends(mProfileHandler.getToken())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(result -> {
                                    // After login succeeds and the friend list loads, the list is
                                    // stored, the empty-friends text switches to the invite
                                    // prompt, and the profile is pulled again with the refresh
                                    // spinner showing. An error from getFriends is ignored.
                                    mProfileHandler.setFriends(result);
                                    // Refresh Profile Frag
                                    mRefreshLayout.setRefreshing(true);
                                    setAnonymousInvite();
                            if(mPullFromServerController!=null){
                                mPullFromServerController.pull();
                            }
                            JSONObject props = new JSONObject();
                            try {
                                props.put("Location", ChillabitEvents.Location.PROFILE);
                            } catch (Exception e) {}
                            ((ChillabitApplication) getActivity().getApplication()).sendAnalytics("Registration", "Enabled Friend Permission", null, props);
                                }, e -> {

                                });
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                });
    }

    /**
     * setViewMoreClaimedPosts is called only from setUpClaimedPost after it has checked that the
     * claimed post is non-null. It also copies the author's name onto that post, and the id and
     * name captured here are what the later click passes.
     */
    protected void setViewMoreClaimedPosts() {
        String id = mAuthor.getFacebookID();
        String name = mAuthor.getName();
        mAuthor.getClaimedPost().setAuthor(name);
        mViewMoreText.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ClaimedPostFragmentActivity.class);
            // The Facebook ID, not mAuthorID, is sent under ARG_AUTHOR_ID.
            intent.putExtra(ARG_AUTHOR_ID, id);
            intent.putExtra(ARG_AUTHOR_NAME, name);
            startActivity(intent);
        });
    }

    // Branch Referral System
    @OnClick(R.id.referral_share)
    protected void generateShareLink(){
        // The share title is the branch_share_title format string filled with the signed-in user's
        // first name.
        String title = String.format(getActivity().getString(R.string.branch_share_title),mProfileHandler.getFirstName());
        String description = getActivity().getString(R.string.branch_description);
        String description2 = getActivity().getString(R.string.branch_description2);
        // The link carries the sharer's analytics id and first name as content metadata, under the
        // fixed campaign name.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("ReferralPromotion")
                .setTitle(title)
                .setContentDescription(description2)
                .setContentImageUrl("https://static.example/images/best.png")
                .addContentMetadata("campaign", "ReferralPromotion")
                .addContentMetadata("userId", mProfileHandler.getAnalyticsID())
                .addContentMetadata("userName", mProfileHandler.getFirstName())
                ;
        LinkProperties linkProperties = new LinkProperties()
                .setFeature("referral");
        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(getActivity(), title, description)
                .setCopyUrlStyle(ContextCompat.getDrawable(getActivity(),R.mipmap.copy), "Copy my referral code",
                "Copied to clipboard.");
        // Every listener method is empty, so the outcome of the share is not acted on here.
        branchUniversalObject.showShareSheet(getActivity(), linkProperties, shareSheetStyle, new Branch.BranchLinkShareListener() {
            @Override
            public void onShareLinkDialogLaunched() {

            }

            @Override
            public void onShareLinkDialogDismissed() {

            }

            @Override
            public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {

            }

            @Override
            public void onChannelSelected(String channelName) {

            }
        });
    }

    /**
     * This needs mLoginManager from setEnableFacebook. That holds because setEnablePermissions,
     * its only caller, runs only on the own tab. The result arrives through onActivityResult and
     * then the onSuccess callback.
     */
    protected void enableFriendPermission(){
        mLoginManager.logInWithReadPermissions(this, Arrays.asList("user_friends"));

    }
    protected void setEnablePermissions() {
        Spannable WordtoSpan = new SpannableString(getResources().getString(R.string.find_friends));
        // The span end is an index into the find_friends string. If that string is shorter than
        // the index, setSpan throws IndexOutOfBoundsException.
        WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.Links)), 0, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNoFriendsText.setText(WordtoSpan);
        mNoFriendsText.setOnClickListener(v -> enableFriendPermission());
    }

    protected void setAnonymousInvite() {
        Spannable WordtoSpan = new SpannableString("Missing a friend? Send them an anonymous invite.");
        Spannable WordtoSpan2 = new SpannableString(getResources().getString(R.string.early_adopter));
        WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.Links)), 31, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.Links)), 98, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The displayed text is the early_adopter string, with its link-coloured span at fixed
        // indices that must fit within it.
        mNoFriendsText.setText(WordtoSpan2);
        mNoFriendsText.setOnClickListener(v -> sendAnonInvite());
    }

    protected void setNoFriends() {
            Spannable WordtoSpan = new SpannableString(getResources().getString(R.string.be_friends));
            // The span indices must fit within the be_friends string, and tapping the text hearts
            // the author.
            WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.Links)), 14, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoFriendsText.setText(WordtoSpan);
            mNoFriendsText.setOnClickListener(v -> clickHeartFab());
    }

    protected void sendAnonInvite()
    {
        JSONObject props = new JSONObject();
        try {
            props.put("Location", ChillabitEvents.Location.PROFILE);
        } catch (Exception e) {}
        ((ChillabitApplication) getActivity().getApplication()).sendAnalytics("Share", "Click Anonymous Invite", null, props);
        // The invite screen opens after the click is logged under the profile location.
        Intent intent = new Intent(getActivity(), AnonymousInviteActivity.class);
        getActivity().startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // There are three cases. A NEW handler hides the content and pulls. A stale or offline
        // handler keeps any visible content while it pulls. A current handler renders straight
        // from the cache.
        if (getObjectHandler().getStatus() == ObjectHandler.Status.NEW) {
            hideContent();
            mLoadingSpinnerController.showLoading();
            mPullFromServerController.pull();
        } else if (!getObjectHandler().isCurrent() || getObjectHandler().getStatus() == ObjectHandler.Status.NO_INTERNET) {
            mLoadingSpinnerController.showLoading();
            mPullFromServerController.pull();
        } else {
            mLoadingSpinnerController.hideLoading();
            setFromHandler();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached. A hint that arrives that early sets
        // mIsVisible false and skips onVisibleActions.
        if(isVisible()  && isVisibleToUser){
            mIsVisible = true;
            onVisibleActions();
        } else{
            mIsVisible = false;
        }
    }

    protected void setFromHandler() {
        // The offline status shows the no-internet view and leaves the rest as it was. A null item
        // renders nothing and leaves the content hidden.
        if (getObjectHandler().getStatus() == ObjectHandler.Status.NO_INTERNET) {
            showNoInternetView();
        } else {
            clearNoInternetView();
            mAuthor = getObjectHandler().getItem();
            if(mAuthor != null){
                // Setup Views
                if(!mAuthor.getCanHeart() && !mIsUserProfile){
                    mHeartFab.setVisibility(View.GONE);
                } else {
                    mHeartFab.setVisibility(View.VISIBLE);
                }
                mLikesTag.setText(mAuthor.getHeartedMeCount()); 
                // setFullHeart and setEmptyHeart also write the flag back into mAuthor, so a later
                // render keeps the same heart state.
                if (mAuthor.getIsHearted()) {
                    setFullHeart();
                } else {
                    setEmptyHeart();
                }
                setUpFriends(mAuthor);
                setUpAbout(mAuthor);
                setUpTrophies(mAuthor);
                setUpReferral(mAuthor);
                setUpSnapshots(mAuthor);
                setUpClaimedPost();
                mIsFull = mAuthor.getIsHearted();
                mName.setText(mAuthor.getName());
                // Glide.with(this) ties the image request to the fragment's lifecycle.
                Glide.with(ProfileFragment.this)
                        .load(mAuthor.getAvatarURLLarge())
                        .centerCrop()
                        .into(mProfilePicture);
                showContent();
                // The scroll happens after showContent, so the stored flag is checked once the
                // content is visible.
                scrollToBottom();
            }
        }
    }

    private void scrollToBottom() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // PROFILE_TAB_BOTTOM is a one-shot flag. A stored 1 makes the next render or visible event
        // scroll to the bottom and reset it to 0; any other value does nothing.
        int should_scroll_bottom =  preferences.getInt("PROFILE_TAB_BOTTOM", 0);
        if (should_scroll_bottom == 1){
            mScrollView.scrollTo(0, mScrollView.getBottom());
            preferences.edit().putInt("PROFILE_TAB_BOTTOM", 0).apply();
        }
    }

    private void onVisibleActions() {
        // These guards skip the work when the hint arrives before the view exists or after the
        // fragment has left its activity.
        if(mScrollView!=null && getActivity()!=null){
            scrollToBottom();
            // An outdated cached author is reloaded through onResume's normal decision; with no
            // cached item, nothing runs here.
            if(getObjectHandler().getItem()!=null && getObjectHandler().is_outdated()) {
                onResume();
            }
        }
    }

    private void setUpClaimedPost() {
        if (mAuthor != null && mAuthor.getClaimedPost() != null) {
            PostViewController controller = new PostViewController(this, mAuthor.getClaimedPost());
            // Polls get the poll layout. Text-game posts and all others get the base layout, but
            // each uses its own fill method.
            if (mAuthor.getClaimedPost() instanceof PollPost) {
                controller.fillClaimedPollView(getPollViewHolder());
            } else if (mAuthor.getClaimedPost() instanceof TextGamePost){
                controller.fillClaimedTextGameView(getPostViewHolder());
            } else{
                controller.fillClaimedPostView(getPostViewHolder());
            }
            setViewMoreClaimedPosts();
            mClaimedPostDivider.setVisibility(View.VISIBLE);
            mClaimedPostRow.setVisibility(View.VISIBLE);
        } else {
            mClaimedPostDivider.setVisibility(View.GONE);
            mClaimedPostRow.setVisibility(View.GONE);
        }
    }

    private void setUpReferral(Author author) {
        Referral referral = author.getReferral();
        // The referral card shows only on the own tab, when the referral experiment is on and the
        // author has a referral with a title.
        if(referral != null && mProfileHandler.isReferralExperiment() && referral.getTitle()!=null && mIsUserProfile){
            mReferralDivider.setVisibility(View.VISIBLE);
            mReferralView.setVisibility(View.VISIBLE);
            mReferralTitle.setText(referral.getTitle());
            mReferralDescription.setText(referral.getBody());
            // setMovementMethod runs before the cast below because it makes the TextView keep its
            // text as a Spannable, which the cast needs.
            mReferralFaq.setMovementMethod(LinkMovementMethod.getInstance());
            mReferralFaq.setLinkTextColor(ContextCompat.getColor(getActivity(),R.color.Links));
            RemoveUnderline.removeUnderlines((Spannable)mReferralFaq.getText());
            // The referral_count format string is filled with the referral's count.
            mReferralCount.setText(String.format(getString(R.string.referral_count), referral.getCount()));
        } else{
            mReferralDivider.setVisibility(View.GONE);
            mReferralView.setVisibility(View.GONE);
        }
    }

    private void setUpTrophies(Author author) {
        Trophies trophies = author.getTrophies();
        // Counts are formatted with the device locale's grouping; for example, 12345 becomes
        // 12,345 in an English locale.
        mChitterRep.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(trophies.getTotalPoints()));
        mBronzeCount.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(trophies.getBronzeCount()));
        mSilverCount.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(trophies.getSilverCount()));
        mGoldCount.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(trophies.getGoldCount()));
        mPlatinumCount.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(trophies.getPlatinumCount()));
    }

    private void setUpAbout(Author author) {
        mSchoolField.setText(author.getDomainName());
        updateAbout(author);
        // The listener is set on every profile, but only the own tab opens the edit dialog,
        // passing this fragment and the author.
        mAboutRow.setOnClickListener(v -> {
            if (mIsUserProfile) {
                ProfileEditDialog.showDialog(getActivity(), mProfileHandler, author, this);
            }
        });
    }

    private void setUpFriends(Author author) {
        // The preview is emptied on each render, so repeated calls to setFromHandler do not stack
        // friend rows.
        mFriendPreviewContainer.removeAllViews();
        if (author.getLeaderboardList() == null){
            mRowFriends.setVisibility(View.GONE);
            mRowFriendsDivider.setVisibility(View.GONE);
        } else{
            mRowFriends.setVisibility(View.VISIBLE);
            mRowFriendsDivider.setVisibility(View.VISIBLE);
            mFriendsTitle.setText(author.getLeaderboardList().getListHeader());
            if (author.getLeaderboardList().getListItems().isEmpty()){
                mNoFriendsContainer.setVisibility(View.VISIBLE);
                mHasFriendsContainer.setVisibility(View.GONE);
            } else {
                mNoFriendsContainer.setVisibility(View.GONE);
                mHasFriendsContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                LeaderboardItemPresenter presenter = new LeaderboardItemPresenter(this);
                // A divider is added after every item except the last, so 3 items give item,
                // divider, item, divider, item.
                for(int i = 0 ; i < author.getLeaderboardList().getListItems().size(); i++) {
                    // Create View
                    final View view = inflater.inflate(R.layout.item_leaderboard, mFriendPreviewContainer, false);
                    ListItemViewHolder holder = new ListItemViewHolder(view);
                    presenter.fillItem(holder, author.getLeaderboardList().getListItems().get(i));
                    holder.getClickableView().setBackgroundColor(Color.TRANSPARENT);
                    // Set View
                    mFriendPreviewContainer.addView(view);
                    if (i < author.getLeaderboardList().getListItems().size() - 1) {
                        inflater.inflate(R.layout.list_divider, mFriendPreviewContainer, true);
                    }
                }
            }
        }
    }

    private void setUpSnapshots(Author author) {
        // The adapter is refilled before its count is read, so the row's visibility reflects the
        // new author.
        mSnapshotAdapter.refreshAdapter(author);
        mSnapShotPager.destroyDrawingCache();
        if (mSnapshotAdapter.getCount() == 0) {
            mRowProfileChallenges.setVisibility(View.GONE);
            mRowSnapshotDivider.setVisibility(View.GONE);
        } else {
            mRowProfileChallenges.setVisibility(View.VISIBLE);
            mRowSnapshotDivider.setVisibility(View.VISIBLE);
            // The arrows start from the pager's current item, which may not be 0 after a refresh.
            setUpArrows(mSnapShotPager.getCurrentItem(), mSnapshotAdapter.getCount());
        }
    }

    /**
     * Both arrows are first made visible and given one-page-step listeners, and then updateArrows
     * hides the ones at the ends. ViewPager clamps setCurrentItem to its valid range.
     */
    public void setUpArrows(int current, int max) {
        boolean has_next = current < max - 1;
        boolean has_prev = current > 0;
        mChallengeForward.setVisibility(View.VISIBLE);
        mChallengeBack.setVisibility(View.VISIBLE);
        mChallengeBack.setOnClickListener(v -> {
            if (mSnapShotPager != null) {
                mSnapShotPager.setCurrentItem(mSnapShotPager.getCurrentItem() - 1, true);
            }
        });
         mChallengeForward.setOnClickListener(v -> {
            if (mSnapShotPager != null) {
                mSnapShotPager.setCurrentItem(mSnapShotPager.getCurrentItem() + 1, true);
            }
        });
        updateArrows(has_next, has_prev);
    }

    /**
     * Each flag controls one arrow, and a hidden arrow also stops taking clicks.
     */
    public void updateArrows(boolean has_next, boolean has_prev){
        if (has_next) {
            mChallengeForward.setVisibility(View.VISIBLE);
        } else {
            mChallengeForward.setVisibility(View.GONE);
        }
        if (has_prev) {
            mChallengeBack.setVisibility(View.VISIBLE);
        } else {
            mChallengeBack.setVisibility(View.GONE);
        }
    }


    /**
     * The text of the three about fields is always set. An empty Snapchat handle gets no link
     * styling or click action.
     */
    public void updateAbout(Author author){
        mRelationshipField.setText(author.getRelationshipStatus());
        mSnapChatField.setText(author.getSnapchat());
        mDepartmentField.setText(author.getDepartment());
        if (author.getSnapchat().isEmpty()) {
            mSnapChatField.setText(author.getSnapchat());
        } else {
            mSnapChatField.setClickable(true);
            mSnapChatField.setText(mAuthor.getSnapchat());
            mSnapChatField.setTextColor(ContextCompat.getColor(getActivity(),R.color.Links));
            // Tapping a non-empty handle opens a web address built from mAuthor's handle with
            // ACTION_VIEW.
            mSnapChatField.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://snapchat.com/add/" + mAuthor.getSnapchat())));
                        }
                    }
            );
        }
        // On other profiles, empty rows are hidden; on the own tab, every row stays visible even
        // when empty.
        if(!mIsUserProfile) {
            if (author.getRelationshipStatus().isEmpty()){
                mRelationshipRow.setVisibility(View.GONE);
            }
            if (author.getSnapchat().isEmpty()){
                mSnapchatRow.setVisibility(View.GONE);
            }
            if (author.getDepartment().isEmpty()){
                mDepartmentRow.setVisibility(View.GONE);
            }
        }
    }

    /*
    Listeners
     */

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * There are four paths. Unhearting yourself only empties the icon. Unhearting another author
     * opens RemoveLikeDialog. Hearting another author sends the heart request and shows the
     * tutorial on the first tap or the animation afterwards. Hearting yourself shows a random
     * toast and the animation without a server call.
     */
    @OnClick(R.id.heartFab)
    protected void clickHeartFab(){
        // Unhearting Self or Other
        if (mIsFull) {
            if (mIsUser || mIsUserProfile) {
                setEmptyHeart();
            } else {
                RemoveLikeDialog.showDialog(getActivity(), this);
            }
        // Hearting Self or Other
        } else {
            // Update UI
            setFullHeart();
            // Notify backend
            if (!mIsUser && !mIsUserProfile) { //If Other
                // Get first time click from SP
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The stored flag defaults to true, so the very first heart of another author on
                // this device shows the tutorial.
                Boolean is_first_heart = preferences.getBoolean("FIRST_HEART_CLICK", true);
                // Send Anal & Notify BE
                ((ChillabitApplication)getActivity().getApplication()).sendAnalytics("Interaction","Like User",null, null);
                if (mHeartSubscription == null) {
                    RestClient
                            .getEndpoints()
                            .heartUser(mProfileHandler.getToken(), mAuthor.getFacebookID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                mHeartSubscription = null;
                            },error -> {
                                mHeartSubscription = null;
                            });
                }
                // First heart shows the tutorial, later ones just be cute
                if(is_first_heart)  {
                    preferences.edit().putBoolean("FIRST_HEART_CLICK", false).apply();
                    HeartTutorialDialog.showDialog(getActivity());
                } else {
                    beCute();
                }
                // Heart Self
            } else {
                // nextInt(9) returns 0 to 8. A 0 keeps heart_self_1 and 1 to 8 map to heart_self_2
                // to heart_self_9, so each of the nine messages is equally likely.
                int rand = new Random().nextInt(9);
                int resource = R.string.heart_self_1;
                switch (rand) {
                    case 1:
                        resource = R.string.heart_self_2;
                        break;
                    case 2:
                        resource = R.string.heart_self_3;
                        break;
                    case 3:
                        resource = R.string.heart_self_4;
                        break;
                    case 4:
                        resource = R.string.heart_self_5;
                        break;
                    case 5:
                        resource = R.string.heart_self_6;
                        break;
                    case 6:
                        resource = R.string.heart_self_7;
                        break;
                    case 7:
                        resource = R.string.heart_self_8;
                        break;
                    case 8:
                        resource = R.string.heart_self_9;
                        break;
                }
                // The previous toast is cancelled so that rapid taps replace the message instead
                // of queuing several long toasts.
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getContext(), resource, Toast.LENGTH_LONG);
                mToast.show();
                beCute();
            }
        }
    }

    /**
     * beCute plays the Landing animation on the heart icon for one second, starting immediately.
     */
    public void beCute(){
        YoYo.with(Techniques.Landing)
                .delay(0)
                .duration(1000)
                .playOn(mHeartFabIcon);
    }

    /**
     * sendUnheartCall keeps the subscription until success or error clears it. A second call while
     * a request is in flight sends nothing.
     */
    public void sendUnheartCall() {
        if (mHeartSubscription == null) {
            mHeartSubscription = RestClient
                    .getEndpoints()
                    .unheartUser(mProfileHandler.getToken(), mAuthor.getFacebookID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result ->  {
                        mHeartSubscription = null;
                    },error -> {
                        mHeartSubscription = null;
                    });
        }
    }

    /**
     * mAuthor must be non-null here. The model flag is updated along with the icon so that a later
     * setFromHandler keeps the empty heart.
     */
    public void setEmptyHeart(){
        if (mAuthor.getIsHearted()){
            mAuthor.setIsHearted(false);
        }
        mHeartFabIcon.setImageDrawable(mEmptyHeart);
        mIsFull = false;
    }

    private void setFullHeart() {
        if(!mAuthor.getIsHearted()){
            mAuthor.setIsHearted(true);
        }
        mHeartFabIcon.setImageDrawable(mFilledHeart);
        mIsFull = true;
    }

    protected void showContent() {
        mContainer.setVisibility(View.VISIBLE);
    }

    protected void hideContent() {
        // The heart button is hidden separately, and setFromHandler shows it again when it renders
        // an author.
        mContainer.setVisibility(View.GONE);
        mHeartFab.setVisibility(View.GONE);
    }

    protected void showNoInternetView() {
        mNoInternetInner.setVisibility(View.VISIBLE);
        mNoInternetImage.setVisibility(View.VISIBLE);
    }

    protected void clearNoInternetView() {
        mNoInternetInner.setVisibility(View.GONE);
        mNoInternetImage.setVisibility(View.GONE);
    }

    // Forward results to the Facebook callback manager
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.DOWN) {
        } else if (scrollState == ScrollState.UP) {
        }
    }

    /*
    Interfaces
     */

    /*
    Pull From Server Callbacks
     */
    @Override
    public Observable<Author> getObservable() {
        // The own tab fetches the signed-in user's profile with the token alone, while other
        // profiles also send mAuthorID.
        return mIsUserProfile ?
                RestClient.getEndpoints().getAuthorProfile(mProfileHandler.getToken()) :
                RestClient.getEndpoints().getOtherProfile(mProfileHandler.getToken(), mAuthorID);
    }

    @Override
    public void setFromServerData(Author data) {
        mLoadingSpinnerController.hideLoading();
        mRefreshLayout.setRefreshing(false);
        // The author is stored in the handler before rendering because setFromHandler reads from
        // the handler, not from data.
        getObjectHandler().refreshHandler(data);
        setFromHandler();
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable cause) {
        // Content is hidden for every error. A network error switches the handler to offline,
        // shows the no-internet view and returns false. Any other error returns true so that the
        // controller goes on with its own error handling.
        boolean ret_value = false;
        mRefreshLayout.setRefreshing(false);
        clearNoInternetView();
        mLoadingSpinnerController.hideLoading();
        hideContent();
        if (cause instanceof RetrofitError && ((RetrofitError) cause).getKind() == RetrofitError.Kind.NETWORK) {
            getObjectHandler().setStatus(ObjectHandler.Status.NO_INTERNET);
            setFromHandler();
        } else {
            ret_value = true;
        }
        return ret_value;
    }

    /*
    Loading Spinner Callbacks
     */

    @Override
    public View getLoadingView() {
        return mLoadingImage;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /*
    Subscriptions
     */
    @Subscribe
    public void refreshAfterRemovedSnapshot(RemoveDeletedSnapshot action){
        // The removed submission is taken out of the cached author before the re-render, so the
        // pager rebuilds without it. The handler must hold an item when the event arrives.
        getObjectHandler().getItem().removeChallengeSubmission(action.getID());
        setFromHandler();
    }

    @Override
    public void itemClick(Post post, View view) {
        // Tapping the claimed post opens the overflow dialog anchored to the tapped view, with
        // this fragment handling its delete, report and screenshot actions.
        ClaimedPostOverflowDialog.showDialog(getContext(), post, view, this);
    }

    @Override
    public void screenshot(View v, Post post) {
        // The view is drawn below a label header on a white background with a 2 px light-grey
        // border. For example, a 1000x600 view with a 120 px header gives a 1000x720 image with
        // its border from (2,2) to (998,718).
        Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas viewCanvas = new Canvas(viewBitmap);
        v.draw(viewCanvas);
        int size = viewBitmap.getWidth();
        View newView = LayoutInflater.from(getContext()).inflate(R.layout.label_chitter, null);
        // The header is measured at exactly the captured width, with unspecified height, so its
        // measured height sets the header bitmap size.
        newView.measure(View.MeasureSpec.makeMeasureSpec(viewBitmap.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        newView.layout(0, 0, viewBitmap.getWidth(), newView.getMeasuredHeight());

        Bitmap headerBitmap = Bitmap.createBitmap(size, newView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas headerCanvas = new Canvas(headerBitmap);
        newView.draw(headerCanvas);

        int height = viewBitmap.getHeight() + headerBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas comboCanvas = new Canvas(bitmap);

        String backgroundColor = "#FFFFFFFF";
        comboCanvas.drawColor(Color.parseColor(backgroundColor));
        comboCanvas.drawBitmap(headerBitmap, 0f, 0f, null);
        comboCanvas.drawBitmap(viewBitmap, 0f, headerBitmap.getHeight(), null);

        //Create Border
        Paint p = new Paint();
        Rect r = new Rect(2, 2, size - 2, height - 2);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.LTGRAY);
        p.setStrokeWidth(2);
        comboCanvas.drawRect(r, p);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The composed bitmap is handed to the share dialog together with the post.
        ShareScreenShotDialog screenshotDialog = new ShareScreenShotDialog(getContext(), post, bitmap);
        screenshotDialog.show();

    }

    @Override
    public void deletePost(Post post) {
        // The reload below runs without waiting for the server; only a failed unclaim is
        // reported.
        RestClient.getEndpoints().unclaimPost(mProfileHandler.getToken(), post.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, e -> RestHandler.error(getActivity(), e));
        // The cache is aged before onResume runs, so onResume re-reads the profile by the path its
        // handler checks select while the unclaim is still in flight.
        getObjectHandler().invalidateAge();
        onResume();
        Toast.makeText(getContext(), "This post will no longer appear on your profile.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportPost(Post post) {
        // The report dialog gets the profile handler along with the post and the activity.
        ReportDialog reportDialog = new ReportDialog(getActivity(), post, mProfileHandler);
        reportDialog.show();
    }

    @Override
    public ProfileHandler getProfileHandler() {
        return mProfileHandler;
    }

}
