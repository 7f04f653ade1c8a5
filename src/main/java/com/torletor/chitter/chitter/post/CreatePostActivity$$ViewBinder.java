/*
 * Finds each view that CreatePostActivity needs in its layout, stores it in the matching field and
 * attaches click listeners that forward to the activity's handler methods. bind must run after the
 * layout is set, and it calls the CloseButtonActivity binder first so that inherited fields are
 * filled before this class's own. unbind clears the same fields for this class and its parent, so
 * nothing outside the binder keeps those views.
 */
package com.torletor.chitter.chitter.post;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.CloseButtonActivity$$ViewBinder;

public class CreatePostActivity$$ViewBinder<T extends CreatePostActivity> extends CloseButtonActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so a missing inherited view fails before any of this
        // class's views are looked up.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field or
        // method in the error message.
        view = finder.findRequiredView(source, R.id.games_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.games_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.games_loading_image, "field 'mLoadingImage'");
        target.mLoadingImage = finder.castView(view, R.id.games_loading_image, "field 'mLoadingImage'");
        view = finder.findRequiredView(source, R.id.games_bottom_sheet, "field 'mBottomSheet'");
        // The bottom sheet is kept as a plain View, so no cast is needed.
        target.mBottomSheet = view;
        view = finder.findRequiredView(source, R.id.content_scroll_view, "field 'mRefreshLayout'");
        // The id content_scroll_view is bound to a SwipeRefreshLayout field, so the view in the
        // layout must be of that type or the cast throws.
        target.mRefreshLayout = finder.castView(view, R.id.content_scroll_view, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.game_tag, "field 'mGamesTag'");
        target.mGamesTag = finder.castView(view, R.id.game_tag, "field 'mGamesTag'");
        view = finder.findRequiredView(source, R.id.friend_tag, "field 'mFriendTag' and method 'ClickFriendTag'");
        target.mFriendTag = finder.castView(view, R.id.friend_tag, "field 'mFriendTag'");
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap toggles the friend tag only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ClickFriendTag();
            }
        });
        view = finder.findRequiredView(source, R.id.games_bottom_action_bar, "method 'clickBottomBar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBottomBar();
            }
        });
        view = finder.findRequiredView(source, R.id.games_button, "method 'slideGamesSelection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.slideGamesSelection();
            }
        });
        // Any tap on the content container calls hideBottomSheet, which closes the games sheet
        // only if it is open.
        view = finder.findRequiredView(source, R.id.content, "method 'hideBottomSheet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideBottomSheet();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared; the click listeners stay on the views.
        target.mRecyclerView = null;
        target.mLoadingImage = null;
        target.mBottomSheet = null;
        target.mRefreshLayout = null;
        target.mGamesTag = null;
        target.mFriendTag = null;
    }
}
