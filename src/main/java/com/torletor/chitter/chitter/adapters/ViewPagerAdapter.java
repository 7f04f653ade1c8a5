/*
 * Supplies the main screen's tab fragments and tab icons. getItem and getTabView both choose by
 * comparing the position with MainActivity's tab constants, and any other position gets the
 * profile fragment and the fourth icon. Page titles are empty, so each tab shows only the icon
 * view from getTabView. The tab count comes from the constructor and from setCount, which notifies
 * the pager so it rebuilds its pages.
 */
package com.torletor.chitter.chitter.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.views.MainActivity;
import com.torletor.chitter.chitter.views.fragments.BaseFragment;
import com.torletor.chitter.chitter.views.fragments.BasePostListFragment;
import com.torletor.chitter.chitter.views.fragments.MyLikesFragment;
import com.torletor.chitter.chitter.views.fragments.NotificationFragment;
import com.torletor.chitter.chitter.views.fragments.ProfileFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private int mTabCount;
    private Context mContext;

    /**
     * Indexed 0 to 3 in the order getTabView uses: HOME, CHATS, NOTIFICATIONS, then any other
     * position.
     */
    private int[] icons = {R.drawable.fire_tab, R.drawable.chat_tab, R.drawable.notifications_tab, R.drawable.profile_tab};

    public ViewPagerAdapter(FragmentManager fm, int count, Context context) {
        super(fm);
        mContext = context;
        this.mTabCount = count;
    }

    public int getDrawableId(int pos) {
        // Indexes the array directly, so only 0 to 3 are valid. Unlike getTabView, it does not go
        // through the MainActivity constants.
        return icons[pos];
    }


    @Override
    public Fragment getItem(int position) {
        BaseFragment tab;
        if (position == MainActivity.HOME) {
            // A new fragment is built on each call. The pager asks for one only when it holds no
            // fragment for that position.
            tab = new BasePostListFragment();
        } else if (position == MainActivity.CHATS) {
            tab = new MyLikesFragment();
        } else if (position == MainActivity.NOTIFICATIONS) {
            tab = new NotificationFragment();
        } else {
            tab = new ProfileFragment();
        }
        return tab;
    }

    public View getTabView(int position) {

        int img = 0;
        if (position == MainActivity.HOME) {
            img = icons[0];
        } else if (position == MainActivity.CHATS) {
            img = icons[1];
        } else if (position == MainActivity.NOTIFICATIONS) {
            img = icons[2];
        } else {
            img = icons[3];
        }

        // Inflated without a parent; the caller places the returned view in its tab.
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_custom, null);
        ImageView imgTab = (ImageView) v.findViewById(R.id.imageViewTab);
        imgTab.setImageResource(img);
        return v;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        return mTabCount;
    }

    public void setCount(int count) {
        mTabCount = count;
        notifyDataSetChanged();
    }
}
