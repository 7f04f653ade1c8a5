/*
 * Connects a ProfileFragment to its inflated layout. bind looks up each view by resource id in
 * source, casts it when the field type is narrower than View, and stores it on the target. It also
 * attaches debounced click listeners that call four fragment methods: setupProfilePicture,
 * clickHeartFab, openLeaderboard and generateShareLink. unbind clears the fields that bind set, so
 * the fragment keeps no view references once its layout is gone. bind must run before the fragment
 * reads any bound field, and after unbind those fields stay null until the next bind.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;

/**
 * T lets one binder serve ProfileFragment or any subclass, because it only touches non-private
 * fields and methods declared on ProfileFragment.
 */
public class ProfileFragment$$ViewBinder<T extends com.torletor.chitter.chitter.views.fragments.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, such as the fragment's root view. findRequiredView
   * fails at once if an id is absent, and its description string names the field or method in the
   * error. A layout that lacks one of these ids therefore fails during bind, not later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each assignment overwrites it, so a click listener
    // must be attached before the next findRequiredView call.
    View view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    // castView checks the found view against the declared field type. A layout that uses an
    // incompatible widget for this id fails here, not at first use.
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.profile_container, "field 'mContainer'");
    // mContainer is declared as a plain View, so the found view is stored without a cast; the same
    // holds for the other direct assignments below.
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.no_internet, "field 'mNoInternetImage'");
    target.mNoInternetImage = view;
    view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingImage = finder.castView(view, R.id.loading_image, "field 'mLoadingImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.chitter_rep, "field 'mChitterRep'");
    target.mChitterRep = finder.castView(view, R.id.chitter_rep, "field 'mChitterRep'");
    // profile_picture backs both a field and a click method, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.profile_picture, "field 'mProfilePicture' and method 'setupProfilePicture'");
    target.mProfilePicture = finder.castView(view, R.id.profile_picture, "field 'mProfilePicture'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the
    // leaderboard page twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // target is captured as final, so the listener calls straight into the fragment that was
          // bound.
          target.setupProfilePicture();
        }
      });
    // mHeartFabIcon is the image inside the heart button. clickHeartFab swaps its drawable and
    // beCute animates it.
    view = finder.findRequiredView(source, R.id.heartFabIcon, "field 'mHeartFabIcon'");
    target.mHeartFabIcon = finder.castView(view, R.id.heartFabIcon, "field 'mHeartFabIcon'");
    // The clickable part of the heart button is the heartFab container, not the icon view bound
    // just above.
    view = finder.findRequiredView(source, R.id.heartFab, "field 'mHeartFab' and method 'clickHeartFab'");
    target.mHeartFab = finder.castView(view, R.id.heartFab, "field 'mHeartFab'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // clickHeartFab decides from the fragment's own state whether this tap hearts or
          // unhearts.
          target.clickHeartFab();
        }
      });
    view = finder.findRequiredView(source, R.id.likes_tag, "field 'mLikesTag'");
    target.mLikesTag = finder.castView(view, R.id.likes_tag, "field 'mLikesTag'");
    view = finder.findRequiredView(source, R.id.platinum_count, "field 'mPlatinumCount'");
    target.mPlatinumCount = finder.castView(view, R.id.platinum_count, "field 'mPlatinumCount'");
    view = finder.findRequiredView(source, R.id.gold_count, "field 'mGoldCount'");
    target.mGoldCount = finder.castView(view, R.id.gold_count, "field 'mGoldCount'");
    view = finder.findRequiredView(source, R.id.silver_count, "field 'mSilverCount'");
    target.mSilverCount = finder.castView(view, R.id.silver_count, "field 'mSilverCount'");
    view = finder.findRequiredView(source, R.id.bronze_count, "field 'mBronzeCount'");
    target.mBronzeCount = finder.castView(view, R.id.bronze_count, "field 'mBronzeCount'");
    view = finder.findRequiredView(source, R.id.profile_medals_question, "field 'mProfileMedalsQuestion'");
    target.mProfileMedalsQuestion = view;
    view = finder.findRequiredView(source, R.id.about_row, "field 'mAboutRow'");
    target.mAboutRow = finder.castView(view, R.id.about_row, "field 'mAboutRow'");
    view = finder.findRequiredView(source, R.id.trophy_row, "field 'mMedalRow'");
    target.mMedalRow = finder.castView(view, R.id.trophy_row, "field 'mMedalRow'");
    view = finder.findRequiredView(source, R.id.school_field, "field 'mSchoolField'");
    target.mSchoolField = finder.castView(view, R.id.school_field, "field 'mSchoolField'");
    view = finder.findRequiredView(source, R.id.relationship_field, "field 'mRelationshipField'");
    target.mRelationshipField = finder.castView(view, R.id.relationship_field, "field 'mRelationshipField'");
    view = finder.findRequiredView(source, R.id.department_field, "field 'mDepartmentField'");
    target.mDepartmentField = finder.castView(view, R.id.department_field, "field 'mDepartmentField'");
    view = finder.findRequiredView(source, R.id.snapchat_field, "field 'mSnapChatField'");
    target.mSnapChatField = finder.castView(view, R.id.snapchat_field, "field 'mSnapChatField'");
    view = finder.findRequiredView(source, R.id.relationship_row, "field 'mRelationshipRow'");
    target.mRelationshipRow = view;
    view = finder.findRequiredView(source, R.id.snapchat_row, "field 'mSnapchatRow'");
    target.mSnapchatRow = view;
    view = finder.findRequiredView(source, R.id.department_row, "field 'mDepartmentRow'");
    target.mDepartmentRow = view;
    view = finder.findRequiredView(source, R.id.friends_profile_title, "field 'mFriendsTitle'");
    target.mFriendsTitle = finder.castView(view, R.id.friends_profile_title, "field 'mFriendsTitle'");
    view = finder.findRequiredView(source, R.id.friend_preview, "field 'mFriendPreviewContainer'");
    target.mFriendPreviewContainer = finder.castView(view, R.id.friend_preview, "field 'mFriendPreviewContainer'");
    view = finder.findRequiredView(source, R.id.no_friends_container, "field 'mNoFriendsContainer'");
    target.mNoFriendsContainer = finder.castView(view, R.id.no_friends_container, "field 'mNoFriendsContainer'");
    view = finder.findRequiredView(source, R.id.no_friends_text, "field 'mNoFriendsText'");
    target.mNoFriendsText = finder.castView(view, R.id.no_friends_text, "field 'mNoFriendsText'");
    // has_friends_container is both stored and clickable. The fragment toggles its visibility
    // between the friend list and the empty-friends message.
    view = finder.findRequiredView(source, R.id.has_friends_container, "field 'mHasFriendsContainer' and method 'openLeaderboard'");
    target.mHasFriendsContainer = finder.castView(view, R.id.has_friends_container, "field 'mHasFriendsContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // openLeaderboard logs a navigation event before it opens the same page as the profile
          // picture.
          target.openLeaderboard();
        }
      });
    view = finder.findRequiredView(source, R.id.row_friends_divider, "field 'mRowFriendsDivider'");
    target.mRowFriendsDivider = view;
    view = finder.findRequiredView(source, R.id.row_profile_friends, "field 'mRowFriends'");
    target.mRowFriends = finder.castView(view, R.id.row_profile_friends, "field 'mRowFriends'");
    // mSnapShotPager needs the ViewPager cast because the fragment sets an adapter and page
    // listener on it.
    view = finder.findRequiredView(source, R.id.snapshot_pager, "field 'mSnapShotPager'");
    target.mSnapShotPager = finder.castView(view, R.id.snapshot_pager, "field 'mSnapShotPager'");
    view = finder.findRequiredView(source, R.id.row_snapshot_divider, "field 'mRowSnapshotDivider'");
    target.mRowSnapshotDivider = view;
    view = finder.findRequiredView(source, R.id.row_profile_challenges, "field 'mRowProfileChallenges'");
    target.mRowProfileChallenges = view;
    view = finder.findRequiredView(source, R.id.challenge_back, "field 'mChallengeBack'");
    target.mChallengeBack = view;
    view = finder.findRequiredView(source, R.id.challenge_forward, "field 'mChallengeForward'");
    target.mChallengeForward = view;
    view = finder.findRequiredView(source, R.id.row_claimed_post_divider, "field 'mClaimedPostDivider'");
    target.mClaimedPostDivider = view;
    view = finder.findRequiredView(source, R.id.claimed_posts_row, "field 'mClaimedPostRow'");
    target.mClaimedPostRow = view;
    view = finder.findRequiredView(source, R.id.claimed_post, "field 'mClaimedPost'");
    target.mClaimedPost = view;
    view = finder.findRequiredView(source, R.id.viewMoreText, "field 'mViewMoreText'");
    target.mViewMoreText = finder.castView(view, R.id.viewMoreText, "field 'mViewMoreText'");
    view = finder.findRequiredView(source, R.id.referral_row, "field 'mReferralView'");
    target.mReferralView = view;
    view = finder.findRequiredView(source, R.id.referral_divider, "field 'mReferralDivider'");
    target.mReferralDivider = view;
    view = finder.findRequiredView(source, R.id.profile_referral_title, "field 'mReferralTitle'");
    target.mReferralTitle = finder.castView(view, R.id.profile_referral_title, "field 'mReferralTitle'");
    view = finder.findRequiredView(source, R.id.referral_description, "field 'mReferralDescription'");
    target.mReferralDescription = finder.castView(view, R.id.referral_description, "field 'mReferralDescription'");
    view = finder.findRequiredView(source, R.id.referral_count, "field 'mReferralCount'");
    target.mReferralCount = finder.castView(view, R.id.referral_count, "field 'mReferralCount'");
    // The referral_link view is stored under the name mReferralFaq; the fragment uses it as a
    // link-bearing TextView.
    view = finder.findRequiredView(source, R.id.referral_link, "field 'mReferralFaq'");
    target.mReferralFaq = finder.castView(view, R.id.referral_link, "field 'mReferralFaq'");
    // referral_share is looked up only for its click handler. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.referral_share, "method 'generateShareLink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // generateShareLink builds and shows a Branch referral share sheet.
          target.generateShareLink();
        }
      });
  }

  /**
   * unbind nulls the fields bind assigned and leaves the click listeners on the views. Any access
   * to a bound field after this and before the next bind throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mRefreshLayout = null;
    target.mContainer = null;
    target.mNoInternetImage = null;
    target.mLoadingImage = null;
    target.mName = null;
    target.mChitterRep = null;
    target.mProfilePicture = null;
    target.mHeartFabIcon = null;
    target.mHeartFab = null;
    target.mLikesTag = null;
    target.mPlatinumCount = null;
    target.mGoldCount = null;
    target.mSilverCount = null;
    target.mBronzeCount = null;
    target.mProfileMedalsQuestion = null;
    target.mAboutRow = null;
    target.mMedalRow = null;
    target.mSchoolField = null;
    target.mRelationshipField = null;
    target.mDepartmentField = null;
    target.mSnapChatField = null;
    target.mRelationshipRow = null;
    target.mSnapchatRow = null;
    target.mDepartmentRow = null;
    target.mFriendsTitle = null;
    target.mFriendPreviewContainer = null;
    target.mNoFriendsContainer = null;
    target.mNoFriendsText = null;
    target.mHasFriendsContainer = null;
    target.mRowFriendsDivider = null;
    target.mRowFriends = null;
    target.mSnapShotPager = null;
    target.mRowSnapshotDivider = null;
    target.mRowProfileChallenges = null;
    target.mChallengeBack = null;
    target.mChallengeForward = null;
    target.mClaimedPostDivider = null;
    target.mClaimedPostRow = null;
    target.mClaimedPost = null;
    target.mViewMoreText = null;
    target.mReferralView = null;
    target.mReferralDivider = null;
    target.mReferralTitle = null;
    target.mReferralDescription = null;
    target.mReferralCount = null;
    target.mReferralFaq = null;
  }
}
