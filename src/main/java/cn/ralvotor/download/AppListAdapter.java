/*
 * Binds app rows for AppListActivity. Each position takes its name, size, description and icon
 * from parallel arrays and a list. Rows alternate between two background drawables. Row views are
 * recycled through an ItemHolder kept in the view tag, so the child lookups run only when a row is
 * first inflated.
 */
package cn.ralvotor.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class AppListAdapter extends BaseAdapter {

	private Drawable greenBackground;

	private LayoutInflater inflater;

	private Drawable normalBackground;

	private Context context;

	private String[] names;

	private String[] sizes;

	private String[] descriptions;

	/**
	 * A raw list of Bitmaps matched to names by index; an entry is null where ResourceUtils could
	 * not decode the image.
	 */
	private ArrayList icons;

	public AppListAdapter(Context context, String[] names, String[] sizes,
			String[] descriptions, ArrayList icons) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.normalBackground = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context, "item_cany_btn_a"));
		this.greenBackground = context.getResources().getDrawable(
				ResourceUtils.getDrawableId(context, "item_green_btn_b"));

		this.names = names;
		this.sizes = sizes;
		this.descriptions = descriptions;
		this.icons = icons;
	}

	@Override
	public final int getCount() {
		// The row count follows the length of names, and falls back to 8 when names is null.
		return this.names != null ? this.names.length : 8;
	}

	@Override
	public final Object getItem(final int index) {
		// Both the item and its id are simply the row position.
		return index;
	}

	@Override
	public final long getItemId(final int index) {
		return index;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup parent) {
		ItemHolder itemHolder = null;
		if (view == null) {
			// Inflating with a null parent means the layout parameters on the row's root are not
			// applied from a parent.
			view = this.inflater.inflate(ResourceUtils.getLayoutId(context,
					"ga_item_app_line"), null);

			itemHolder = new ItemHolder();

			itemHolder.layout = ((LinearLayout) view
					.findViewById(ResourceUtils.getId(context, "item_layout")));

			itemHolder.icon = ((ImageView) view
					.findViewById(ResourceUtils.getId(context, "item_icon")));
			itemHolder.nameView = ((TextView) view
					.findViewById(ResourceUtils.getId(context, "item_name")));
			itemHolder.sizeView = ((TextView) view
					.findViewById(ResourceUtils.getId(context, "item_size")));
			itemHolder.descView = ((TextView) view
					.findViewById(ResourceUtils.getId(context, "item_dec")));

			view.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) view.getTag();
		}

		// Odd positions get the normal background and even ones the green background; for example,
		// row 0 is green and row 3 is normal.
		if ((position & 1) == 1) {
			itemHolder.layout.setBackgroundDrawable(this.normalBackground);
		} else {
			itemHolder.layout.setBackgroundDrawable(this.greenBackground);
		}

		// names, sizes, descriptions and icons must each hold at least position + 1 entries.
		itemHolder.nameView.setText(names[position]);
		itemHolder.sizeView.setText(sizes[position]);
		itemHolder.descView.setText(descriptions[position]);
		itemHolder.icon.setImageBitmap((Bitmap) this.icons.get(position));

		return view;
	}
}
