/*
 * Butter Knife binder for LeaderboardPageActivity. The superclass binds CloseButtonActivity's
 * views first, then this class finds each of the four required views by id and casts it into the
 * matching field. unbind clears the same fields after the superclass unbinds.
 */
package com.torletor.chitter.chitter.leaderboard;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.CloseButtonActivity$$ViewBinder;

public class LeaderboardPageActivity$$ViewBinder<T extends LeaderboardPageActivity>
        extends CloseButtonActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Required lookup; the field description string is what Butter Knife reports if the id is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.lower_list_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.lower_list_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.leaderboard_main_content, "field 'mMainContent'");
        target.mMainContent = finder.castView(view, R.id.leaderboard_main_content, "field 'mMainContent'");
        view = finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'");
        // Assigned without a cast because the field is declared as a plain View.
        target.mLoadingImage = view;
        view = finder.findRequiredView(source, R.id.leaderboard_bottom_bar, "field 'mBottomBar'");
        target.mBottomBar = finder.castView(view, R.id.leaderboard_bottom_bar, "field 'mBottomBar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to views after unbinding.
        target.mRecyclerView = null;
        target.mMainContent = null;
        target.mLoadingImage = null;
        target.mBottomBar = null;
    }
}
