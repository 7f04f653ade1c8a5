/*
 * Shows one post in a ListView with its replies, or with its submissions when the post is a
 * SnapshotChallenge. Four header views sit above the rows: the post card, a spinner, an empty
 * message and a row that loads older pages. onCreateView builds the headers and fetches the first
 * page. A swipe refresh zips a fresh post with that page, and load-more continues from
 * mReplyCursor. Each Subscription field marks its request as in flight and is cancelled in
 * onDestroy. Bus events arrive only between onResume and onPause.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapToGlideDrawableTranscoder;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.ReplyAdapter;
import com.torletor.chitter.chitter.adapters.SpanTokenizer;
import com.torletor.chitter.chitter.adapters.TagAdapter;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.events.RemoveDeletedComment;
import com.torletor.chitter.chitter.events.RemoveDeletedPost;
import com.torletor.chitter.chitter.events.RemoveDeletedSnapshot;
import com.torletor.chitter.chitter.events.RemoveReportedComment;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.ChoiceHandler;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.handlers.VoteHandler;
import com.torletor.chitter.chitter.interfaces.SimpleContextInterface;
import com.torletor.chitter.chitter.interfaces.posts.AbstractPostUploader;
import com.torletor.chitter.chitter.interfaces.posts.DetailedPostViewHolder;
import com.torletor.chitter.chitter.interfaces.posts.PostActionInterfaces;
import com.torletor.chitter.chitter.interfaces.posts.PostContent;
import com.torletor.chitter.chitter.interfaces.posts.PostViewController;
import com.torletor.chitter.chitter.interfaces.posts.PostViewInterfaces;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.Friend;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.models.TextGamePost;
import com.torletor.chitter.chitter.models.cursors.ReplyCursor;
import com.torletor.chitter.chitter.models.gson.AbstractPostUpload;
import com.torletor.chitter.chitter.models.gson.ContentCreationReturnGson;
import com.torletor.chitter.chitter.models.gson.PostAndRepliesResult;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.CameraActivity;
import com.torletor.chitter.chitter.views.NewSubmissionActivity;
import com.torletor.chitter.chitter.views.dialogs.DeleteDialog;
import com.torletor.chitter.chitter.views.dialogs.ReportDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;
import com.torletor.chitter.chitter.views.dialogs.SnapshotChooseDialog;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Passed as this to AbstractPostUploader (as the upload monitor), to TagAdapter, to
 * PostViewController and to the header's DetailedPostViewHolder. Votes and poll choices reach it
 * through DetailedPostActions.
 */
public class PostDetailFragment extends Fragment
        implements SimpleContextInterface, AbstractPostUploader.AbstractPostUIMonitor<ContentCreationReturnGson>, PostActionInterfaces.DetailedPostActions {
    private Post mPost;
    /**
     * Handed to ReplyAdapter. Fetched pages are inserted at index 0 and newly posted replies are
     * appended. removeDeletedComment swaps in a filtered copy, so hold no other reference to this
     * list.
     */
    private ArrayList<Reply> mReplies = new ArrayList<>();
    private ReplyAdapter mAdapter;
    private PostList.Type mListType;
    /**
     * URI of the picture attached to the draft reply, or null. A non-null value is enough to
     * enable the send button even when the text is empty.
     */
    private String mURI;
    public CallbackManager mCallbackManager;
    private static final String ARG_POST = "post";
    private static final String ARG_LIST_TYPE = "list_type";
    /**
     * PARAM_URI, FROM_GALLERY and ARG_SUBMISSION are read from result intents, so they must match
     * the keys the launched activities write.
     */
    private static final String PARAM_URI = "URI";
    private static final String ARG_CHALLENGE = "ARG_CHALLENGE";
    private static final String ARG_SNAPSHOT_CHALLENGE = "ARG_SNAPSHOT_CHALLENGE";
    private static final String ARG_SUBMISSION = "ARG_SUBMISSION";
    private static final String FROM_GALLERY = "FROM_GALLERY";

    /**
     * The most recent page received. Its cursor URL is where loadMoreRepliesFromServer continues.
     * It is null until a page arrives and is dereferenced there without a check.
     */
    private ReplyCursor mReplyCursor;

    /**
     * A non-null value means that request is in flight. The load methods refuse to start a second
     * one, their success and error handlers reset the field to null, and onDestroy unsubscribes
     * whatever is still set.
     */
    private Subscription mLoadRepliesSubscription = null;
    private Subscription mLoadingMoreRepliesSubscription = null;
    private Subscription mLoadFromServer = null;
    private Subscription mCreateReplySubscription = null;
    private Subscription mCreateReplyWithPictureSubscription = null;
    /**
     * Lets onPause and onResume register and unregister with the bus exactly once per cycle.
     */
    private boolean mIsRegistered = false;

    private boolean mFromGallery;
    /**
     * Set while a screenshot runnable is queued, so repeated share taps produce a single dialog.
     */
    private boolean mIsScreenshotting = false;
    /**
     * Created by setSnapshotOpen and dismissed at the start of every onActivityResult.
     */
    private SnapshotChooseDialog mDialog;

    /**
     * The post-card header. The first call to getPostViewHolder or getPollViewHolder inflates it
     * and stores the holder in its tag.
     */
    private View mPostView;
    private Activity mActivity;
    private LinearLayout mEmptyListView;
    private TextView mEmptyListText;
    private LinearLayout mLoadingView;
    private ImageView mLoadingImage;
    private LinearLayout mLoadMoreView;
    private TextView mLoadMoreText;

    private AbstractPostUploader mAbstractPostUploader;
    private ChoiceHandler mChoiceHandler;
    private VoteHandler mVoteHandler;


    ProfileHandler mProfileHandler;
    TagAdapter mTaggingAdapter;
    public LoginManager mLoginManager;


    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroy, so they are usable only between those two calls.
     */
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.replyList)
    ListView mReplyList;
    @Bind(R.id.imageLayout)
    RelativeLayout mImageLayout;
    @Bind(R.id.camera_icon)
    ImageButton mCameraIcon;
    @Bind(R.id.photo_icon)
    ImageButton mPhotoIcon;
    @Bind(R.id.comment_facebook_thumbnail)
    ImageView mCommentFacebookIcon;
    @Bind(R.id.comment_op_thumbnail)
    TextView mCommentOPIcon;
    @Bind(R.id.imageHolder)
    ImageView mImageHolder;
    @Bind(R.id.fab)
    ImageButton mCreateReplyButton;
    @Bind(R.id.replyEditText)
    MultiAutoCompleteTextView mEditText;
    @Bind(R.id.replyArea)
    View mReplyArea;
    @Bind(R.id.snapshot_cta)
    View mSnapshotCTA;
    @Bind(R.id.snapshot_cta_text)
    TextView mSnapsotCTATextView;
    @Bind(R.id.snapshot_cta_image)
    ImageView mSnapsotCTAImageView;

    /**
     * The post and list type travel as serializable arguments, so a recreated fragment gets them
     * back. onCreateView reads them and treats a null post as not found.
     */
    public static PostDetailFragment newInstance(Post post, PostList.Type listType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_POST, post);
        args.putSerializable(ARG_LIST_TYPE, listType);
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PostDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detailed_post, container, false);
        // Must come before any use of the @Bind fields in the setup calls below.
        ButterKnife.bind(this, rootView);
        mPost = (Post) getArguments().getSerializable(ARG_POST);
        mListType = (PostList.Type) getArguments().getSerializable(ARG_LIST_TYPE);

        mProfileHandler = ProfileHandler.getInstance(getActivity());

        // Every request here passes mProfileHandler.getToken(). Without a profile the user is sent
        // to login, and the inflated view is returned with nothing set up.
        if(mProfileHandler.isProfileNull()){
            LoginHandler.redirectToLogin(getActivity(), new Throwable("No profile found."));
        } else {
            mActivity = getActivity();
            if (mPost == null) {
                Toast.makeText(getActivity().getApplicationContext(), "Post not found.", Toast.LENGTH_SHORT).show();
                // A missing post shows a toast and navigates back, but rootView is still returned
                // unconfigured.
                getActivity().onBackPressed();
            } else {
                // LoginManager.getInstance below requires an initialized Facebook SDK.
                if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
                }

                mLoginManager = LoginManager.getInstance();
                mCallbackManager = CallbackManager.Factory.create();

                mVoteHandler = new VoteHandler(getActivity(), mListType);
                mChoiceHandler = new ChoiceHandler(getActivity(), mListType);
                // Run before the list is built so the preview starts hidden, mURI starts null and
                // the send button state is computed once.
                cancelPicture();
                setUpReplyList();
                // A SnapshotChallenge takes submissions through the snapshot button, so it gets
                // neither the comment bar nor the friend tagging set-up.
                if (mPost instanceof SnapshotChallenge) {
                    setUpSnapshotBar();
                } else {
                    setUpCommentBar();
                    setupFriendsTaggingTokenizer();
                }
                setHasOptionsMenu(true);
                // Starts disabled. For comment posts, the TextWatcher calls setCreateReplyState
                // after each edit and re-enables the button once there is text or a picture.
                mCreateReplyButton.setEnabled(false);
                // Passing this as the monitor means upload progress and results come back through
                // setStateUploading, the show*Error methods, setSubscription and finishUploading.
                mAbstractPostUploader = new AbstractPostUploader(this);
                mRefreshLayout.setColorSchemeResources(R.color.Purple, R.color.Blue);
                mRefreshLayout.setOnRefreshListener(() -> {
                    sendRefreshAnalytics();
                    loadFromServer();
                });

                // The first load fetches only replies, because the post already came from the
                // arguments. The swipe refresh is what refetches the post itself.
                loadRepliesFromServer();
            }
        }

        return rootView;
    }

    /**
     * props stays null when there is no list type, so the event is sent without properties. A
     * JSONException from put is ignored.
     */
    protected void sendRefreshAnalytics() {
        JSONObject props = null;
        if (mListType != null) {
            props = new JSONObject();
            try {
                props.put("List Type", mListType);
            } catch (JSONException e) {
            }
        }

        ChillabitApplication app = (ChillabitApplication) getActivity().getApplication();
        app.sendAnalytics("Navigation", "Refresh Comments", null, props);
    }

    /**
     * Headers appear in the order added: post card, spinner, empty text, load-more row. They are
     * added before setAdapter, which older ListView versions require, and passing false makes them
     * unselectable. A reply count of 0 shows the empty text and hides the spinner; any other count
     * shows the spinner until the first page arrives.
     */
    public void setUpReplyList() {
        setUpPostView();
        setUpPostFields();
        setUpReplySpinner();
        setUpEmptyListView();
        setUpLoadMoreView();
        if (mPost.getReplyCount() == 0) {
            mEmptyListText.setVisibility(View.VISIBLE);
            mLoadingImage.setVisibility(View.GONE);
        } else {
            mLoadingImage.setVisibility(View.VISIBLE);
            mEmptyListText.setVisibility(View.GONE);
        }
        // A fresh list shared with the adapter; updateListAdapter mutates this same instance
        // before calling refreshWith.
        mReplies = new ArrayList<>();
        mAdapter = new ReplyAdapter(mReplies, getActivity(), mProfileHandler);
        mReplyList.addHeaderView(mPostView, null, false);
        mReplyList.addHeaderView(mLoadingView, null, false);
        mReplyList.addHeaderView(mEmptyListView, null, false);
        mReplyList.addHeaderView(mLoadMoreView, null, false);
        mReplyList.setAdapter(mAdapter);
    }

    private void setUpEmptyListView() {
        mEmptyListView = (LinearLayout) View.inflate(getActivity(), R.layout.header_empty_replies, null);
        mEmptyListText = (TextView) mEmptyListView.findViewById(R.id.empty_text);
        if (mPost instanceof SnapshotChallenge) {
            mEmptyListText.setText(R.string.no_submissions);
        }
    }

    /**
     * Tapping anywhere on the row loads older replies unless a load-more request is still running.
     * updateListAdapter decides whether the inner content is visible.
     */
    private void setUpLoadMoreView() {
        mLoadMoreView = (LinearLayout) View.inflate(getActivity(), R.layout.header_load_more, null);
        mLoadMoreText = (TextView) mLoadMoreView.findViewById(R.id.load_more_text);
        mLoadMoreContent = mLoadMoreView.findViewById(R.id.load_more_content);
        mLoadMoreView.setOnClickListener(v -> {
            if (mLoadingMoreRepliesSubscription == null) {
                loadMoreRepliesFromServer();
            }
        });
    }

    /**
     * A null cursorURL requests the first page. For a SnapshotChallenge the pages are submissions
     * rather than replies, and both arrive as ReplyCursor.
     */
    private Observable<ReplyCursor> getReplyCursorEndpoint(String cursorURL) {
        return (mPost instanceof SnapshotChallenge) ?
                RestClient.getEndpoints()
                        .getSubmissions(mProfileHandler.getToken(), mPost.getID(), cursorURL) :
                RestClient.getEndpoints()
                        .getReplies(mProfileHandler.getToken(), mPost.getID(), cursorURL);
    }

    /**
     * Uses the same split as getReplyCursorEndpoint, so a refresh of a SnapshotChallenge returns a
     * SnapshotChallenge.
     */
    private Observable<Post> getPostEndpoint() {
        return (mPost instanceof SnapshotChallenge) ?
                RestClient.getEndpoints()
                        .getSnapshotChallenge(mProfileHandler.getToken(), mPost.getID()) :
                RestClient.getEndpoints()
                        .getPost(mProfileHandler.getToken(), mPost.getID());
    }


    //Refresh using swiper
    private void loadFromServer() {

        // Ignores further swipes while a refresh is in flight.
        if (mLoadFromServer == null) {
            // Posted to the layout's message queue rather than called directly, so the indicator
            // is switched on after any pending layout pass.
            mRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.setRefreshing(true);
                                    }
                                }
            );
            // zip emits only when both the first page and the fresh post have arrived. If either
            // request fails, the whole refresh fails and the error handler runs once.
            mLoadFromServer = Observable.zip(
                    getReplyCursorEndpoint(null),
                    getPostEndpoint(),
                    (reply_result, post_result) ->
                            PostAndRepliesResult.getPostAndRepliesResult(reply_result, post_result)
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                // Replacing mPost first makes the reply count used by
                                // updateListAdapter current. The snapshot bar is rebuilt because
                                // the submission or closing state may have changed.
                                mPost = result.getPost();
                                setUpPostFields();
                                if (mPost instanceof SnapshotChallenge) {
                                    setUpSnapshotBar();
                                }
                                // Clearing turns the refresh into a replacement: any older pages
                                // loaded earlier are dropped, and the first page goes into an
                                // empty list.
                                mReplies.clear();
                                updateListAdapter(result.getCursor());
                                mLoadFromServer = null;
                            }
                            , e -> {
                                mLoadFromServer = null;
                                RestHandler.error(getActivity(), mRefreshLayout, e);
                            }
                    );
        }
    }

    //Load replies on object allocation
    private void loadRepliesFromServer() {
        // The initial load also stops the spinner header on success and on failure. The swipe
        // refresh never touches that header.
        if (mLoadRepliesSubscription == null) {
            mLoadRepliesSubscription = getReplyCursorEndpoint(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                mLoadRepliesSubscription = null;
                                clearLoadingAnimation();
                                mReplies.clear();
                                updateListAdapter(result);
                            }
                            , e -> {
                                mLoadRepliesSubscription = null;
                                clearLoadingAnimation();
                                RestHandler.error(getActivity(), mRefreshLayout, e);
                            }
                    );
        }
    }

    private void loadMoreRepliesFromServer() {
        if (mLoadingMoreRepliesSubscription == null) {
            // Continues from the stored cursor without clearing, so updateListAdapter places this
            // older page above the replies already shown.
            mLoadingMoreRepliesSubscription = getReplyCursorEndpoint(mReplyCursor.getCursorURL())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                updateListAdapter(result);
                                mLoadingMoreRepliesSubscription = null;
                            }
                            , e -> {
                                mLoadingMoreRepliesSubscription = null;
                                RestHandler.error(getActivity(), mRefreshLayout, e);
                            }
                    );
        }
    }

    /**
     * Stops the infinite rotation as well as hiding the image, so the animation does not keep
     * running while invisible.
     */
    private void clearLoadingAnimation() {
        mLoadingImage.clearAnimation();
        mLoadingImage.setVisibility(View.GONE);
    }


    private void setupFriendsTaggingTokenizer() {
        // setRawInputType asks the keyboard for sentence caps, autocorrect and multi-line input
        // without replacing the field's own key handling.
        int INPUT_TYPE =
                InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT |
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        mEditText.setRawInputType(INPUT_TYPE);
        mTaggingAdapter = new TagAdapter(mProfileHandler.getFriends(), mProfileHandler, mLoginManager, this);
        // With a threshold of 1, suggestions appear after a single character of the current token.
        // SpanTokenizer decides where a token starts and ends.
        mEditText.setThreshold(1);
        mEditText.setTokenizer(new SpanTokenizer());
        mEditText.setAdapter(mTaggingAdapter);
        mEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion marks that Friend as tagged. The TextWatcher below removes
                // the tag once "@" followed by the name no longer appears in the text.
                Friend tag = mTaggingAdapter.getItem(position);
                mTaggingAdapter.setTagged(tag);
            }});

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A friend stays tagged only while "@" plus their name is still in the text. For a
                // friend named Sam, editing "@Sam" to "@Sa" drops the tag.
                // Walks a copy, because removeTag changes the adapter's live list.
                ArrayList<Friend> tags = new ArrayList<>(mTaggingAdapter.getTagged());
                String entered = s.toString();
                for (int i = 0; i < tags.size(); i++) {
                    if (!entered.contains("@" + tags.get(i).getName())) {
                        mTaggingAdapter.removeTag(tags.get(i));
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so deleting all the text disables send unless a
                // picture is attached.
                setCreateReplyState();
            }
        });

        // Only a successful Facebook login refetches the friends list. Login results reach
        // mCallbackManager because onActivityResult forwards every result to it. Cancel, error and
        // a failed friends request are all ignored.
        mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                RestClient.getEndpoints()
                        .getFriends(mProfileHandler.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                    // Friends are stored on the profile first and the adapter is
                                    // refreshed from the profile, so both show the same list.
                                    mProfileHandler.setFriends(result);
                                    mTaggingAdapter.refreshWith(mProfileHandler.getFriends());
                                    JSONObject props = new JSONObject();
                                    try {
                                        props.put("Location", ChillabitEvents.Location.TAG_LIST);
                                    } catch (Exception e) {
                                    }

                                    ChillabitApplication app = ((ChillabitApplication) getActivity().getApplication());
                                    app.sendAnalytics("Registration", "Enabled Friend Permission", null, props);
                                },
                                throwable -> {
                                }
                        );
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
     * The inner part of the load-more row. Hiding it leaves the row in the list but with nothing
     * shown.
     */
    private View mLoadMoreContent;

    //Add comments or refresh
    private void updateListAdapter(ReplyCursor cursor) {

        if (cursor == null || cursor.getCursorURL().isEmpty()) {
            mLoadMoreContent.setVisibility(View.GONE);
        } else {
            int remaining_count =
                    mPost.getReplyCount() - mReplies.size() - cursor.getResults().size();
            String remaining = String.valueOf(remaining_count);
            mLoadMoreText.setText("Load previous replies (" + remaining + " more)");
            if (remaining_count > 0) {
                mLoadMoreContent.setVisibility(View.VISIBLE);
            } else {
                mLoadMoreContent.setVisibility(View.GONE);
            }
        }
        // Stored even when null, replacing the previous cursor.
        mReplyCursor = cursor;
        if (cursor != null) {
            mReplies.addAll(0, cursor.getResults());
        }


        if (mReplies.size() == 0) {
            mEmptyListText.setVisibility(View.VISIBLE);
        } else {
            mEmptyListText.setVisibility(View.GONE);
        }
        mAdapter.refreshWith(mReplies);
        // Turns off the swipe indicator for every caller, including the initial load, which never
        // turned it on.
        mRefreshLayout.setRefreshing(false);
    }

    private void setUpReplySpinner() {
        mLoadingView = (LinearLayout) View.inflate(getActivity(), R.layout.header_load_replies, null);
        mLoadingImage = (ImageView) mLoadingView.findViewById(R.id.header_loading_image);
        mLoadingImage.setDrawingCacheEnabled(true);
        // Rotates from 359° down to 0° around the image's centre, so the spin runs
        // counter-clockwise, once every 1.5 seconds, until clearLoadingAnimation stops it.
        RotateAnimation rAnim = new RotateAnimation(359, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rAnim.setInterpolator(new LinearInterpolator());
        rAnim.setRepeatCount(Animation.INFINITE);
        rAnim.setDuration(1500);
        mLoadingImage.startAnimation(rAnim);

    }

    /**
     * Whichever of the two holder getters runs first fixes the content type. Later calls return
     * the stored tag through an unchecked cast, so for a PollPost the holder returned here carries
     * PollContent.
     */
    public DetailedPostViewHolder<PostContent.PictureContent> getPostViewHolder() {
        DetailedPostViewHolder<PostContent.PictureContent> holder;
        if (mPostView == null) {
            mPostView = View.inflate(getActivity(), R.layout.header_post, null);
            holder = new DetailedPostViewHolder<>(mPostView, this);
            PostContent.PictureContent content = new PostContent.PictureContent(
                    View.inflate(getActivity(), R.layout.component_post_detailed_base, null)
            );
            holder.setContent(content);
            mPostView.setTag(holder);
        } else {
            holder = (DetailedPostViewHolder) mPostView.getTag();
        }
        return holder;
    }

    /**
     * Poll variant of getPostViewHolder. It wraps a header inflated from the poll component
     * layout, and only a call made before any header exists creates it.
     */
    public DetailedPostViewHolder<PostContent.PollContent> getPollViewHolder() {
        DetailedPostViewHolder<PostContent.PollContent> holder;
        if (mPostView == null) {
            mPostView = View.inflate(getActivity(), R.layout.header_post, null);
            holder = new DetailedPostViewHolder<>(mPostView, this);
            PostContent.PollContent content = new PostContent.PollContent(
                    View.inflate(getActivity(), R.layout.component_post_detailed_poll, null)
            );
            holder.setContent(content);
            mPostView.setTag(holder);
        } else {
            holder = (DetailedPostViewHolder) mPostView.getTag();
        }
        return holder;
    }

    /**
     * Must run before setUpPostFields, because choosing the poll or picture getter here fixes the
     * header's content type.
     */
    public void setUpPostView() {
        PostViewController controller = new PostViewController(this, mPost);
        if (mPost instanceof PollPost) {
            controller.fillDetailedPollPostView(getPollViewHolder());
        } else if (mPost instanceof TextGamePost) {
            controller.fillDetailedTextGamePostView(getPostViewHolder());
        } else {
            controller.fillDetailedPostView(getPostViewHolder());
        }
    }

    /**
     * Refreshes the existing header from the current mPost and is reused after a swipe refresh
     * replaces mPost. A poll gets a second, poll-specific refresh through the same holder.
     */
    public void setUpPostFields() {
        DetailedPostViewHolder<PostContent.PictureContent> holder = getPostViewHolder();
        PostViewController controller = new PostViewController(this, mPost);
        controller.refreshDetailedPostView(holder);
        if (mPost instanceof PollPost) {
            controller.refreshDetailedPollView((PostViewInterfaces.DetailedPostView) holder);
        }
    }

    /**
     * An out-of-date challenge shows as closed even when the user has submitted. Otherwise an
     * existing submission hides the button, and only when neither applies does the button open.
     */
    protected void setUpSnapshotBar() {
        mReplyArea.setVisibility(View.GONE);
        if (((SnapshotChallenge) mPost).isSnapshotOutOfDate()) {
            setSnapshotClosed();
        } else if (((SnapshotChallenge) mPost).getUserChallengeSubmission() != null) {
            setSnapshotSubmitted();
        } else {
            setSnapshotOpen();
        }
    }

    protected void setSnapshotSubmitted() {
        mSnapshotCTA.setVisibility(View.GONE);
    }

    /**
     * The button stays visible but disabled and gray with its image hidden, so it shows that the
     * challenge is closed.
     */
    protected void setSnapshotClosed() {
        mSnapshotCTA.setVisibility(View.VISIBLE);
        mSnapsotCTATextView.setText(getString(R.string.snapshot_closed));
        mSnapshotCTA.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.IconGray));
        mSnapshotCTA.setEnabled(false);
        mSnapsotCTAImageView.setVisibility(View.GONE);
    }

    /**
     * Builds a new dialog every time the bar is set up, so after a refresh the button opens a
     * dialog bound to the refreshed challenge.
     */
    protected void setSnapshotOpen() {
        mSnapshotCTA.setVisibility(View.VISIBLE);
        mSnapsotCTATextView.setText(getString(R.string.take_snapshot));
        mDialog =
                new SnapshotChooseDialog(this, getActivity(), (SnapshotChallenge) mPost);

        mSnapshotCTA.setEnabled(true);
        mSnapshotCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Test", "On Click for Snapshot Choose Dialog");
                mDialog.show();
            }
        });

        mSnapsotCTAImageView.setVisibility(View.VISIBLE);
    }

    /**
     * A post for which canDelete is true shows the mCommentOPIcon badge; any other post shows the
     * profile picture. When commenting is disabled, the button, icons and text field stop
     * accepting input. The hint is formatted with the domain name when that name is non-empty;
     * otherwise a generic hint is used.
     */
    protected void setUpCommentBar() {
        mReplyArea.setVisibility(View.VISIBLE);
        mSnapshotCTA.setVisibility(View.GONE);
        if (mPost.canDelete()) {
            mCommentFacebookIcon.setVisibility(View.GONE);
            mCommentOPIcon.setVisibility(View.VISIBLE);
        } else {
            mCommentOPIcon.setVisibility(View.GONE);
            Uri uri = Uri.parse(mProfileHandler.getProfilePicture());
            mCommentFacebookIcon.setImageURI(uri);
            mCommentFacebookIcon.setVisibility(View.VISIBLE);
        }
        if (!mPost.isCommentingEnabled()) {
            mCreateReplyButton.setClickable(false);
            mCameraIcon.setClickable(false);
            mPhotoIcon.setClickable(false);
            mEditText.setClickable(false);
            mEditText.setEnabled(false);
            String hint = getActivity().getResources().getString(R.string.cant_comment_here);
            if (mPost.getDomain() != null && mPost.getDomain().getName() != null && !mPost.getDomain().getName().isEmpty()) {
                mEditText.setHint(String.format(hint, mPost.getDomain().getName()));
            } else {
                mEditText.setHint(R.string.cant_comment_here_generic);
            }
        }
    }

    /**
     * Enabled when the trimmed text is non-empty or a picture is attached. Text of spaces only,
     * with no picture, keeps it disabled.
     */
    private void setCreateReplyState() {
        if (TextUtils.isEmpty(mEditText.getText().toString().trim()) && mURI == null) {
            mCreateReplyButton.setEnabled(false);
        } else {
            mCreateReplyButton.setEnabled(true);
        }
    }

    /**
     * The bitmap is built inside a runnable posted to the layout's queue. The flag is cleared only
     * after the share dialog has been shown, so taps in between are ignored.
     */
    public void screenshot() {
        if (!mIsScreenshotting) {
            try {
                mIsScreenshotting = true;
                Activity activity = getActivity();
                mRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRefreshLayout.setRefreshing(true);
                                            Bitmap bitmap = createScreenShotBitmap();
                                            ShareScreenShotDialog screenshotDialog = new ShareScreenShotDialog(activity, mPost, bitmap);
                                            screenshotDialog.show();
                                            mRefreshLayout.setRefreshing(false);
                                            mIsScreenshotting = false;
                                        }
                                    }
                );
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws a freshly inflated label above the cardScreenShot area on a white background. Example:
     * a 1080×900 card and a 120 px label give a 1080×1020 bitmap with a 2 px light-gray border
     * inset 2 px. The card must already be laid out, because Bitmap.createBitmap rejects a width
     * or height of 0.
     */
    public Bitmap createScreenShotBitmap() {
        View postLayout = mPostView.findViewById(R.id.cardScreenShot);

        final Bitmap postBitmap = Bitmap.createBitmap(postLayout.getWidth(), postLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(postBitmap);
        canvas.drawColor(Color.WHITE);
        postLayout.draw(canvas);

        View tb = LayoutInflater.from(getActivity()).inflate(R.layout.label_chitter, null);
        // The label is never attached to a window, so it has to be measured and laid out by hand
        // before draw produces anything. Its width is forced to the card's width and its height
        // left free.
        tb.measure(View.MeasureSpec.makeMeasureSpec(postBitmap.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tb.layout(0, 0, postLayout.getWidth(), tb.getMeasuredHeight());

        final Bitmap toolbarBitmap = Bitmap.createBitmap(postLayout.getWidth(), tb.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas toolbarCanvas = new Canvas(toolbarBitmap);
        tb.draw(toolbarCanvas);

        int height = toolbarBitmap.getHeight() + postBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(postBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas combiner = new Canvas(bitmap);
        combiner.drawBitmap(toolbarBitmap, 0, 0, null);
        combiner.drawBitmap(postBitmap, 0, toolbarBitmap.getHeight(), null);

        Paint paint = new Paint();
        Rect r = new Rect(2, 2, postBitmap.getWidth() - 2, height - 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2);
        combiner.drawRect(r, paint);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return bitmap;
    }

    /**
     * Sends the text, picture URI and tagged friends to the uploader, which then drives the
     * monitor callbacks. It reads mTaggingAdapter, which is created only for posts that are not a
     * SnapshotChallenge.
     */
    @OnClick(R.id.fab)
    public void createReply() {
        AbstractPostUpload upload = new AbstractPostUpload(mEditText.getText().toString(), mURI, mTaggingAdapter.getTagged());
        mAbstractPostUploader.uploadAbstractPost(upload);
    }

    /**
     * Blocks a second send and shows the swipe indicator as the upload's progress display.
     */
    @Override
    public void setStateUploading() {
        mCreateReplyButton.setEnabled(false);
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showEmptyError() {
        Toast.makeText(getActivity(), "Enter a comment.", Toast.LENGTH_SHORT).show();
        setStateFinished();
    }

    @Override
    public void showImageError() {
        Toast.makeText(getActivity(), "Failed to load image...", Toast.LENGTH_SHORT).show();
        setStateFinished();
    }

    @Override
    public void showUploadError(Throwable e) {
        RestHandler.error(getActivity(), mRefreshLayout, e);
        setStateFinished();
    }

    @Override
    public Observable<ContentCreationReturnGson> getObservable(AbstractPostUploader.AbstractPostUploadModel upload, TypedFile typed) {
        return RestClient.getEndpoints()
                .createReplyWithImage(
                        mProfileHandler.getToken(), mPost.getID(),
                        typed, upload.getText(),
                        upload.getTags()
                );
    }

    @Override
    public void setSubscription(Subscription subscription) {
        // Stored so that onDestroy can cancel an upload still in flight.
        mCreateReplySubscription = subscription;
    }

    @Override
    public void finishUploading(ContentCreationReturnGson result, AbstractPostUploader.AbstractPostUploadModel upload) {
        Reply reply = mProfileHandler.createReply(result.getID(), upload.getText(), mPost);
        reply.addImageFromUploadUri(upload.getUri(), getContext());

        sendNewReplyAnalytics(upload);
        mPost.incrementReplyCount();
        addReply(reply);
        Glide.clear(mImageLayout);
        mImageLayout.setVisibility(View.GONE);
        mEditText.setText("");
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mURI = null;
        setStateFinished();
    }

    /**
     * Appends at the end and scrolls to the last row once the adapter change has been laid out.
     * The null check is repeated inside the runnable because unbind may run before it does.
     */
    public void addReply(Reply reply) {
        mReplies.add(reply);
        mEmptyListText.setVisibility(View.GONE);
        mAdapter.refreshWith(mReplies);
        if (mReplyList != null) {
            mReplyList.post(() -> {
                if (mReplyList != null) {
                    mReplyList.setSelection(mReplyList.getCount() - 1);
                }
            });
        }
    }
    /**
     * Ends an upload whether it succeeded or failed: clears the subscription, re-enables send and
     * hides the indicator.
     */
    public void setStateFinished() {
        mCreateReplySubscription = null;
        mCreateReplyButton.setEnabled(true);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Comment Count is sent to Amplitude only when the profile has an analytics id. The tag event
     * is sent only when at least one friend was tagged, with the count as a string. The comment
     * event carries the text length (0 for null text), the list type and the post's tags. A reply
     * with a picture sends both the image event and the plain event.
     */
    public void sendNewReplyAnalytics(AbstractPostUploader.AbstractPostUploadModel upload) {
        mProfileHandler.incrementCommentCount();
        if (mProfileHandler.getAnalyticsID() != null) {
            Identify identify = new Identify().add("Comment Count", 1);
            Amplitude.getInstance().identify(identify);
        }


        if (upload.getTags() != null && upload.getTags().size() > 0) {
            JSONObject props = new JSONObject();
            try {
                props.put("Number Of Friends", String.valueOf(upload.getTags().size()));
            } catch (JSONException e) {
            }
            ChillabitApplication app = (ChillabitApplication) getActivity().getApplication();
            app.sendAnalytics("Share", "Tag in App", null, props);
        }

        JSONObject props = new JSONObject();
        String listType = null;
        try {
            if (upload.getText() != null) {
                props.put("Length", upload.getText().length());
            } else {
                props.put("Length", 0);
            }
            if (mListType != null) {
                listType = mListType.toString();
                props.put("List Type", listType);
            }

            if (mPost instanceof Post) {
                if (mPost.getStringTags() != null) {
                    try {
                        props.put("Tags", mPost.getStringTags());
                    } catch (JSONException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        if (upload.getUri() != null) {
            ((ChillabitApplication) getActivity().getApplication()).sendAnalytics("Interaction", "Create Comment With Image", listType, props);
        }
        ((ChillabitApplication) getActivity().getApplication()).sendAnalytics("Interaction", "Create Comment", listType, props);
    }

    @OnClick(R.id.cancelPicture)
    public void cancelPicture() {
        mURI = null;
        Glide.clear(mImageLayout);
        mImageLayout.setVisibility(View.GONE);
        setCreateReplyState();
    }

    @OnClick(R.id.camera_icon)
    protected void onClickCamera() {
        Intent intent = new Intent(getActivity().getBaseContext(), CameraActivity.class);
        intent.putExtra("input_type", 0);
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.photo_icon)
    protected void onClickGallery() {
        Intent intent = new Intent(getActivity().getBaseContext(), CameraActivity.class);
        intent.putExtra("input_type", 1);
        startActivityForResult(intent, 4);
    }

    /**
     * Filters a copy and swaps it in, removing only the first reply whose id matches. When no
     * reply matches, the list keeps its contents but the adapter is still refreshed.
     */
    @Subscribe
    public void removeDeletedComment(RemoveDeletedComment action) {
        String id = action.getID();
        ArrayList<Reply> temp = new ArrayList<>(mReplies);
        for (Iterator<Reply> iterator = temp.iterator(); iterator.hasNext(); ) {
            Reply reply = iterator.next();
            if (reply.getID().equals(id)) {
                iterator.remove();
                break;
            }
        }

        mReplies = temp;
        if (mReplies.size() == 0) {
            mEmptyListText.setVisibility(View.VISIBLE);
        } else {
            mEmptyListText.setVisibility(View.GONE);
        }

        mAdapter.refreshWith(mReplies);
    }

    /**
     * Reuses the comment removal. For a challenge it also clears the user's submission, so
     * setUpSnapshotBar reopens the button unless the challenge is out of date.
     */
    @Subscribe
    public void removeDeletedSnapshot(RemoveDeletedSnapshot action) {
        removeDeletedComment(new RemoveDeletedComment(action.getID()));
        if (mPost instanceof SnapshotChallenge) {
            ((SnapshotChallenge) mPost).setSubmission(null);
            setUpSnapshotBar();
            AuthorTabHandler tabHandler = AuthorTabHandler.getInstanceForUser();
            tabHandler.removeChallengeSubmission(action.getID());
        }
    }

    /**
     * A reported comment triggers a full refresh of the post and its first page, unless a refresh
     * is already running.
     */
    @Subscribe
    public void refresh(RemoveReportedComment action) {
        loadFromServer();
    }


    /**
     * Every result dismisses the snapshot dialog and is forwarded to the Facebook CallbackManager
     * before the request codes are checked. Only RESULT_OK results are acted on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 4) {
                // The picture's URI becomes mURI and is shown in the preview. A URI ending in gif,
                // in any letter case, gets an uncached bitmap thumbnail, skips the memory cache
                // and caches its source on disk.
                mURI = (String) data.getExtras().get(PARAM_URI);
                mImageLayout.setVisibility(View.VISIBLE);
                final DrawableRequestBuilder<String> builder = Glide.with(this)
                        .load(mURI)
                        .placeholder(R.color.LoadingColor)
                        .error(R.color.LoadingColor)
                        .centerCrop();

                if (mURI.toLowerCase().endsWith("gif")) {
                    builder.thumbnail(
                            Glide.with(mActivity)
                                    .load(mURI)
                                    .asBitmap()
                                    .transcode(new BitmapToGlideDrawableTranscoder(mActivity), GlideDrawable.class)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .centerCrop()
                                    .dontAnimate()
                    ).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE);
                }
                builder.into(mImageHolder);
                setCreateReplyState();


            } else if (requestCode == 8) {
                // Result code 8 carries a picture URI and a gallery flag. Both are passed on to
                // NewSubmissionActivity along with the post, which is put under both the challenge
                // key and the snapshot-challenge key.
                Bundle extras = data.getExtras();
                String uri = (String) extras.get(PARAM_URI);
                mFromGallery = extras.getBoolean(FROM_GALLERY, false);
                Intent intent = new Intent(getContext(), NewSubmissionActivity.class);
                intent.putExtra(PARAM_URI, uri);
                intent.putExtra(ARG_CHALLENGE, mPost);
                intent.putExtra(ARG_SNAPSHOT_CHALLENGE, mPost);
                intent.putExtra(FROM_GALLERY, mFromGallery);
                startActivityForResult(intent, 12);
            } else if (requestCode == 12) {

                // addReply accepts the returned ChallengeSubmission, so it joins the list like a
                // reply, and the snapshot button is then hidden.
                ChallengeSubmission submission = (ChallengeSubmission) data.getExtras().get(ARG_SUBMISSION);
                addReply(submission);

                setSnapshotSubmitted();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight requests before unbinding, so their callbacks cannot run against views
        // that are about to become null.
        super.onDestroy();
        if (mLoadRepliesSubscription != null) {
            mLoadRepliesSubscription.unsubscribe();
        }

        if (mLoadingMoreRepliesSubscription != null) {
            mLoadingMoreRepliesSubscription.unsubscribe();
        }

        if (mLoadFromServer != null) {
            mLoadFromServer.unsubscribe();
        }

        if (mCreateReplySubscription != null) {
            mCreateReplySubscription.unsubscribe();
        }

        if (mCreateReplyWithPictureSubscription != null) {
            mCreateReplyWithPictureSubscription.unsubscribe();
        }

        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        // Registration follows visibility; events posted while the fragment is paused are not
        // delivered to it.
        if (mIsRegistered) {
            BusProvider.getInstance().getBus().unregister(this);
        }

        mIsRegistered = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsRegistered) {
            BusProvider.getInstance().getBus().register(this);
        }

        mIsRegistered = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detailed_post, menu);
        setUpOptionMenu(menu);
    }

    /**
     * Works by position in menu_detailed_post, so reordering that menu changes what gets hidden. A
     * SnapshotChallenge hides positions 1 to 4. A post for which canDelete is true shows position
     * 2 and hides 1. Any other post, including a null one, shows 1 and hides 2.
     */
    public void setUpOptionMenu(Menu menu) {
        if (menu != null) {
            if (mPost instanceof SnapshotChallenge) {
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(false);
                menu.getItem(3).setVisible(false);
                menu.getItem(4).setVisible(false);
            } else if ((mPost != null) && mPost.canDelete()) {
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(true);
            } else {
                menu.getItem(2).setVisible(false);
                menu.getItem(1).setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case R.id.shareToolbar:
                screenshot();
                retVal = true;
                break;
            case R.id.reportToolbar:
                report();
                retVal = true;
                break;
            case R.id.deleteToolbar:
                delete();
                retVal = true;
                break;
            // Follow and mute flip the local flag at once and fire the request; only a failed
            // request is reported. The toast appears even when the post was already in that state.
            case R.id.followToolbar:
                if (!mPost.isSubscribed()) {
                    mPost.setIsSubscribed(true);
                    RestClient.getEndpoints().subscribeToPost(mProfileHandler.getToken(), mPost.getID())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {}, e -> RestHandler.error(getActivity(), e));
                }
                Toast.makeText(getActivity(), "Following activity on this post.", Toast.LENGTH_SHORT).show();
                retVal = true;
                break;
            case R.id.muteToolbar:
                if (mPost.isSubscribed()) {
                    mPost.setIsSubscribed(false);
                    RestClient.getEndpoints().unsubscribeToPost(mProfileHandler.getToken(), mPost.getID())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {}, e -> RestHandler.error(getActivity(), e));
                }
                Toast.makeText(getActivity(), "Muting notifications for this post.", Toast.LENGTH_SHORT).show();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Subscribe
    public void removeDeletedPost(RemoveDeletedPost action) {
        // Removes the post from the cached lists and then leaves this screen, because the post no
        // longer exists.
        PostListHandler.removePost(action.getID());
        getActivity().onBackPressed();
    }

    public void delete() {
        // Both dialogs receive the post and the profile handler and do their own confirmation and
        // request.
        DeleteDialog.showDialog(getActivity(), mPost, mProfileHandler);
    }

    public void report() {
        ReportDialog reportDialog = new ReportDialog(getActivity(), mPost, mProfileHandler);
        reportDialog.show();
    }


    /**
     * Actions arriving through DetailedPostActions are forwarded with the profile token to the
     * handlers built in onCreateView for the current list type.
     */
    @Override
    public void downvote(Post post) {
        mVoteHandler.downvote(post, mProfileHandler.getToken());
    }

    @Override
    public void upvote(Post post) {
        mVoteHandler.upvote(post, mProfileHandler.getToken());
    }

    @Override
    public void itemChoose(PollPost post, int choice) {
        mChoiceHandler.choose(post, mProfileHandler.getToken(), choice);
    }

}
