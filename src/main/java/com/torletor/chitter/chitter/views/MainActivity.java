/*
 * Main tabbed screen: a ViewPager with four pages linked to a TabLayout, a toolbar showing the
 * current area name with a right-hand drawer of walls, a settings popup, and badges for chats and
 * notifications. onCreate binds views, leaves for login when there is no profile, builds tabs,
 * action bar, drawer and settings dropdown, then either shows an unauthorized dialog or routes the
 * launch intent. Notification intents arriving at launch or through onNewIntent switch tabs and
 * fetch a post or challenge to open in a detail activity. Between onResume and onPause the
 * activity listens on the event bus for badge updates, while preferences hold the saved wall
 * choice, badge counts and the last handled notification ID.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.DropDownAdapter;
import com.torletor.chitter.chitter.adapters.SettingsAdapter;
import com.torletor.chitter.chitter.adapters.ViewPagerAdapter;
import com.torletor.chitter.chitter.adapters.WallAdapter;
import com.torletor.chitter.chitter.events.UpdateMessagesTab;
import com.torletor.chitter.chitter.events.UpdateNotificationTab;
import com.torletor.chitter.chitter.handlers.ListHandler;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.handlers.UnseenChatHandler;
import com.torletor.chitter.chitter.handlers.WallHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.SimpleRow;
import com.torletor.chitter.chitter.models.Walls;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.UnauthroizedDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActionBarActivity {

	@Bind(R.id.tab_layout)
	public TabLayout mTabs;
	@Bind(R.id.toolbar)
	public Toolbar mToolbar;
	@Bind(R.id.pager)
	public ViewPager mPager;
	@Bind(R.id.action_bar_school_text)
	protected View mSchoolText;
	@Bind(R.id.setAreaName)
	protected TextView mAreaName;
	@Bind(R.id.hiddenViewAnchor)
	protected View mHiddenAnchor;
	@Bind(R.id.right_drawer)
	protected ScrollView mDrawer;
	@Bind(R.id.wall_list)
	protected ListView mWallList;
	@Bind(R.id.drawer_layout)
	protected DrawerLayout mDrawerLayout;
	@Bind(R.id.reloadList)
	protected View mReloadList;
	@Bind(R.id.innerReloadList)
	protected View mInnerReloadList;
	@Bind(R.id.action_bar_settings)
	protected View mActionBarSettings;
	@Bind(R.id.hiddenSettingsViewAnchor)
	protected View mAnchorSettings;

	SharedPreferences mPreferences;
	private Drawable mTrendingIcon;
	private Drawable mNewestIcon;
	private Drawable mWorldIcon;
	private TextView mChatBadge;
	public TextView mNotificationBadge;
	private NotificationListHandler mNotificationHandler;
	/**
	 * Page count passed to the pager adapter; the four tab position constants below must stay
	 * within it.
	 */
	private int Numboftabs = 4;
	/**
	 * Tab positions used by setTab, the page listener and the tab setup loop; they are not final,
	 * so reassigning one changes which page each handler treats as special.
	 */
	public static int HOME = 0;
	public static int PROFILE = 2;
	public static int NOTIFICATIONS = 3;
	public static int CHATS = 1;
	private ViewPagerAdapter mPagerAdapter;
	/**
	 * Pending drawer request, non-null only while a getUsersWall call is in flight; loadDrawer
	 * checks it so that a second request is not started.
	 */
	private Subscription mLoadDrawerSubscription;
	private ImageView mHomeIcon;
	/**
	 * Tracks bus registration so onResume and onPause each register or unregister only once.
	 */
	private boolean mIsRegistered = false;
	private UnseenChatHandler mUnseenChatHandler;
	private WallHandler mWallHandler;
	private ListPopupWindow mSettingsPopup;
	private ProfileHandler mProfileHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupWindowAnimations();
		// Binds the annotated view fields; this must follow setContentView so the IDs can be
		// found.
		ButterKnife.bind(this);
		mProfileHandler = ProfileHandler.getInstance(this);
		// Without a profile the activity leaves for login, and returning here leaves the handlers
		// and icons null, which is why later callbacks check them for null.
		if (mProfileHandler.isProfileNull()) {
			LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
			return;
		}
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		mUnseenChatHandler = UnseenChatHandler.getInstance(this);
		mNotificationHandler = NotificationListHandler.getInstance();
		mWorldIcon = ContextCompat.getDrawable(this, R.drawable.world_tab);
		mNewestIcon = ContextCompat.getDrawable(this, R.drawable.lightning_tab);
		mTrendingIcon = ContextCompat.getDrawable(this, R.drawable.fire_tab);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		setUpTabs();
		setUpActionBar();
		setUpSettingsDropdown();
		// A missing domain, or a locked profile with a positive unlock timestamp, shows the
		// unauthorized dialog instead of routing the launch intent.
		if (mProfileHandler.getDomain() == null || (mProfileHandler.getIsUnlocked() == false && mProfileHandler
				.getUnlockTimestamp() > 0)) {
			UnauthroizedDialog.showDialog(this);
		} else {
			Intent intent = getIntent();
			getLaunchIntent(intent);
		}

	}

	private void setUpActionBar() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved list type is stored as an enum ordinal. The default is Newest unless the
		// trending-first experiment is on, and a saved value overrides both, so reordering
		// PostList.Type changes what stored values mean.
		int default_wall = PostList.Type.EXPLORE_NEW.ordinal();
		if (mProfileHandler.isTrendingFirstExperiment()) {
			default_wall = PostList.Type.EXPLORE_POPULAR.ordinal();
		}
		PostList.Type savedType = PostList.getTypeForInt(preferences.getInt("SAVED_LIST_TYPE", default_wall));
		// Area name and ID fall back to the profile's current domain when nothing was saved.
		String areaName = preferences.getString("SAVED_LIST_NAME", mProfileHandler.getCurrentDomainName());
		int areaID = preferences.getInt("SAVED_DOMAIN_ID", mProfileHandler.getCurrentDomainID());
		setActionBar(areaName, savedType);
		setUpDrawerLayout(areaID, savedType);
	}

	private void setUpDrawerLayout(int areaID, PostList.Type savedType) {
		// Leading drawer walls: the profile's domain first when there is one, then World; with a
		// domain the list is [domain, World], without one just [World].
		ArrayList<Walls> walls = new ArrayList<>();
		if (mProfileHandler.getDomain() != null) {
			walls.add(new Walls(mProfileHandler.getDomain()));
		}
		walls.add(new Walls("World"));

		// These fixed trailing entries go only to WallHandler; the adapter below starts with the
		// leading walls alone.
		ArrayList<Walls> wallsEnd = new ArrayList<>();
		wallsEnd.add(new Walls("My Stuff"));
		wallsEnd.add(new Walls("My Posts"));
		wallsEnd.add(new Walls("My Comments"));

		mWallHandler = WallHandler.getInstance(walls, wallsEnd);
		mWallList.setAdapter(new WallAdapter(this, walls, mDrawerLayout, areaID, savedType));
		// Locked closed so the drawer cannot be swiped open; it opens only by tapping the school
		// text.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mSchoolText.setOnClickListener(v -> {
			// Closing reapplies the closed lock, while opening leaves the lock mode as it is.
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			} else {
				mDrawerLayout.openDrawer(Gravity.END);

			}
		});
		// The retry control hides its inner view and requests the walls again.
		mReloadList.setOnClickListener(v -> {
			mInnerReloadList.setVisibility(View.GONE);
			loadDrawer();
		});
		loadDrawer();
	}

	/**
	 * Fetches the user's walls on an IO thread and applies them on the main thread. The null check
	 * makes a call during a pending request do nothing, and both callbacks clear the subscription
	 * so a later call can retry.
	 */
	private void loadDrawer() {
		if (mLoadDrawerSubscription == null) {
			mLoadDrawerSubscription = RestClient.getEndpoints()
					.getUsersWall(mProfileHandler.getToken())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> {
						mReloadList.setVisibility(View.GONE);
						mInnerReloadList.setVisibility(View.GONE);
						mLoadDrawerSubscription = null;
						// The handler is refreshed first because the adapter is then rebuilt from
						// its object list.
						mWallHandler.refreshHandler(result);
						((WallAdapter) mWallList.getAdapter()).refreshWith((ArrayList<Walls>) mWallHandler.getObjects(), mProfileHandler);
					}, e -> {
						// On failure the reload controls appear only if the list has not grown
						// past its initial entries, meaning nothing from the server has been
						// loaded yet.
						if (mWallHandler.getObjects().size() <= mWallHandler.getInitialSize()) {
							mReloadList.setVisibility(View.VISIBLE);
							mInnerReloadList.setVisibility(View.VISIBLE);
						}
						mLoadDrawerSubscription = null;

					});
		}
	}

	public void setTab(int tab) {
		// Ignores any position other than the four tab constants; setTab(5), for example, does
		// nothing.
		if ((tab == HOME || tab == PROFILE || tab == CHATS || tab == NOTIFICATIONS) && mPager != null && mTabs != null) {
			mPager.setCurrentItem(tab, true); //true at end for smooth scrolling
		}
	}

	private void setUpTabs() {
		// The adapter builds the pages and also the custom tab views used in the loop below.
		mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), Numboftabs, this);
		mPager.setAdapter(mPagerAdapter);
		Activity activity = this;
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position != HOME) {
					hideSchoolName();
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				} else if (position == HOME) {
					((ChillabitApplication) getApplication()).sendAnalytics("Navigation", "Go To Home Tab", null, null);
					showSchoolName();
				}
				if (position == CHATS) {
					((ChillabitApplication) getApplication()).sendAnalytics("Navigation", "Go To Connections Tab", null,
							null);
					// Passing an empty event reuses the bus handler, which with CHATS selected
					// clears the chat badge, the stored count and the system notification.
					newMessagesNotification(new UpdateMessagesTab(0));
				} else if (position == NOTIFICATIONS) {
					// Opening the notifications tab reports the notifications as seen.
					mNotificationHandler.sendSeen(mProfileHandler.getToken(), activity);
					((ChillabitApplication) getApplication()).sendAnalytics("Navigation", "Go To Notifications Tab", null, null);
				}
				if (position == PROFILE) {
					((ChillabitApplication) getApplication()).sendAnalytics("Navigation", "Go To Profile Tab", null, null);
					showSettingsIcon();
				} else {
					hideSettingsIcon();
				}
				hideKeyboard();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Linking creates one tab per adapter page, so the loop that follows can give each its
		// custom view.
		mTabs.setupWithViewPager(mPager);
		// The tab selected at start-up is read before the loop, so its header controls are shown
		// without waiting for a page change.
		int selected = mTabs.getSelectedTabPosition();
		for (int i = 0; i < mTabs.getTabCount(); i++) {
			TabLayout.Tab tab = mTabs.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(mPagerAdapter.getTabView(i));
				if (i == HOME) {
					ListPopupWindow popup = getNewestTrendingDropdown(tab.getCustomView());
					popup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white));
					View view = tab.getCustomView();
					mHomeIcon = (ImageView) view.findViewById(R.id.imageViewTab);
					// Tapping Home from another tab selects it; tapping it while it is already
					// selected opens the Newest/Trending popup, except when the area shown is
					// World.
					view.setOnClickListener(v -> {
						if (mTabs.getSelectedTabPosition() != HOME) {
							tab.select();
						} else {
							if (!mAreaName.getText().equals("World")) {
								popup.show();
							}
						}
					});
				}
				if (i == CHATS) {
					// Chat badge view kept for newMessagesNotification, which does nothing while
					// this is still null.
					mChatBadge = (TextView) tab.getCustomView().findViewById(R.id.badge);
				}
				if (i == NOTIFICATIONS) {
					mNotificationBadge = (TextView) tab.getCustomView().findViewById(R.id.badge);
				}
				//We handled what special tabs need to be handled above now let's handle which of them are selected on start up.
				if (i == selected) {
					if (i == PROFILE) {
						showSettingsIcon();
					}
					if (i == HOME) {
						showSchoolName();
					}
				}
			}
		}

	}

	private void setUpSettingsDropdown() {
		// 180 dp converted to pixels for the popup width; at a display density of 2.0 that is 360
		// px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
				.getDisplayMetrics());
		mSettingsPopup = new ListPopupWindow(this);
		mSettingsPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white));
		mSettingsPopup.setModal(true);
		mSettingsPopup.setWidth((int) px);
		// Anchored to mAnchorSettings rather than to the settings icon that opens it.
		mSettingsPopup.setAnchorView(mAnchorSettings);
		// Rows are passed to SettingsAdapter in this order, together with the popup itself.
		ArrayList<String> menuItems = new ArrayList<>();
		menuItems.add("Rules");
		menuItems.add("Invite Friends");
		menuItems.add("Notifications");
		menuItems.add("Blocked Users");
		menuItems.add("Report Bug");
		menuItems.add("Contact Us");
		menuItems.add("Logout");
		mSettingsPopup.setAdapter(new SettingsAdapter(this, menuItems, mSettingsPopup));
		mActionBarSettings.setOnClickListener(v -> mSettingsPopup.show());
	}

	/**
	 * The visibility checks here and in the three helpers below skip the work when the view is
	 * already in the target state, so repeated page changes do not restart the 150 ms fade;
	 * clearAnimation drops any fade still running.
	 */
	private void hideSchoolName() {
		if (mSchoolText.getVisibility() == View.VISIBLE) {
			mSchoolText.clearAnimation();
			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			fadeOut.setDuration(150);
			mSchoolText.setAnimation(fadeOut);
			mSchoolText.setVisibility(View.GONE);
		}
	}

	private void showSchoolName() {
		if (mSchoolText.getVisibility() != View.VISIBLE) {
			mSchoolText.clearAnimation();
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setInterpolator(new DecelerateInterpolator());
			fadeIn.setDuration(150);
			mSchoolText.setAnimation(fadeIn);
			mSchoolText.setVisibility(View.VISIBLE);
		}
	}

	private void hideSettingsIcon() {
		if (mActionBarSettings.getVisibility() == View.VISIBLE) {
			mActionBarSettings.clearAnimation();
			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			fadeOut.setDuration(150);
			mActionBarSettings.setAnimation(fadeOut);
			mActionBarSettings.setVisibility(View.GONE);
		}
	}

	private void showSettingsIcon() {
		if (mActionBarSettings.getVisibility() != View.VISIBLE) {
			mActionBarSettings.clearAnimation();
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setInterpolator(new DecelerateInterpolator());
			fadeIn.setDuration(150);
			mActionBarSettings.setAnimation(fadeIn);
			mActionBarSettings.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Builds the Home tab's popup of Newest and Trending rows, 180 dp wide and anchored to
	 * mHiddenAnchor. The adapter receives both the tab view and the popup.
	 */
	private ListPopupWindow getNewestTrendingDropdown(View view) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
				.getDisplayMetrics());
		ListPopupWindow popup = new ListPopupWindow(this);
		popup.setModal(true);
		popup.setWidth((int) px);
		popup.setAnchorView(mHiddenAnchor);
		ArrayList<SimpleRow> menuItems = new ArrayList<>();
		menuItems.add(new SimpleRow("Newest", R.mipmap.lightning_gray));
		menuItems.add(new SimpleRow("Trending", R.mipmap.fire_grey));
		popup.setAdapter(new DropDownAdapter(this, menuItems, view, popup));
		return popup;
	}

	/**
	 * Routes a notification carried in the intent. The ID stored under FROM_NOTIFICATION means
	 * each notification is handled once, so a re-delivered intent with the same ID is ignored.
	 */
	public void getLaunchIntent(Intent intent) {
		if (intent != null) {
			Notification notification = (Notification) intent.getSerializableExtra("NOTIFICATIONSERIALIZABLE");
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

			if (notification != null && notification.getID() != null && !notification
					.getID().equals(preferences.getString("FROM_NOTIFICATION", "x"))) {
				// The ID is saved before routing, so a fetch that fails below is not retried on
				// the next delivery.
				preferences.edit().putString("FROM_NOTIFICATION", notification.getID()).apply();
				// Chat replies set MESSAGES_TAB to 1, switch to Chats and open the post in the
				// chat view.
				if (notification.getType() == Notification.Type.CHAT_REPLY) {
					preferences.edit().putInt("MESSAGES_TAB", 1).apply();
					if (mPager != null && mTabs.getVisibility() != View.GONE) {
						setTab(CHATS);
					}
					getPost(notification.getType(), notification.getPostId(), notification.getID());
				} else if (notification.getType() == Notification.Type.NEW_COMMENT
						|| notification.getType() == Notification.Type.TAGGED || notification
						.getType() == Notification.Type.VOTES) {
					if (mPager != null) {
						setTab(HOME);
					}
					// Comment, tag and vote notifications go to Home; a non-empty challenge ID
					// loads the challenge, otherwise the post is loaded.
					if (notification.getChallengeID() != null && !notification.getChallengeID().isEmpty()) {
						getChallenge(notification.getType(), notification.getChallengeID(), notification.getID());
					} else {
						getPost(notification.getType(), notification.getPostId(), notification.getID());
					}
				} else if (notification.getType() != null) {
					// Any other typed notification resets NOTIFICATION_TAB to 0 and shows the
					// notifications tab, while a null type only records the ID.
					preferences.edit().putInt("NOTIFICATION_TAB", 0).apply();
					if (mPager != null && mTabs.getVisibility() != View.GONE) {
						setTab(NOTIFICATIONS);
					}
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this latest intent rather than the one that started the
		// activity.
		setIntent(intent);
		getLaunchIntent(intent);
	}


	/**
	 * Fetches the post off the main thread and opens it; a null post ID does nothing, and failures
	 * go to RestHandler.error.
	 */
	private void getPost(Notification.Type type, String post_id, String notification_id) {
		if (post_id != null) {
			RestClient.getEndpoints()
					.getPostIfNotDeleted(mProfileHandler.getToken(), post_id)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> redirectToDetailedView(type, result, notification_id),
							e -> RestHandler.error(MainActivity.this, e));
		}
	}

	/**
	 * Same flow for a challenge, which also arrives as a Post; a null or empty ID does nothing.
	 */
	private void getChallenge(Notification.Type type, String challenge_id, String notification_id) {
		if (challenge_id != null && !challenge_id.isEmpty()) {
			RestClient.getEndpoints()
					.getSnapshotChallenge(mProfileHandler.getToken(), challenge_id)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> redirectToDetailedView(type, result, notification_id),
							e -> RestHandler.error(MainActivity.this, e));
		}
	}

	/**
	 * Chat replies open ChatPostActivity without touching notification state. Every other type
	 * opens PostPagerActivity and, when both handlers and a token exist, marks the notification
	 * seen and refreshes the badge.
	 */
	public void redirectToDetailedView(Notification.Type type, Post post, String notification_id) {
		Class next = PostPagerActivity.class;
		if (type == Notification.Type.CHAT_REPLY) {
			next = ChatPostActivity.class;
		} else {
			if (mNotificationHandler != null && mProfileHandler != null && mProfileHandler.getToken() != null) {
				mNotificationHandler.markSeen(mProfileHandler.getToken(), notification_id);
				mNotificationHandler.refreshBadge(this, mProfileHandler.getToken());
			}
		}
		Intent intent = new Intent(MainActivity.this, next);
		intent.putExtra("POSTSERIALIZABLE", post);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag keeps bus registration paired with the unregister in onPause.
		if (!mIsRegistered) {
			BusProvider.getInstance().getBus().register(this);
		}

		mIsRegistered = true;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		try {
			long seen = preferences.getLong("Daily Seen", 0);
			long new_in_five = preferences.getLong("SINCE_SIGNUP", 0);
			Calendar old = Calendar.getInstance();
			old.setTimeInMillis(seen);
			// Elapsed time in whole 12-hour units; the event fires when this exceeds 1, so after
			// 30 hours the value is 2 and it fires. With no stored time, seen is 0 and the span
			// runs from the epoch, so the first resume fires it.
			long one_day = (new Date().getTime() - old.getTime().getTime()) / 1000 / 60 / 60 / 12;
			if (one_day > 1) {
				((ChillabitApplication) getApplication()).sendAnalytics("Navigation", "Daily Seen", null,
						null);
				preferences.edit().putLong("Daily Seen", new Date().getTime()).apply();
			}
			// A positive SINCE_SIGNUP marks a pending first session. Once 5 minutes have passed
			// (from_signup at least 1), the event is sent and the mark is cleared so it goes out
			// once.
			if (new_in_five > 0) {
				Calendar new_user_check = Calendar.getInstance();
				new_user_check.setTimeInMillis(new_in_five);
				long from_signup = (new Date().getTime() - new_user_check.getTime().getTime()) / 1000 / 60 / 5;
				if (from_signup >= 1) {
					((ChillabitApplication) getApplication()).sendAnalytics("Navigation", "First Session Complete", null,
							null);
					preferences.edit().putLong("SINCE_SIGNUP", 0).apply();
				}
			}
		} catch (Exception e) {
			// On any failure the signup mark is cleared so this check is not repeated.
			preferences.edit().putLong("SINCE_SIGNUP", 0).apply();
		}

		// Refreshes the chat badge from CHATKEY on every resume.
		newMessagesNotification(new UpdateMessagesTab(0));
		if (mProfileHandler != null && mNotificationHandler != null) {
			// A notification list that was never loaded is fetched in full; otherwise only the
			// badge is refreshed.
			if (mNotificationHandler.getStatus() == ListHandler.Status.NEW) {
				mNotificationHandler.setNotifications(mProfileHandler.getToken(), this);
			} else {
				mNotificationHandler.refreshBadge(this, mProfileHandler.getToken());
			}
		}

	}

	/**
	 * Shows the area name and picks the Home tab icon: newest types get the lightning icon,
	 * popular types the fire icon, and anything else the world icon. Each view is null-checked
	 * because the icon exists only after tab setup.
	 */
	public void setActionBar(String area_name, PostList.Type type) {
		if (mAreaName != null) {
			mAreaName.setText(area_name);
		}
		if (mHomeIcon != null) {
			if (PostList.isNewestType(type)) {
				mHomeIcon.setImageDrawable(mNewestIcon);
			} else if (PostList.isPopularType(type)) {
				mHomeIcon.setImageDrawable(mTrendingIcon);
			} else {
				mHomeIcon.setImageDrawable(mWorldIcon);
			}
		}
	}

	public void setIconNewest() {
		if (mHomeIcon != null) {
			mHomeIcon.setImageDrawable(mNewestIcon);
		}
	}

	@Override
	public void onPause() {
		if (mIsRegistered) {
			BusProvider.getInstance().getBus().unregister(this);
		}
		mIsRegistered = false;
		// Unseen-chat state is saved on every pause.
		UnseenChatHandler.getInstance(this).save();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a drawer request still in flight so its callbacks do not touch this activity's
		// views after destruction.
		if (mLoadDrawerSubscription != null) {
			mLoadDrawerSubscription.unsubscribe();
		}
	}

	@Subscribe
	public void newNotification(UpdateNotificationTab action) {
		if (mNotificationHandler != null && mProfileHandler != null) {
			mNotificationHandler.refreshBadge(this, mProfileHandler.getToken());
		}
	}

	@Subscribe
	public void newMessagesNotification(UpdateMessagesTab action) {
		if (mTabs != null && mChatBadge != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			int num = preferences.getInt("CHATKEY", 0);
			if (mTabs.getSelectedTabPosition() == CHATS) {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager notificationManager = (NotificationManager) getSystemService(ns);
				notificationManager.cancel(Notification.Type.CHAT_REPLY.ordinal());
				mChatBadge.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("CHATKEY", 0).apply();
				if (mUnseenChatHandler != null) {
					mUnseenChatHandler.setAllDeleted();
				}
			} else if (num != 0) {
				mChatBadge.setText(String.valueOf(num));
				mChatBadge.setVisibility(View.VISIBLE);
			}
		}
	}



	private void setupWindowAnimations() {
	}

	public void hideKeyboard() {
		// The keyboard is hidden only when some view holds focus, since that view's window token
		// is needed.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
