/*
 * Shows notifications from NotificationListHandler, fetched by getNotifications with the profile
 * token, through the base list flow without a subclass header or footer. Event-bus subscriptions
 * redraw it. UpdateNotificationTab refreshes only the adapter, while RefreshNotificationList
 * reruns setFromHandler. RemoveDeletedNotification sends a server delete and updates the handler
 * at once.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.view.View;
import android.widget.ListView;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.NotificationAdapter;
import com.torletor.chitter.chitter.events.RefreshNotificationList;
import com.torletor.chitter.chitter.events.RemoveDeletedNotification;
import com.torletor.chitter.chitter.events.UpdateNotificationTab;
import com.torletor.chitter.chitter.handlers.NotificationListHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.services.RestClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationFragment extends ListFragment<ArrayList<Notification>> {

	boolean mIsVisible = false;

	@Override protected View getEmptyListView() {
		return View.inflate(getActivity(), R.layout.header_empty_notifications, null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Subscribe
	public void newNotification(UpdateNotificationTab action){ refreshListAdapter(); }

	/**
	 * Only the adapter's rows change here; the status rows keep their state.
	 */
	protected void refreshListAdapter(){
		mAdapter.refreshWith(getListHandler().getObjects());
	}

	@Override
	public ListView getListView() {
		return (ListView) mRootView.findViewById(R.id.notificationList);
	}

	@Override
	protected NotificationListHandler getListHandler() {
		return NotificationListHandler.getInstance();
	}

	@Override
	protected int getLayoutId() { return R.layout.fragment_notifications; }

	@Override
	public Observable<ArrayList<Notification>> getObservable() {
		return RestClient.getEndpoints().getNotifications(mProfileHandler.getToken());
	}

	@Override
	protected NotificationAdapter getAdapter() {
		// The adapter starts with the handler's objects, cast to ArrayList, so that list must be
		// an ArrayList.
		return new NotificationAdapter(getActivity(), mProfileHandler,
				(ArrayList<Notification>) getListHandler().getObjects());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// True only when the fragment is visible and the hint says it is shown to the user.
		mIsVisible = (isVisible() && isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Subscribe
	public void refreshNotificationList(RefreshNotificationList action) {
		setFromHandler();
	}

	@Subscribe
	public void deleteNotification(RemoveDeletedNotification action) {
		// An event with no action or no ID is ignored, so no request is sent.
		if (action != null && action.getID() != null) {
			RestClient.getEndpoints()
					.deleteNotification(mProfileHandler.getToken(), action.getID())
					.subscribeOn(Schedulers.io()) // run on background thread
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> {}, e -> RestHandler.error(getActivity(), e));

			// The server delete runs on an io thread and is not awaited; only a failure is
			// reported. The item is marked deleted locally at once and setEmptyIfAllDeleted is
			// applied before the view is redrawn.
			getListHandler().setDeleted(action.getID());
			getListHandler().setEmptyIfAllDeleted();
			setFromHandler();
		}
	}
}
