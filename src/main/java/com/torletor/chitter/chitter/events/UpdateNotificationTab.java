/*
 * Carries one int count; the constructor always replaces the field's initial 0.
 */
package com.torletor.chitter.chitter.events;

public class UpdateNotificationTab {
    int mNew = 0;

    public UpdateNotificationTab(int New) {
        mNew = New;
    }

    public int getNew() {
        return mNew;
    }
}
