/*
 * An activity with no UI of its own that opens the package installer for an APK file passed in the
 * "apkfile" extra, then finishes straight away.
 */
package cn.ralvotor.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import java.io.File;

public class FileInstallActivity extends Activity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final Bundle extras = getIntent().getExtras();
		// Extras must be present; if "apkfile" is not a File, nothing is launched and the activity
		// just closes.
		if (extras.getSerializable("apkfile") instanceof File) {
			final Intent intent = new Intent();

			// NEW_TASK and REORDER_TO_FRONT bring an existing installer screen forward instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile((File) getIntent().getExtras().getSerializable("apkfile")),
					"application/vnd.android.package-archive");

			startActivity(intent);
		}
		// finish runs in every case, so this activity never stays on screen.
		finish();
	}
}
