/*
 * A screen that lists games. It loads the layout, the app_good_names array, a fixed list of page
 * files and the asset icons into package-private fields, which GameListAdapter and
 * AppItemClickListener then read from this activity.
 */
package cn.ralvotor.download;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

public class HoldApp extends Activity {
	public GameListAdapter adapter;
	private AssetManager assets;
	String[] gameFiles;
	String[] goodNames;
	ArrayList icons;
	ListView listView;

	public HoldApp() {
		this.adapter = null;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int layoutId = ResourceUtils.getLayoutId(this, "ga_appview");
		// getIdentifier returns 0 for an unknown name, and in that case setContentView is skipped.
		if (layoutId > 0) {
			setContentView(layoutId);
		}

		assets = this.getAssets();

		goodNames = ResourceUtils.getStringArray(this,
				"app_good_names");

		// Nine page file names kept in this fixed order; other classes read them by position
		// through this field.
		gameFiles = new String[] { "game1.htm", "game6.htm", "game7.htm",
				"game3.htm", "game5.htm", "game19.htm", "game9.htm",
				"game2.htm", "game25.htm" };

		// Only PNGs from the icon asset folder are loaded, in listing order.
		icons = ResourceUtils.listPngBitmaps(assets, "icon");

		listView = (ListView) this.findViewById(ResourceUtils.getId(this, "AppViewList"));

		adapter = new GameListAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppItemClickListener(this));
		listView.setVisibility(View.VISIBLE);
	}
}
