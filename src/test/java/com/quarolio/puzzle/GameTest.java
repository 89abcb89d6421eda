/*
 * Tests the menu screen, its gallery, buttons, banner and push-service start, then the finish
 * screen and the play clock. Screens are driven with Robolectric controllers, and each screen
 * change is read back as the next started intent, whose class and extras must match. The menu's
 * analytics tag and the ActivityManager shadow show what happens on pause and when the push
 * service already runs.
 */
package com.quarolio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvotor.ad.BannerAdView;
import cn.ralvotor.download.AdPushSev;
import cn.ralvotor.download.AppListActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The menu, its gallery and buttons, the finish screen and the clock's format. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one started intent, asserts its class and returns it for checks on its
     * extras.
     */
    private static Intent started(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void menuShowsImagesButtonsAndBannerAndStartsPushService() throws Exception {
        // setup runs create, start and resume, so the resume is logged before pause below.
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen menu = controller.get();
        Gallery gallery = (Gallery) menu.findViewById(R.id.gallery);
        // The gallery holds one item per file under assets/imgs.
        assertEquals(menu.getAssets().list("imgs").length, gallery.getAdapter().getCount());
        assertEquals("New Game", text(menu, R.id.newBtn));
        assertEquals("More", text(menu, R.id.moreBtn));
        assertEquals("Exit", text(menu, R.id.exitBtn));
        assertTrue(((LinearLayout) menu.findViewById(R.id.adLay)).getChildAt(0) instanceof BannerAdView);
        // On setup the menu starts AdPushSev when it is not already running.
        assertEquals(AdPushSev.class.getName(),
                shadowOf(menu).getNextStartedService().getComponent().getClassName());
        controller.pause();
        // Both lines go under the analytics tag, resume first, then pause.
        assertEquals("resume " + MainScreen.class.getName(), ShadowLog.getLogsForTag("analytics").get(0).msg);
        assertEquals("pause " + MainScreen.class.getName(), ShadowLog.getLogsForTag("analytics").get(1).msg);
    }

    @Test
    public void menuLeavesARunningPushServiceAlone() {
        Context app = RuntimeEnvironment.getApplication();
        RunningServiceInfo running = new RunningServiceInfo();
        running.service = new ComponentName(app, AdPushSev.class);
        // The shadow ActivityManager reports AdPushSev as running, so the menu must start no
        // second copy.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        MainScreen menu = Robolectric.setupActivity(MainScreen.class);
        assertNull(shadowOf(menu).getNextStartedService());
    }

    @Test
    public void menuButtonsAndGalleryStartTheirScreens() {
        MainScreen menu = Robolectric.setupActivity(MainScreen.class);
        menu.findViewById(R.id.newBtn).performClick();
        Intent newGame = started(menu, Puzzle.class);
        // New Game starts Puzzle on image 0 with the very bitmap the menu holds.
        assertSame(menu.bitmaps.get(0), newGame.getParcelableExtra("img"));
        assertEquals(0, newGame.getIntExtra("currentPosition", -1));

        Gallery gallery = (Gallery) menu.findViewById(R.id.gallery);
        // Tapping gallery position 2 starts Puzzle on image 2.
        gallery.performItemClick(null, 2, 2);
        Intent picked = started(menu, Puzzle.class);
        assertSame(menu.bitmaps.get(2), picked.getParcelableExtra("img"));
        assertEquals(2, picked.getIntExtra("currentPosition", -1));

        menu.findViewById(R.id.moreBtn).performClick();
        started(menu, AppListActivity.class);
        menu.findViewById(R.id.exitBtn).performClick();
        assertTrue(menu.isFinishing());
    }

    private static GameFinish finish(int position) {
        // The finish screen gets fixed stats: 18 pieces home, 7 moves, time 01:05.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameFinish.class)
                .putExtra("currentPosition", position).putExtra("completeStep", 18)
                .putExtra("moveStep", 7).putExtra("time", "01:05");
        return Robolectric.buildActivity(GameFinish.class, intent).setup().get();
    }

    @Test
    public void finishShowsNextImageAndInfoAndItsButtonsLeave() {
        GameFinish finish = finish(0);
        assertEquals(1, finish.nextPosition);
        assertSame(finish.images.get(1),
                ((BitmapDrawable) ((ImageView) finish.findViewById(R.id.img_next)).getDrawable()).getBitmap());
        // The info line orders the extras as time, moves, then pieces home.
        assertEquals("Time 01:05, moves 7, pieces home 18", text(finish, R.id.txt_info));
        finish.findViewById(R.id.btn_next).performClick();
        Intent next = started(finish, Puzzle.class);
        assertSame(finish.images.get(1), next.getParcelableExtra("img"));
        assertEquals(1, next.getIntExtra("currentPosition", -1));
        // Next starts Puzzle on the following image and closes this screen.
        assertTrue(finish.isFinishing());

        GameFinish last = finish(finish.images.size() - 1);
        // From the last image the next position wraps round to 0.
        assertEquals(0, last.nextPosition);
        // Back returns to the menu and closes this screen.
        last.findViewById(R.id.btn_back).performClick();
        started(last, MainScreen.class);
        assertTrue(last.isFinishing());
    }

    @Test
    public void clockShowsMinutesAndSeconds() {
        // The activity is built without create; only its timeText field is read.
        Puzzle puzzle = Robolectric.buildActivity(Puzzle.class).get();
        UseTimeHandler clock = new UseTimeHandler(puzzle);
        // 125 s is 2 min 5 s, shown 02:05, and 610 s is 10 min 10 s, shown 10:10, so minutes and
        // seconds are both zero-padded to two digits.
        for (long seconds : new long[] {125, 610}) {
            Bundle data = new Bundle();
            data.putLong("useTime", seconds);
            Message msg = Message.obtain();
            msg.setData(data);
            clock.handleMessage(msg);
            assertEquals(seconds == 125 ? "02:05" : "10:10", puzzle.timeText);
        }
    }
}
