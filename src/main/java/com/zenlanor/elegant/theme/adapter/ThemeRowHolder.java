package com.zenlanor.elegant.theme.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;

/** The views of one ThemeListAdapter row: three cells of preview, name, download area and frame. */
final class ThemeRowHolder {
    LinearLayout row;
    View leftItem, centerItem, rightItem;
    RecyclingImageView leftPreview, centerPreview, rightPreview;
    TextView leftName, centerName, rightName;
    RelativeLayout leftDownload, centerDownload, rightDownload;
    View leftFrame, centerFrame, rightFrame;
}
