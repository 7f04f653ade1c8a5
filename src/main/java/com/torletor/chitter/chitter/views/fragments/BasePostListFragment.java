/*
 * Shows a paged list of posts whose type, area id and area name are kept in default shared
 * preferences rather than in fields. Every call to getListHandler, getAdapter and the observables
 * re-reads those preferences, so writing new values and then calling changeList switches the whole
 * screen to another list. Paging runs from the scroll listener through pullAdditionalFromServer,
 * with mCursorSubscription acting as a one-request lock that success, error and list changes
 * release. Otto events select newest, trending or another list. Scroll callbacks fade a
 * scroll-to-top button in and out, and a long press on the create fab cycles the background image.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.PostAdapter;
import com.torletor.chitter.chitter.events.ChangeList;
import com.torletor.chitter.chitter.events.ChangeListNewest;
import com.torletor.chitter.chitter.events.ChangeListTrending;
import com.torletor.chitter.chitter.events.RemoveDeletedPost;
import com.torletor.chitter.chitter.handlers.ListHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.cursors.PostCursor;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.post.CreatePostActivity;
import com.torletor.chitter.chitter.views.MainActivity;
import com.torletor.chitter.chitter.views.dialogs.GotItDialog;
import com.torletor.chitter.chitter.views.listview.ObservableListView;
import com.torletor.chitter.chitter.views.listview.ObservableScrollViewCallbacks;
import com.torletor.chitter.chitter.views.listview.ScrollState;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BasePostListFragment extends ListFragment<PostCursor> implements ObservableScrollViewCallbacks {

    /**
     * Request code that onActivityResult matches to recognise the result of the create-post
     * screen.
     */
    private final int CREATE_POST_RESULT = 222;
    /**
     * Key of the boolean extra in that result; true means a post was created.
     */
    private final String CREATE_POST_PARAM = "CREATE_POST_PARAM";

    /**
     * Extra keys for the intent built in fabClick: list type, area id and area title.
     */
    private static final String LISTENUM = "LISTENUM";
    private static final String AREAID = "AREAID";
    private static final String TITLE = "TITLE";
    /**
     * Non-null while a next-page request is running. It blocks further page loads until
     * appendToListAdapter, continueErrorHandlingOnError or changeList sets it back to null.
     */
    private Subscription mCursorSubscription;
    /**
     * Set to false once scrollY reaches 1200. While it is true, the up and down motion callbacks
     * leave the scroll-to-top fab alone.
     */
    private boolean mIsAtTop = true;

    protected
    @Bind(R.id.post_container)
    View mOuterView;
    protected
    @Nullable
    @Bind(R.id.header_tutorial_wrapper)
    View mTutorial;
    protected
    @Nullable
    @Bind(R.id.got_it_text)
    TextView mTutorialDismiss;

    private SharedPreferences mPreferences;

    /**
     * Index into backgrounds and backgrounds_names, persisted under "BACKGROUND".
     */
    private int background = 0;

    /**
     * Parallel arrays: the drawable at index i is logged under the name at index i, so both need
     * the same length and order (seven entries each).
     */
    private int[] backgrounds = new int[]{R.drawable.coffee, R.drawable.waves, R.drawable.wood, R.drawable.bricks1, R.drawable.green, R.drawable.darkwood, R.drawable.background};
    private String[] backgrounds_names = new String[]{"COFFEE", "BEACH", "LIGHT_WOOD", "BRICKS", "TEAL", "DARK_WOOD", "PLAIN"};

    @Override
    protected View getEmptyListView() {
        return View.inflate(getActivity(), R.layout.header_empty_posts, null);
    }

    @Override
    protected void onCreateHook() {
        super.onCreateHook();
        // setOnScrollListener replaces any listener already on this list view. The one installed
        // here drives paging.
        setUpScrollListener(mListView);

        mIsAtTop = true;

        // With the default of false, the tutorial header stays hidden unless true was stored under
        // this key.
        boolean show_tutorial = getPreferences().getBoolean("SHOW_TUTORIAL_1", false);

        // The default of 5 picks the sixth drawable, darkwood, when no background has been chosen.
        background = getPreferences().getInt("BACKGROUND", 5);

        if (background > backgrounds.length)
            background = 0;

        mOuterView.setBackground(ContextCompat.getDrawable(getActivity(), backgrounds[background]));

        // The tutorial views are optional in the binder, so each use checks for null.
        if (mTutorial != null && show_tutorial)
            mTutorial.setVisibility(View.VISIBLE);
        else if (mTutorial != null)
            mTutorial.setVisibility(View.GONE);

        if (mTutorialDismiss != null && mTutorial != null)
            mTutorialDismiss.setOnClickListener(v -> {
                // Storing false keeps the header hidden the next time the fragment is created.
                getPreferences().edit().putBoolean("SHOW_TUTORIAL_1", false).apply();
                mTutorial.setVisibility(View.GONE);
            });
    }

    /**
     * Converts dp to pixels as dp × density + 0.5, truncated. With density 2.0, 95dp gives 190 px
     * and 20dp gives 40 px. When above is true, the list gets a 95dp bottom padding and the scroll
     * fab a 95dp margin, so neither sits under the create fab.
     */
    protected void setExtraPadding(View listView, boolean above) {
        float scale = getResources().getDisplayMetrics().density;

        if (mScrollUpFab != null) {
            int bottom_margin = (int) (20 * scale + 0.5f);

            if (above)
                bottom_margin = (int) (95 * scale + 0.5f);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollUpFab.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom_margin);

            mScrollUpFab.setLayoutParams(params);
        }

        int dpTop = (int) (6 * scale + 0.5f);
        // 0 × scale + 0.5 truncates to 0, so without the fab the list has no bottom padding.
        int dpBottom = (int) (0 * scale + 0.5f);

        if (above)
            dpBottom = (int) (95 * scale + 0.5f);

        listView.setPadding(0, dpTop, 0, dpBottom);
    }

    /**
     * Created lazily on first use, which needs getActivity() to be non-null at that moment.
     */
    private SharedPreferences getPreferences() {
        if (mPreferences == null)
            mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        return mPreferences;
    }

    /**
     * Grab the ID of the area we are in
     */
    public int getAreaID() {
        // the saved area ID is set where the list type is set (in changeListGeneric)
        return getPreferences().getInt("SAVED_DOMAIN_ID", mProfileHandler.getCurrentDomainID());
    }

    private String getAreaName() {
        // If no name was saved, the profile handler's current domain name is used.
        return getPreferences().getString("SAVED_LIST_NAME", mProfileHandler.getCurrentDomainName());
    }

    public PostList.Type getListType() {
        // An ordinal of 3 is passed to getTypeForInt when no list type has been saved.
        return PostList.getTypeForInt(getPreferences().getInt("SAVED_LIST_TYPE", 3));
    }

    @Nullable
    @OnClick(R.id.fab)
    public void fabClick(View v) {
        sendAnalytics("Interaction", "Start Create Post");

        // Sends the current list type, area id and area name to the create screen. Its result
        // comes back to onActivityResult under CREATE_POST_RESULT.
        Intent intent = new Intent(getActivity().getBaseContext(), CreatePostActivity.class);
        intent.putExtra(LISTENUM, getListType());
        intent.putExtra(AREAID, getAreaID());
        intent.putExtra(TITLE, getAreaName());
        startActivityForResult(intent, CREATE_POST_RESULT);
    }

    @Nullable
    @OnLongClick(R.id.fab)
    public boolean changeBackground() {
        // Advances the index and wraps with modulo: with seven entries, index 6 goes to 0.
        background = (background + 1) % backgrounds.length;

        getPreferences().edit().putInt("BACKGROUND", background).apply();

        JSONObject props = new JSONObject();

        String label = null;
        try {
            // label is assigned before put, so the analytics call still gets the name even if put
            // throws and props stays empty.
            label = backgrounds_names[background];
            props.put("Background Picture", label);
        } catch (JSONException e) {
        }

        ((ChillabitApplication) getActivity().getApplication()).sendAnalytics("Interaction", "Change Background", label, props);

        // The binder's unbind sets mOuterView to null, so this check avoids using a released view.
        if (mOuterView != null)
            mOuterView.setBackground(ContextCompat.getDrawable(getActivity(), backgrounds[background]));

        // Returning true consumes the long press, so Android does not also deliver a click to
        // fabClick.
        return true;
    }

    /**
     * @param v from button
     */
    @Nullable
    @OnClick(R.id.scrollUpFab)
    public void scrollToTop(View v) {
        sendAnalytics("Navigation", "Back To Top");
        // Jumps to the first row before showing the spinner and reloading the list from its start.
        mListView.setSelectionFromTop(0, 0);

        mLoadingSpinnerController.showLoading();
        mPullFromServerController.pull();
    }

    @Override
    protected PostAdapter getAdapter() {

        // The adapter wraps the handler's own object list, cast to ArrayList, with the current
        // type and area.
        return new PostAdapter(getActivity(), mProfileHandler, (ArrayList<Post>) getListHandler().getObjects(), getListType(), getAreaID());
    }

    @Override
    public Observable<PostCursor> getObservable() {
        return getPostListObservable();
    }

    @Override
    public PostListHandler getListHandler() {
        // The handler instance is keyed by the type and area read from preferences, so a
        // preference change alters what every later call returns.
        return PostListHandler.getInstance(getListType(), getAreaID());
    }

    protected void setUpScrollListener(ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // The first check fires within two rows of the end. For example, first=40, visible=8,
            // total=50 gives 50−40−2=8, and 8≥8 triggers. A load also needs a non-empty cursor URL
            // (another page exists), at most getMaxWallSize rows and no request in flight.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page when close to the end of the list
                if (visibleItemCount >= totalItemCount - firstVisibleItem - 2
                        && getListHandler() != null
                        && getListHandler().getCursorURL() != null
                        && !getListHandler().getCursorURL().isEmpty()
                        && totalItemCount <= getMaxWallSize()
                        && mCursorSubscription == null)

                    pullAdditionalFromServer();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a running page request so its callback cannot run on a destroyed fragment.
        if (mCursorSubscription != null)
            mCursorSubscription.unsubscribe();
    }

    /**
     * Maximum row count past which scrolling stops fetching more pages. Subclasses can override
     * it.
     */
    protected int getMaxWallSize() {
        return 300;
    }

    public void pullAdditionalFromServer() {
        // The null check on mCursorSubscription repeats the scroll-listener guard, so direct
        // callers cannot start a second request. Work runs on the io scheduler and results come
        // back on the main thread.
        if (getPostCursorObservable() != null && mCursorSubscription == null) {
            mLoadingSpinnerController.showLoading();
            mCursorSubscription = getPostCursorObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> appendToListAdapter(result), e -> nextPageError(e));
        }
    }

    /**
     * Appends the page to the handler, refreshes the adapter with the handler's full list, then
     * clears the lock so the next page can load.
     */
    protected void appendToListAdapter(Object result) {
        sendAnalytics("Navigation", "Load More Posts");

        getListHandler().appendPosts((PostCursor) result);
        mAdapter.refreshWith(getListHandler().getObjects());
        mLoadingSpinnerController.hideLoading();
        mCursorSubscription = null;
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable e) {
        // Clears the paging lock and stops the pull-to-refresh indicator for every error. Only a
        // Retrofit NETWORK error is fully handled here: the handler gets NO_INTERNET status and is
        // emptied, views are rebuilt, and false is returned. Every other error returns true.
        mCursorSubscription = null;

        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);

        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            RetrofitError.Kind kind = error.getKind();
            if (kind == RetrofitError.Kind.NETWORK) {
                mLoadingSpinnerController.hideLoading();
                getListHandler().setStatus(ListHandler.Status.NO_INTERNET);
                getListHandler().clearHandler();
                setFromHandler();
                return false;
            }
        }

        return true;
    }

    @Override
    protected void setFromHandler() {
        super.setFromHandler();

        // Fab visibility and list padding follow canPost, so lists where posting is not allowed
        // get neither the fab nor the extra 95dp.
        if (getListHandler().canPost()) {
            mFab.setVisibility(View.VISIBLE);
            setExtraPadding(mListView, true);
        } else {
            mFab.setVisibility(View.GONE);
            setExtraPadding(mListView, false);
        }
    }

    /*
       ---------------------------
       Scroll to up
       ---------------------------
    */
    /**
     * Tracks whether the list is near the top and hides the scroll up fab there
     *
     * @param scrollY
     * @param firstScroll
     * @param dragging
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Below 1200 with the fab visible, the list counts as at top and the fab fades out. Below
        // 1200 with the fab already hidden, mIsAtTop keeps its previous value.
        if (scrollY < 1200 && mScrollUpFab.getVisibility() == View.VISIBLE) {
            mIsAtTop = true;
            hideScrollFab();
        } else if (scrollY >= 1200) {
            mIsAtTop = false;
        }

    }

    @Override
    public void onDownMotionEvent() {
        // noop
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        //handle scrollstate
        if (!mIsAtTop) {
            // Only runs away from the top: a DOWN state shows the fab and an UP state hides it.
            // Any other state changes nothing.
            if (scrollState == ScrollState.DOWN)
                showScrollFab();
            else if (scrollState == ScrollState.UP)
                hideScrollFab();
        }
    }

    /**
     * Hides the scroll up fab
     */
    private void hideScrollFab() {
        // The visibility check stops repeated calls from restarting the fade. INVISIBLE keeps the
        // button's layout space, unlike GONE.
        if (mScrollUpFab.getVisibility() == View.VISIBLE) {
            mScrollUpFab.clearAnimation();

            Animation mFadeOut = new AlphaAnimation(1.0f, 0.0f);
            mFadeOut.setInterpolator(new AccelerateInterpolator());
            mFadeOut.setDuration(150);

            mScrollUpFab.setAnimation(mFadeOut);
            mScrollUpFab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the scroll up fab
     */
    private void showScrollFab() {
        // Same guard as hideScrollFab: only a fab that is not visible is faded in over 150 ms.
        if (mScrollUpFab.getVisibility() != View.VISIBLE) {
            mScrollUpFab.clearAnimation();

            Animation mFadeIn = new AlphaAnimation(0.0f, 1.0f);
            mFadeIn.setInterpolator(new DecelerateInterpolator());
            mFadeIn.setDuration(150);

            mScrollUpFab.setAnimation(mFadeIn);
            mScrollUpFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void sendRefreshAnalytics() {
        sendAnalytics("Navigation", "Refresh Posts");
    }

    protected void sendAnalytics(String category, String event) {
        String label = null;

        JSONObject props = new JSONObject();
        try {
            // The label comes from the current list type. If put throws, props is sent without the
            // key, but the label is still set.
            label = getListType().toString();
            props.put("List Type", label);
        } catch (JSONException e) {
        }

        ((ChillabitApplication) getActivity().getApplication()).sendAnalytics(category, event, label, props);
    }

    /*
   ---------------------------
   Generic Setup
   ---------------------------
*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only acts on a successful result for CREATE_POST_RESULT whose boolean extra is true.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CREATE_POST_RESULT) {
                boolean created = data.getExtras().getBoolean(CREATE_POST_PARAM);
                if (created) {
                    // show the community guidelines once, then switch to the newest list
                    boolean seenGuidelines = getPreferences().getBoolean("SEEN_COMMUNITY_GUIDELINES", false);
                    if (!seenGuidelines) {
                        GotItDialog.showDialog(getContext());
                        // Stores the flag right after showing the dialog, so the guidelines appear
                        // after the first created post only.
                        getPreferences().edit().putBoolean("SEEN_COMMUNITY_GUIDELINES", true).apply();
                    }
                    if (getActivity() != null && getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).setIconNewest();
                    // Moves to the newest counterpart of the current type. changeListNewest
                    // returns without reloading when the type is not one of its four popular
                    // types.
                    changeListNewest(new ChangeListNewest());
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_list;
    }

    @Override
    protected ListView getListView() {
        // The layout's popularList must be an ObservableListView. Registering this fragment as its
        // callbacks is what drives onScrollChanged and onUpOrCancelMotionEvent.
        ObservableListView view = (ObservableListView) mRootView.findViewById(R.id.popularList);
        view.setScrollViewCallbacks(this);

        return view;
    }

    protected Observable<PostCursor> getPostCursorObservable() {
        // Requests the next page from the handler's stored cursor URL.
        return getListHandler().getObservable(mProfileHandler.getToken(), getListHandler().getCursorURL(), false);
    }

    protected Observable<PostCursor> getPostListObservable() {
        // Any stored SINCE_SIGNUP value above 0 passes true as the third argument. With a null
        // cursor URL, the list loads from its first page.
        long new_in_five = getPreferences().getLong("SINCE_SIGNUP", 0);

        return getListHandler().getObservable(mProfileHandler.getToken(), null, (new_in_five > 0));
    }

    public void changeList(PostList.Type type) {
        // Stops the main pull and any page request first, so a response for the old list cannot be
        // applied to the new one.
        mPullFromServerController.unSubscribe();

        if (mCursorSubscription != null) {
            mCursorSubscription.unsubscribe();
            mCursorSubscription = null;
        }

        // The type must be saved before the next getListHandler call, because that lookup reads
        // SAVED_LIST_TYPE.
        getPreferences().edit().putInt("SAVED_LIST_TYPE", type.ordinal()).apply();

        mListView.setSelectionFromTop(0, 0);

        // This clears and rebinds the handler for the new type, then hides content and pulls fresh
        // data behind the spinner.
        getListHandler().clearHandler();
        ((PostAdapter) mAdapter).setupAdapter((ArrayList<Post>) getListHandler().getObjects(), type, getAreaID());

        hideContent();
        mLoadingSpinnerController.showLoading();
        mPullFromServerController.pull();
    }

    /**
     * Handle this repository's listener for removing a deleted post
     *
     * @param action
     */
    @Subscribe
    public void removeDeletedPost(RemoveDeletedPost action) {
        // Removes the post by id through the static handler method, then refreshes the adapter
        // from this list's handler.
        PostListHandler.removePost(action.getID());

        mAdapter.refreshWith(getListHandler().getObjects());
    }

    @Subscribe
    public void changeListNewest(ChangeListNewest action) {
        // Events arriving while mProfileHandler is null are ignored.
        if (mProfileHandler != null) {
            PostList.Type type = getListType();

            // Each popular type maps to its newest counterpart. Types already newest, or outside
            // these four, return without reloading.
            switch (type) {
                case TOPIC_POPULAR:
                    type = PostList.Type.TOPIC_NEW;
                    break;
                case EXPLORE_POPULAR:
                    type = PostList.Type.EXPLORE_NEW;
                    break;
                case MY_POSTS_POPULAR:
                    type = PostList.Type.MY_POSTS_NEW;
                    break;
                case MY_COMMENTS_POPULAR:
                    type = PostList.Type.MY_COMMENTS_NEW;
                    break;
                default:
                    return;
            }

            changeList(type);
        }
    }

    @Subscribe
    public void changeListTrending(ChangeListTrending action) {
        if (mProfileHandler != null) {
            PostList.Type type = getListType();

            // Mirrors changeListNewest: each newest type maps to its popular counterpart, and any
            // other type returns without reloading.
            switch (type) {
                case TOPIC_NEW:
                    type = PostList.Type.TOPIC_POPULAR;
                    break;
                case EXPLORE_NEW:
                    type = PostList.Type.EXPLORE_POPULAR;
                    break;
                case MY_POSTS_NEW:
                    type = PostList.Type.MY_POSTS_POPULAR;
                    break;
                case MY_COMMENTS_NEW:
                    type = PostList.Type.MY_COMMENTS_POPULAR;
                    break;
                default:
                    return;
            }

            changeList(type);
        }
    }

    @Subscribe
    public void changeListGeneric(ChangeList action) {
        if (mProfileHandler != null) {
            PostList.Type type = getListType();

            // Leaving WORLD restores the type saved before entering it, defaulting to WORLD's own
            // ordinal. Entering WORLD saves the current type so it can be restored later.
            if (type == PostList.Type.WORLD)
                type = PostList.getTypeForInt(getPreferences().getInt("SAVED_PREWORLD_LIST_TYPE", type.ordinal()));
            else if (action.getListType() == PostList.Type.WORLD)
                getPreferences().edit().putInt("SAVED_PREWORLD_LIST_TYPE", type.ordinal()).apply();

            // Keeps the current sort while switching category. For example, a current
            // EXPLORE_POPULAR with a requested TOPIC_NEW becomes TOPIC_POPULAR. A request outside
            // the four categories, or a current type that is neither newest nor popular, takes the
            // requested type unchanged.
            if (PostList.isNewestType(type)) {
                if (PostList.isTopicType(action.getListType()))
                    type = PostList.Type.TOPIC_NEW;
                else if (PostList.isExploreType(action.getListType()))
                    type = PostList.Type.EXPLORE_NEW;
                else if (PostList.isMyPostsType(action.getListType()))
                    type = PostList.Type.MY_POSTS_NEW;
                else if (PostList.isMyCommentsType(action.getListType()))
                    type = PostList.Type.MY_COMMENTS_NEW;
                else
                    type = action.getListType();
            } else if (PostList.isPopularType(type)) {
                if (PostList.isTopicType(action.getListType()))
                    type = PostList.Type.TOPIC_POPULAR;
                else if (PostList.isExploreType(action.getListType()))
                    type = PostList.Type.EXPLORE_POPULAR;
                else if (PostList.isMyPostsType(action.getListType()))
                    type = PostList.Type.MY_POSTS_POPULAR;
                else if (PostList.isMyCommentsType(action.getListType()))
                    type = PostList.Type.MY_COMMENTS_POPULAR;
                else
                    type = action.getListType();
            } else
                type = action.getListType();

            // Name and area id are saved before changeList, because getAreaID, getAreaName and
            // getListHandler read them from preferences.
            getPreferences().edit().putString("SAVED_LIST_NAME", action.getListName()).apply();
            getPreferences().edit().putInt("SAVED_DOMAIN_ID", action.getAreaID()).apply();

            if (getActivity() != null && getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).setActionBar(action.getListName(), type);

            changeList(type);
        }
    }

}
