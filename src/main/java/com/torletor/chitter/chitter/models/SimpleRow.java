package com.torletor.chitter.chitter.models;

/**
 * One row of a small menu: its text and the drawable resource of its icon.
 */
public class SimpleRow {

    private final String mText;
    private final int mIcon;

    public SimpleRow(String text, int icon) {
        mText = text;
        mIcon = icon;
    }

    public String getText() {
        return mText;
    }

    public int getIcon() {
        return mIcon;
    }
}
