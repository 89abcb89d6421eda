/*
 * Builds one list row by inflating the "ga_appitem" layout and exposing its icon and name views so
 * that callers can fill them in.
 */
package cn.ralvotor.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AppItemView extends LinearLayout
{
    final HoldApp app;
    public TextView name;
    public ImageView icon;
    
    LayoutInflater inflater;
    
    public AppItemView(HoldApp app, Context context)
    {
        super(context);
        this.app = app;
        inflater = LayoutInflater.from(context);
        
        // The layout is inflated with a null root, so the layout params from its XML root are not
        // applied; the params passed to addView below set the size instead.
        View view = inflater.inflate(
                ResourceUtils.getLayoutId(app, "ga_appitem"), null);
        // The ids are resolved by name through ResourceUtils and not through generated R
        // constants.
        icon = (ImageView)view.findViewById(ResourceUtils.getId(app, "ImageViewAppIcon"));
		name = (TextView) view
				.findViewById(ResourceUtils.getId(app, "TextViewAppname"));
        // Full width and content height let each row span the list while its height follows the
        // inflated content.
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
