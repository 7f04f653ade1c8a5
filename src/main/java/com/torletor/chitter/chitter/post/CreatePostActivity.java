/*
 * Screen for writing a post on one wall, where the user first picks a game from a horizontally
 * scrolling, self-centring list. onCreate reads the wall and list type from the intent, checks
 * that there is a profile, places a CreatePostFragment in R.id.content and starts loading the game
 * list from the server. Each time the centred item changes, the fragment is replaced and the tags
 * and toolbar title are updated for that game. Send, cursor and submit actions go through the
 * presenter of the fragment in R.id.content. A successful post returns RESULT_OK and closes the
 * activity.
 */
package com.torletor.chitter.chitter.post;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.base.PlainAdapter;
import com.torletor.chitter.chitter.games.Game;
import com.torletor.chitter.chitter.games.GamePage;
import com.torletor.chitter.chitter.games.GamePresenters;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.interfaces.ProfileContextInterface;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.CloseButtonActivity;
import com.torletor.chitter.chitter.views.dialogs.FriendTagDialog;
import com.torletor.chitter.chitter.views.dialogs.TagDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public class CreatePostActivity extends CloseButtonActivity implements GamePresenters.iGameActions,
                                                                       LoadingSpinnerController.LoadingSpinnerCallbacks,
                                                                       ProfileContextInterface,
                                                                       PullFromServerController.PullFromServerCallbacks<GamePage>,
                                                                       CreatePostInterfaces.iUICallbacks {

    private final String CREATE_POST_PARAM = "CREATE_POST_PARAM";
    /**
     * Intent extra keys read by loadIntent.
     */
    private static final String LISTENUM = "LISTENUM";
    private static final String AREAID = "AREAID";
    private static final String TITLE = "TITLE";

    /**
     * Width of one game item in dp; it is converted to pixels using the screen density.
     */
    private static final int GAME_ITEM_SIZE = 100;

    @Bind(R.id.games_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.games_loading_image)
    ImageView mLoadingImage;

    @Bind(R.id.games_bottom_sheet)
    View mBottomSheet;

    @Bind(R.id.content_scroll_view)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.game_tag)
    TextView mGamesTag;

    @Bind(R.id.friend_tag)
    TextView mFriendTag;

    private MenuItem mCreatePostIcon;
    private ProfileHandler mProfileHandler;
    private Game mDefaultGame;
    private boolean mFriendTagOn;
    private Subscription mSubscription;
    private PostList.Type mType;
    private int mAreaID;
    private String mTitle;

    private PullFromServerController<GamePage> mPullFromServerController;
    private LoadingSpinnerController mLoadingSpinnerController;

    private PlainAdapter<Game> mGameAdapter;
    /**
     * Becomes true when the user starts dragging the list, so that only a drag that ends, and not
     * a programmatic smooth scroll, triggers a snap back to centre.
     */
    private boolean mUserScrolled = false;
    /**
     * Sum of every horizontal scroll dx since the list was attached, which is the list's offset
     * from its start position.
     */
    private int mPixelsScrolled;
    private int mGameItemPixels;
    private boolean mAllowGamesList = true;
    /**
     * Index of the centred game; mGameAdapter's selection is kept in step with it.
     */
    private int mSelectedItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        ButterKnife.bind(this);
        setUpToolbar();

        // The intent must be read before the area check, because mAreaID stays 0 when the extra is
        // missing.
        loadIntent();

        if (mAreaID == 0) {
            Toast.makeText(getApplicationContext(), "Sorry, you can not create a post on this wall.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mProfileHandler = ProfileHandler.getInstance(this);
        if (mProfileHandler.isProfileNull()) {
            // Nothing else is set up in this branch, so the controllers and adapter stay null.
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        } else {
            mDefaultGame = new Game();

            // This runs before the adapter exists, so the event has no Game Type property.
            sendAnalytics("Start Create Post", PostListHandler.getTypeForCreate(mType), 0, null, new JSONObject());
            mLoadingSpinnerController = new LoadingSpinnerController(this);
            mPullFromServerController = new PullFromServerController<>(this, mLoadingSpinnerController);
            setFriendTag();
            // mGameAdapter does not exist yet, so the first fragment and tags are built for
            // mDefaultGame.
            openFragment();
            mRefreshLayout.setColorSchemeResources(R.color.Purple, R.color.Blue);
            // Pulling is disabled; the layout is used only to show the refreshing state, which
            // returnSuccess turns off.
            mRefreshLayout.setEnabled(false);
            // The adapter is created synchronously here, before pull, so setFromServerData always
            // has an adapter to fill.
            setRecyclerView();
            mPullFromServerController.pull();
        }

    }


    /**
     * Missing extras leave mType and mTitle null and mAreaID 0.
     */
    public void loadIntent() {
        Intent mIntent = getIntent();
        mType = (PostList.Type) mIntent.getSerializableExtra(LISTENUM);
        mAreaID = mIntent.getIntExtra(AREAID, 0);
        mTitle = mIntent.getStringExtra(TITLE);
    }



    /**
     * The adapter is created at once, but the layout manager, padding, scroll listener and adapter
     * attachment wait for the first pre-draw, when the screen size is known.
     */
    public void setRecyclerView() {
        ViewTreeObserver mViewTree = mRecyclerView.getViewTreeObserver();
        GamePresenters.GameListItemPresenter mGamePresenters = new GamePresenters.GameListItemPresenter(new GamePresenters.GameItemBuilder(this), this);

        mGameAdapter = new PlainAdapter<>(mGamePresenters);

        mViewTree.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // The listener removes itself so that this setup runs only once.
                mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);

                final DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
                // Side padding that lets the first and last items reach the horizontal centre. For
                // example, with widthPixels 1080 and density 2: 540 - 200/2 + 0.5 gives 440 px on
                // each side.
                int internalLayoutSize = (int) (mDisplayMetrics.widthPixels / 2 - (GAME_ITEM_SIZE * mDisplayMetrics.density) / 2 + 0.5f);
                // One item in pixels, rounded: with density 2, 100*2 + 0.5 gives 200.
                mGameItemPixels = (int) (GAME_ITEM_SIZE * mDisplayMetrics.density + 0.5f);

                mRecyclerView.setPadding(internalLayoutSize, mRecyclerView.getPaddingTop(), internalLayoutSize, mRecyclerView.getPaddingBottom());

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                mUserScrolled = true;
                            } else if (mUserScrolled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                mUserScrolled = false;
                                // When the user lets go, the list is eased so that the selected
                                // item sits exactly in the centre.
                                scrollListToPosition(mSelectedItem);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mPixelsScrolled += dx;
                        // The selection is recomputed on every scroll step, so the fragment is
                        // replaced as each item passes the centre during a drag.
                        calculatePositionAndScroll();
                    }
                });

                mRecyclerView.setAdapter(mGameAdapter);
                return true;
            }
        });
    }

    private void calculatePositionAndScroll() {

        /**
         * Searches for the nearest item
         */
        int mExpectedPosition = Math.round((mPixelsScrolled + mGameItemPixels / 2) / mGameItemPixels);

        // The result is clamped to the adapter's range, so overscroll at either end selects the
        // first or last game.
        if (mExpectedPosition < 0) {
            mExpectedPosition = 0;
        } else if (mExpectedPosition > mGameAdapter.getItemCount() - 1) {
            mExpectedPosition = mGameAdapter.getItemCount() - 1;
        }

        // setSelected and the fragment swap run only when the centred item actually changes.
        if (mExpectedPosition != mSelectedItem) {
            mSelectedItem = mExpectedPosition;
            setSelected(mExpectedPosition);
        }
    }

    private void setSelected(int position) {
        mGameAdapter.setSelecteditem(position);
        openFragment();
    }

    private void scrollListToPosition(int pos) {
        // Target offset minus current offset. Position 2 with 200 px items and 350 px scrolled
        // scrolls by 400-350 = 50 px.
        float mScrollTo = mGameItemPixels * pos;
        float mCurrentScroll = mScrollTo - mPixelsScrolled;

        if (mCurrentScroll != 0) {
            mRecyclerView.smoothScrollBy((int) mCurrentScroll, 0);
        }
    }

    public void setFriendTag() {
        mFriendTag.setText("Friend \uD83D\uDE4A");
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The last stored choice wins; the profile default is used only until the user first
        // toggles the tag.
        mFriendTagOn = mPreferences.getBoolean("friend_tag_state", mProfileHandler.isFriendDefaultTagOn());
        setGreyscale(mFriendTag, mFriendTagOn);
    }

    public void setGreyscale(View v, boolean on) {

        // When the tag is off, the view is drawn on a hardware layer with zero saturation and
        // alpha 150 of 255, so it appears grey and faded. When it is on, removing the layer
        // removes the filter.
        if (!on) {

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);

            Paint greyscalePaint = new Paint();
            greyscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
            greyscalePaint.setAlpha(150);
            v.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
        } else {
            v.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @OnClick(R.id.friend_tag)
    public void ClickFriendTag() {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        boolean seen_explanation = mPreferences.getBoolean("friend_tag_seen_explanation", false);
        // The explanation dialog is shown on the first tap only, and that tap still toggles the
        // tag.
        if (!seen_explanation) FriendTagQuestionClicked();

        mFriendTagOn = !mFriendTagOn;
        // The new state is stored so that setFriendTag restores it the next time the screen opens.
        mPreferences.edit().putBoolean("friend_tag_state", mFriendTagOn).apply();
        setGreyscale(mFriendTag, mFriendTagOn);
    }

    public void FriendTagQuestionClicked() {

        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FriendTagDialog.showDialog(this);
        mPreferences.edit().putBoolean("friend_tag_seen_explanation", true).apply();
    }

    @OnClick(R.id.games_bottom_action_bar)
    public void clickBottomBar() {
        slideGamesSelection();
    }

    @OnClick(R.id.games_button)
    public void slideGamesSelection() {

            // mAllowGamesList starts true and is not reassigned in this class.
            if (mAllowGamesList) {
                if (mBottomSheet.getVisibility() != View.VISIBLE) {
                    // The keyboard is hidden and the fragment's cursor cleared before the sheet
                    // appears. Showing the sheet is then posted 50 ms later on the main thread.
                    hideKeyboard();
                    defocusCursor();
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mBottomSheet.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                } else {
                    mBottomSheet.setVisibility(View.GONE);
                }
            }
    }

    @Override
    @OnClick(R.id.content)
    public void hideBottomSheet() {

        if (mBottomSheet.getVisibility() == View.VISIBLE) {
            // slideGamesSelection toggles, so calling it only when the sheet is visible makes this
            // a close-only action.
            slideGamesSelection();
        }
    }

    public void setTags(final Game game) {

        // The game type is stored as an int, so it is compared with the enum's ordinal.
        if (game.getGameType() == Game.Type.STANDARD.ordinal()) {
            // The cast requires the tag's background to be a GradientDrawable shape.
            GradientDrawable mBackgroundShape = (GradientDrawable) mFriendTag.getBackground();
            mBackgroundShape.setColor(ContextCompat.getColor(this, R.color.Purple));
            mFriendTag.setVisibility(View.VISIBLE);
        } else {
            mFriendTag.setVisibility(View.GONE);
        }

        if (game.getGameType() == Game.Type.STANDARD.ordinal() || game.getTag() == null) {
            mGamesTag.setVisibility(View.GONE);
            // The empty listener replaces any TagDialog listener left from a previously selected
            // game.
            mGamesTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            mGamesTag.setText(game.getTag().getText());
            GradientDrawable mBackgroundShape = (GradientDrawable) mGamesTag.getBackground();
            mBackgroundShape.setColor(game.getTag().getColor());
            mGamesTag.setVisibility(View.VISIBLE);

            mGamesTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TagDialog.showDialog(CreatePostActivity.this, game.getTag());
                }
            });
        }
    }

    public void setTitle(Game mGame){
        ActionBar mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            // A null or empty header falls back to the create_your_own string.
            if (mGame.getHeader() != null && !mGame.getHeader().isEmpty()) {
                mActionBar.setTitle(mGame.getHeader());
            } else {
                getSupportActionBar().setTitle(R.string.create_your_own);
            }
        }
    }

    @Override
    public void itemClick(Game game){
        if (game != null) {
            // Tapping an item only scrolls it to the centre; the selection then changes through
            // onScrolled and calculatePositionAndScroll.
            int mPosition = mGameAdapter.getPosition(game);
            scrollListToPosition(mPosition);
        }
    }

    public void openFragment() {
        Game game = getGame();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A new CreatePostFragment replaces the current one on every game change, so any text
        // already in the form is not carried over. commit runs the transaction asynchronously.
        transaction.replace(R.id.content, new CreatePostFragment());
        transaction.commit();
        setTags(game);
        setTitle(game);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        // The first menu item is assumed to be the send icon that toggleCreatePostButton
        // recolours.
        mCreatePostIcon = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean mHandled;
        switch (item.getItemId()) {
            case R.id.sendToolbar:
                passToFragment();
                mHandled = true;
                break;

            default:
                mHandled = super.onOptionsItemSelected(item);
        }
        return mHandled;
    }

    @Override
    public void toggleCreatePostButton(boolean valid) {
        // The fragment can call this before the options menu is created, when mCreatePostIcon is
        // still null.
        if (mCreatePostIcon != null) {
            if (valid) {
                mCreatePostIcon.setIcon(R.mipmap.send_highlight);
            } else {
                mCreatePostIcon.setIcon(R.mipmap.send);
            }
        }
    }


    @Override
    public void returnSuccess(int length, ArrayList<String> tags, JSONObject props) {

        sendNewPostAnalytics(length, tags, props);
        // Marks the cached post list for this type and area as stale so that it reloads when the
        // user returns.
        PostListHandler.getInstance(mType, mAreaID).invalidateAge();

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        preference.edit().putBoolean("SWITCH_TABS", true).apply();
        mRefreshLayout.setRefreshing(false);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CREATE_POST_PARAM, true);
        // The caller receives RESULT_OK with CREATE_POST_PARAM set to true. The result is set
        // before onBackPressed finishes the activity.
        setResult(RESULT_OK, returnIntent);
        onBackPressed();
    }

    public void sendAnalytics(String action, PostList.Type type, int length, ArrayList<String> postTags, JSONObject props) {

        // A null props is replaced. Each property below is added only when present, and a
        // JSONException skips just that property, so the event is still sent.
        if (props == null) props = new JSONObject();
        com.torletor.chitter.chitter.games.Game mGame = null;

        if (mGameAdapter != null && mGameAdapter.getSelectedItem() != null) {
            mGame = mGameAdapter.getSelectedItem();
        }

        if (mGame != null && mGame.getAnalyicString() != null && !mGame.getAnalyicString().isEmpty()) {
            try {
                props.put("Game Type", mGame.getAnalyicString());
            } catch (JSONException e) { }
        }

        String label = null;

        if (type != null) {
            // The list type string serves as both the event label and a property; the label stays
            // null when type is null.
            label = type.toString();

            try {
                props.put("List Type", label);
            } catch (JSONException e) { }

        }

        if (postTags != null) {
            try {
                props.put("Tags", postTags);
            } catch (JSONException e) { }
        }

        if (length > 0) {
            try {
                props.put("Length", length);
            } catch (JSONException e) { }
        }

        ((ChillabitApplication) getApplication()).sendAnalytics("Interaction", action, label, props);
    }

    public void sendNewPostAnalytics(int length, ArrayList<String> postTags, JSONObject props) {

        PostList.Type type = PostListHandler.getTypeForCreate(mType);
        mProfileHandler.incrementPostCount();

        if (mProfileHandler.getAnalyticsID() != null) {
            // The user property Post Count is incremented by 1 only when the profile has an
            // analytics id.
            Identify identify = new Identify().add("Post Count", 1);
            Amplitude.getInstance().identify(identify);
        }

        sendAnalytics("Create Post", type, length, postTags, props);
    }


    public void passToFragment() {

        // The cast fails if the fragment in R.id.content does not implement iUIPresenterHost.
        CreatePostInterfaces.iUIPresenter mPresenter = ((CreatePostInterfaces.iUIPresenterHost) getFragment()).getPresenter();
        mPresenter.submitPost();
    }


    public void defocusCursor(){
        CreatePostInterfaces.iUIPresenter mPresenter = ((CreatePostInterfaces.iUIPresenterHost) getFragment()).getPresenter();
        mPresenter.defocusCursor();
    }


    /* **********************************************************************************************
     * General Provider Methods
     * *********************************************************************************************/


    @Override
    public CreatePostInterfaces.EndpointParameters getEndpointParameters(){
        // Area id, list type and the user's token identify where the fragment posts.
        return new CreatePostInterfaces.EndpointParameters(mAreaID, mType, mProfileHandler.getToken());
    }


    @Override
    public Game getGame() {

        Game mGame;

        // The default game is returned before the adapter exists or when it has no selection. For
        // example, onCreate calls openFragment before setRecyclerView.
        if (mGameAdapter == null) {
            mGame = mDefaultGame;
        } else {

            mGame = mGameAdapter.getSelectedItem();
            if (mGame == null) {
                mGame  = mDefaultGame;
            }
        }

        return mGame;
    }

    @Override
    public Fragment getFragment(){
        // Whatever fragment openFragment last placed in the content container.
        return getFragmentManager().findFragmentById(R.id.content);
    }


    @Override
    public View getLoadingView() {
        // The views that mLoadingSpinnerController switches between while the game list loads.
        return mLoadingImage;
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    public void setFromServerData(GamePage data) {
        // The new page replaces the adapter data, and the first game is marked selected, matching
        // the initial mSelectedItem of 0.
        mGameAdapter.updateData(data);
        mGameAdapter.setSelecteditem(0);
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable e) {
        return true;
    }

    @Override
    public Observable<GamePage> getObservable() {
        // Request for the game list, authorised with the profile token, which
        // mPullFromServerController subscribes to.
        return RestClient.getEndpoints().getGameList(mProfileHandler.getToken());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ProfileHandler getProfileHandler() {
        return mProfileHandler;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isFriendTagOn(){
        return mFriendTagOn;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void setSubscription(Subscription s) {
        mSubscription = s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the controller is only created when a profile was found
        if (mPullFromServerController != null) {
            mPullFromServerController.unSubscribe();
        }
        // A subscription handed over through setSubscription is cancelled here as well.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the keyboard whichever view has focus;
        // HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
