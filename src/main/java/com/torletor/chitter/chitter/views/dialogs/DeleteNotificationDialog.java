/*
 * Asks the user to confirm removing a notification. On OK it posts a RemoveDeletedNotification
 * event carrying the notification's ID on the bus and then closes; No just closes. The dialog
 * makes no network call itself, so the bus event is its only effect.
 */
package com.torletor.chitter.chitter.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.events.RemoveDeletedNotification;
import com.torletor.chitter.chitter.models.Notification;
import com.torletor.chitter.chitter.services.BusProvider;

public class DeleteNotificationDialog extends Dialog {

    @Bind(R.id.dialog_title)
    protected TextView mTitle;

    private Notification mNotification;

    public DeleteNotificationDialog(Context activity, Notification notification) {
        super(activity);
        mNotification = notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Uses dialog_alert_delete, which needs only a title view. The fixed title text is set
        // once binding has filled mTitle.
        setContentView(R.layout.dialog_alert_delete);
        ButterKnife.bind(this);

        mTitle.setText(R.string.delete_notification);
    }

    @OnClick(R.id.okButton)
    protected void onClickYes() {
        // mNotification is read only when OK is tapped, so the notification passed to the
        // constructor must still be non-null at that point.
        BusProvider.getInstance().getBus().post(new RemoveDeletedNotification(mNotification.getID()));
        dismiss();
    }

    @OnClick(R.id.noButton)
    protected void onClickNo() {
        dismiss();
    }

    public static void showDialog(Activity activity, Notification notification) {
        DeleteNotificationDialog dialog = new DeleteNotificationDialog(activity, notification);
        dialog.show();
    }

}
