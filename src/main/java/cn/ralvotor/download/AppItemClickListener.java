/*
 * Opens the download screen for a tapped list row, passing the string from holdApp.gameFiles at
 * that row's position to DownloadActivity under the "APP_URL" extra.
 */
package cn.ralvotor.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener
{
    final HoldApp holdApp;
    
    AppItemClickListener(HoldApp holdApp)
    {
        this.holdApp = holdApp;
    }
    
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(holdApp, DownloadActivity.class);
        Bundle extras = new Bundle();
        // The row position indexes gameFiles directly, so the list's rows must be in the same
        // order as that array and no longer than it.
        extras.putString("APP_URL", holdApp.gameFiles[position]);
        intent.putExtras(extras);
        holdApp.startActivity(intent);
    }
}
