/*
 * Holds a row's child views in the view tag, so AppListAdapter does not have to look them up
 * again.
 */
package cn.ralvotor.download;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemHolder {
	ImageView icon;
	LinearLayout layout;
	TextView descView;
	TextView nameView;
	TextView sizeView;
}
