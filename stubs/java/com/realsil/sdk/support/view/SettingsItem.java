/*
 * Stand-in for the vendor support library's settings row (the vendor OTA SDK is not served):
 * a clickable row with a title and a subtitle whose text and colour the screens set.
 */
package com.realsil.sdk.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.realsil.ota.R;

public class SettingsItem extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;

    public SettingsItem(Context context) {
        this(context, null);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.rtk_settings_item, this, true);
        titleView = findViewById(R.id.settings_item_title);
        subTitleView = findViewById(R.id.settings_item_sub_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);
        titleView.setText(a.getText(R.styleable.SettingsItem_itemTitle));
        setSubTitle(a.getText(R.styleable.SettingsItem_itemSubTitle));
        a.recycle();
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getSubTitle() {
        return subTitleView.getText();
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(subTitle == null || subTitle.length() == 0 ? GONE : VISIBLE);
    }

    public void setSubTitle(@StringRes int resId) {
        setSubTitle(getContext().getText(resId));
    }

    @ColorInt
    public int getSubTextColor() {
        return subTitleView.getCurrentTextColor();
    }

    public void setSubTextColor(@ColorInt int color) {
        subTitleView.setTextColor(color);
    }
}
