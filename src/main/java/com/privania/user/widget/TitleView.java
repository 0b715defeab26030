package com.privania.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privania.user.R;

/**
 * The title bar the wrapper activities put above their content: back icon on the left, title in
 * the centre, an optional text button on the right. The checked-in TitleView_ViewBinding binds
 * the five views.
 */
public class TitleView extends RelativeLayout {

    public TextView title_tv_left;
    public TextView title_tv_right;
    public TextView title_tv_center;
    public ImageView title_iv_left;
    public ImageView title_iv_right;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the binding looks up its ids.
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        // The five public fields are null until this binding has run.
        new TitleView_ViewBinding<>(this, this);
    }

    public TitleView setCenterText(String text) {
        title_tv_center.setText(text);
        return this;
    }

    /**
     * Shows the right-hand text button with this text.
     */
    public TitleView setRightText(String text) {
        title_tv_right.setText(text);
        // Nothing in this class hides the button again once it is shown.
        title_tv_right.setVisibility(View.VISIBLE);
        return this;
    }
}
