/*
 * Feeds HoldApp's game list to a ListView: one row per entry of gameFiles, each an AppItemView
 * showing the icon and name at that index, so icons and goodNames must be at least as long as
 * gameFiles.
 */
package cn.ralvotor.download;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class GameListAdapter extends BaseAdapter 
{
    final HoldApp app ;
    
    public GameListAdapter(HoldApp app)
    {
        this.app = app;
    }

    @Override
	public final int getCount()
	{
		return app.gameFiles.length;
	}

	@Override
	public final Object getItem(int position)
	{
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View root, ViewGroup parent)
	{

		View v = root;
		// A recycled row is reused as is; only its icon and name are reset.
		if (v == null) {
			v = new AppItemView(app, app.getApplicationContext());
		}
		((AppItemView) v).icon.setImageBitmap((Bitmap) app.icons.get(position));
		((AppItemView) v).name.setText(app.goodNames[position]);
		return v;
	}
}
