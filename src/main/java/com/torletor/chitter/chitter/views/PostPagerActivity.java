/*
 * Shows posts as swipeable PostDetailFragment pages, starting at the post passed in the intent.
 * onCreate sends the user to login if there is no profile, and closes the screen if no post was
 * passed. Otherwise it builds either a one-page adapter or a list adapter seeded from
 * PostListHandler's cached posts. When the cache is empty, the pager starts with just the given
 * post, and pull() fetches more. Swiping near the end calls pullMore() with the stored cursor URL.
 * The two subscription fields act as in-flight flags and are cancelled in onDestroy.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.cursors.PostCursor;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.fragments.PostDetailFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user swipe through the posts of a list, or shows a single post.
 */
public class PostPagerActivity extends BackButtonActivity {

   protected @Bind(R.id.activity_post_pager_view_pager)
   ViewPager mViewPager;

   protected @Bind(R.id.tutorial) ViewGroup mTutorial;

   private static final String LISTENUM = "LISTENUM";
   private static final String AREAID = "AREAID";
   private static final String FORSINGLE = "FORSINGLE";

   private PostList.Type mListType;

   private int mAreaID;

   private ArrayList<Post> mPosts;

   private PostListHandler mPostListHandler;

   private String mCursor;

   private boolean mIsForSingle;

   private Subscription mSubscription;

   private Subscription mSubscriptionMore;

   private ProfileHandler mProfileHandler;

   private FragmentManager mFragmentManager;

   private Post mPost;

   private Menu mMenu;

   private boolean mIsRegistered = false;

   /**
    * The content-transition feature is requested before super.onCreate and setContentView, because
    * window features cannot be requested once content is set.
    */
   @Override public void onCreate(Bundle saved_state) {
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
      super.onCreate(saved_state);
      setContentView(R.layout.activity_post_pager);
      ButterKnife.bind(this);
      setUpToolbar();

      mViewPager = (ViewPager) findViewById(R.id.activity_post_pager_view_pager);
      Intent intent = getIntent();
      // A missing LISTENUM extra leaves mListType null, which later selects the single-post
      // adapter. A missing AREAID gives 0.
      mListType = (PostList.Type) intent.getSerializableExtra(LISTENUM);
      mAreaID = intent.getIntExtra(AREAID, 0);
      mIsForSingle = intent.getBooleanExtra(FORSINGLE, true);
      mPost = (Post) intent.getSerializableExtra("POSTSERIALIZABLE");

      mProfileHandler = ProfileHandler.getInstance(this);

      // The profile check comes first because every REST call below passes the profile's token.
      if (mProfileHandler.isProfileNull()) {
         LoginHandler.redirectToLogin(this,
               new Throwable("No profile found."));
      } else if (mPost == null) {
         Toast.makeText(getApplicationContext(), "Post not found.", Toast.LENGTH_SHORT).show();
         finish();
      } else {
         // mPosts must exist before either adapter is set, since the list adapter reads its size
         // and items.
         mPosts = new ArrayList<>();
         mFragmentManager = getSupportFragmentManager();
         if (mListType == null) {
            setAdapterForSinglePost();
         } else {
            instantatiateFromPostListHandler();
         }
      }
   }

   /**
    * If the handler's cache for this list type and area has posts, it copies them and the cursor
    * URL, then positions the pager on mPost. Otherwise it pages only mPost and fetches more posts
    * with a cursor built from mPost's id.
    */
   public void instantatiateFromPostListHandler() {
      mPostListHandler = PostListHandler.getInstance(mListType, mAreaID);
      if (!mPostListHandler.getObjects().isEmpty()) {
         mPosts.addAll((Collection<? extends Post>) mPostListHandler.getObjects());
         mCursor = mPostListHandler.getCursorURL();
         setBasedOnPostList();
      } else {
         // The list adapter is used even for one item, so posts that pull() appends show up as
         // extra pages after notifyDataSetChanged.
         mPosts.add(0, mPost);
         setAdapterForList(0);
         pull();
      }
   }

   public void setBasedOnPostList() {
      // If mPost is not in the cached list, the pager shows it alone. No further paging happens in
      // that case, because the page listener is only added by setAdapterForList.
      int current = getPosition(mPost.getID());
      if (current == -1) {
         setAdapterForSinglePost();
      } else {
         setAdapterForList(current);
      }
   }

   public void pull() {
      // A non-null mSubscription marks a request in flight, so repeated calls are ignored until a
      // callback clears it. The null cursor makes getCursorForPost start from mPost's id.
      if (mSubscription == null) {
         // The request runs on the io scheduler, and results are observed on the main thread
         // because the callbacks change mPosts and the adapter.
         mSubscription = getCursorForPost(mProfileHandler.getToken(),
               mListType,
               mPost,
               null)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(this::onPullResult, this::onPullError);
      }
   }

   /**
    * Fetched posts go after the existing ones. The adapter must be notified, or the pager keeps
    * its old page count.
    */
   final void onPullResult(PostCursor result) {
      mPosts.addAll(result.getResults());
      mCursor = result.getCursorURL();
      mViewPager.getAdapter().notifyDataSetChanged();
      mSubscription = null;
   }

   /**
    * The error is dropped, and clearing the field lets a later pull() retry.
    */
   final void onPullError(Throwable e) {
      mSubscription = null;
   }

   /**
    * It fetches only when no paging request is running, a non-empty next cursor exists and fewer
    * than 200 posts are loaded. For example, 195 posts with a cursor fetch once more, while 200
    * posts do not.
    */
   public void pullMore() {
      final int size = mPosts.size();
      if (mSubscriptionMore == null
            && mCursor != null
            && !mCursor.isEmpty()
            && size < 200) {
         mSubscriptionMore = getCursorForPost(mProfileHandler.getToken(),
               mListType,
               mPost,
               mCursor)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(this::onPullMoreResult, this::onPullMoreError);
      }
   }

   final void onPullMoreResult(PostCursor result) {
      mCursor = result.getCursorURL();
      mPosts.addAll(result.getResults());
      mViewPager.getAdapter().notifyDataSetChanged();
      mSubscriptionMore = null;
   }

   /**
    * Clearing the field lets the next qualifying page selection try again.
    */
   final void onPullMoreError(Throwable e) {
      mSubscriptionMore = null;
   }

   /**
    * The count is fixed at 1, so the pager cannot swipe and the tutorial stays hidden.
    */
   private void setAdapterForSinglePost() {
      mTutorial.setVisibility(View.GONE);
      mViewPager.setAdapter(
            new FragmentStatePagerAdapter(mFragmentManager) {
               @Override
               public Fragment getItem(int position) {
                  return PostDetailFragment.newInstance(mPost, mListType);
               }

               @Override
               public int getCount() {
                  return 1;
               }
            });
   }

   private void setAdapterForList(int current) {
      final SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(PostPagerActivity.this);
      // The tutorial defaults to hidden. It appears only when the preference is true and there is
      // more than one page.
      final boolean show_tutorial= preferences.getBoolean("SHOW_TUTORIAL_2", false);
      if (show_tutorial && mPosts.size() > 1) {
         mTutorial.setVisibility(View.VISIBLE);
      }
      mViewPager.setAdapter(
            new FragmentStatePagerAdapter(mFragmentManager) {
               @Override
               public Fragment getItem(int position) {
                  // Items are read live from mPosts, so appended posts become pages once the
                  // adapter is notified.
                  return PostDetailFragment.newInstance(mPosts.get(position), mListType);
               }

               @Override
               public int getCount() {
                  return mPosts.size();
               }
            });
      // This is set after the adapter so the pager opens on mPost's index rather than page 0.
      mViewPager.setCurrentItem(current);
      mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            // Paging fires when the user lands exactly ten pages before the end, while at most 400
            // posts are loaded. For example, with 50 posts, selecting page 40 calls pullMore. With
            // fewer than ten posts the target index is negative, so it never fires.
            if (position == mPosts.size() - 10 && mPosts.size() <= 400) {
               pullMore();
            }
            sendSwipeAnalytics();
            // mPost follows the visible page, and getCursorForPost reads its topic or domain id on
            // later fetches.
            mPost = mPosts.get(position);

            // The first page change while the tutorial is visible turns the preference off
            // permanently and fades the overlay out over 250 ms.
            if (mTutorial.getVisibility() == View.VISIBLE) {
               preferences.edit().putBoolean("SHOW_TUTORIAL_2", false).apply();
               Animation fadeOut = new AlphaAnimation(1.0f,0.0f);
               fadeOut.setInterpolator(new AccelerateInterpolator());
               fadeOut.setDuration(250);
               mTutorial.setAnimation(fadeOut);
               mTutorial.setVisibility(View.GONE);
            }
         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }
      });
   }

   /**
    * With no cursor, the first request's cursor is the Base64 of "p=" plus the post id in ASCII.
    * For example, post id 42 gives the encoding of "p=42".
    */
   public Observable<PostCursor> getCursorForPost(String token, PostList.Type type, Post post,
         String cursor) {
      Observable<PostCursor> postCursorObservable;
      if (cursor == null) {
         String encodedPostId = "p=" + post.getID();
         cursor = Base64.encodeToString(encodedPostId.getBytes(StandardCharsets.US_ASCII), Base64.DEFAULT);
      }
      // type must be non-null, since switching on a null enum throws. Both callers run only after
      // mListType has been set. Topic lists pass the post's topic id, and domain lists pass its
      // domain id.
      switch (type) {
         case WORLD:
            postCursorObservable = RestClient.getEndpoints()
                  .getWorldPosts(token, cursor);
            break;
         case MY_POSTS_NEW:
            postCursorObservable = RestClient.getEndpoints()
                  .getUserPostsNewest(token, cursor);
            break;
         case MY_POSTS_POPULAR:
            postCursorObservable = RestClient.getEndpoints()
                  .getUserPostsPopular(token, cursor);
            break;
         case MY_COMMENTS_NEW:
            postCursorObservable = RestClient.getEndpoints()
                  .getUserPostRepliesNewest(token, cursor);
            break;
         case MY_COMMENTS_POPULAR:
            postCursorObservable = RestClient.getEndpoints()
                  .getUserPostRepliesPopular(token, cursor);
            break;
         case TOPIC_NEW:
            postCursorObservable = RestClient.getEndpoints()
                  .getRecentPostsForTopic(token, post.getTopicID(), cursor);
            break;
         case TOPIC_POPULAR:
            postCursorObservable = RestClient.getEndpoints()
                  .getPopularPostsForTopic(token, post.getTopicID(), cursor);
            break;
         case EXPLORE_POPULAR:
            postCursorObservable = RestClient.getEndpoints()
                  .getPopularPostsForDomain(token, post.getDomainID(), cursor);
            break;
         // Every type not listed above uses the recent-posts-for-domain endpoint with the post's
         // domain id.
         default:
            postCursorObservable = RestClient.getEndpoints()
                  .getRecentPostsForDomain(token, post.getDomainID(), cursor);
      }
      return postCursorObservable;
   }

   protected void sendSwipeAnalytics() {
      // Props stay null when there is no list type. A failed put is ignored, so the swipe event is
      // still sent.
      JSONObject props = null;
      if (mListType != null) {
         props = new JSONObject();
         try {
            props.put("List Type", mListType);
         } catch (JSONException ignored) {
            // ignored
         }
      }
      ((ChillabitApplication) getApplication()).sendAnalytics("Navigation",
            "Swipe In Detailed View", null, props);
   }

   /**
    * This is a linear scan that returns the first index whose id equals the given id, or -1.
    * Duplicates resolve to the earliest index.
    */
   public int getPosition(String id) {
      int count = 0;
      for (Post p : mPosts) {
         if (p.getID().equals(id)) {
            return count;
         }
         count++;
      }
      return -1;
   }

   @Override public void onBackPressed() {
      super.onBackPressed();
   }

   @Override public void onPause() {
      // The mIsRegistered flag keeps bus registration paired with onResume and onPause, so the
      // activity is never registered twice or unregistered while absent.
      if (mIsRegistered) {
         BusProvider.getInstance().getBus().unregister(this);
      }
      mIsRegistered = false;
      super.onPause();
   }

   @Override public void onResume() {
      super.onResume();
      if (!mIsRegistered) {
         BusProvider.getInstance().getBus().register(this);
      }
      mIsRegistered = true;
   }

   @Override public void onDestroy() {
      // In-flight requests are cancelled so their main-thread callbacks cannot touch the pager
      // after the activity is destroyed.
      if (mSubscription != null) {
         mSubscription.unsubscribe();
      }
      if (mSubscriptionMore != null) {
         mSubscriptionMore.unsubscribe();
      }
      super.onDestroy();
   }
}
