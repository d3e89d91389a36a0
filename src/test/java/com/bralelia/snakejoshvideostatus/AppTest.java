/*
 * Robolectric tests of app-wide behaviour: the manifest's launcher and Application class,
 * StartActivity's countdown, the interstitial helper's load, show and reload cycle against the
 * stubbed ad SDK, the connectivity check with its dialog, and the grid layout manager. Each test
 * builds its own activity. The main looper is idled by hand wherever posted work must run before
 * an assertion.
 */
package com.bralelia.snakejoshvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.snakejoshvideostatus.netutils.AndroidSnakeVideoGlobalElements;
import com.bralelia.snakejoshvideostatus.support.AndroidSnakeVideoNpaGridLayoutManager;
import com.facebook.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The README's start: the launcher that the manifest names, with its Application. */
    @Test
    public void startsLauncherWithItsApplication() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AndroidSnakeVideoGlobalElements);
        // The launch intent resolves from the manifest's MAIN/LAUNCHER filter; with no such filter
        // it is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so isFinishing being false means the launcher did
        // not close itself at once.
        assertFalse(Robolectric.buildActivity(MainActivity.class, launch).setup().get().isFinishing());
    }

    @Test
    public void countdownTicksFrom72SecondsToFinish() {
        // The first tick comes as soon as onCreate returns, before any time has passed.
        Activity start = Robolectric.buildActivity(StartActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = start.findViewById(R.id.your_textview_id);
        // With 72 seconds left the text reads 0:0:1:12, that is one minute and twelve seconds in
        // its last two fields.
        assertEquals("0:0:1:12", text.getText().toString());
        // idleFor advances the paused looper's clock by 72 seconds and runs every delayed tick due
        // by then, so the timer reaches its finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(72));
        assertEquals("Finish!", text.getText().toString());
    }

    @Test
    public void interstitialLoadsThenShowsAndAsksForTheNextWhenDismissed() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the static ad means the first call must create and load one instead of showing
        // one, so adShown stays false.
        FB_Google_Intertitial.interstitialAd = null;
        FB_Google_Intertitial.showInterstitial(activity);
        assertFalse(FB_Google_Intertitial.adShown);
        InterstitialAd first = FB_Google_Intertitial.interstitialAd;

        // The second call finds the ad that the first call loaded and shows it; with the stub SDK
        // that ad is a Dialog, which is why getLatestDialog finds it.
        FB_Google_Intertitial.showInterstitial(activity);
        assertTrue(FB_Google_Intertitial.adShown);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        // Dismissing the dialog reaches the stub's onInterstitialDismissed. The test expects a new
        // ad object that reports loaded at once, because the stub's loadAd needs no network.
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FB_Google_Intertitial.dismissed);
        assertNotSame(first, FB_Google_Intertitial.interstitialAd);
        assertTrue(FB_Google_Intertitial.interstitialAd.isAdLoaded());
    }

    @Test
    public void isConnectedFollowsTheActiveNetworkAndTheDialogCloses() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // By default Robolectric's connectivity shadow reports an active, connected network.
        assertTrue(AndroidSnakeVideoGlobalElements.isConnected(activity));
        // A null active network info is how the test takes the device offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AndroidSnakeVideoGlobalElements.isConnected(activity));

        AndroidSnakeVideoGlobalElements.showNoInternetDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(dialog).getTitle().toString());
        assertEquals("Please check your internet connection ..", shadowOf(dialog).getMessage().toString());
        // Idling after the click lets the button's posted dismissal run before isShowing is
        // checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gridLaysItemsOutInSpanCountColumns() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Three spans in a 300 px wide list make each column 100 px wide.
        AndroidSnakeVideoNpaGridLayoutManager grid = new AndroidSnakeVideoNpaGridLayoutManager(activity, 3);
        assertFalse(grid.supportsPredictiveItemAnimations());
        list.setLayoutManager(grid);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(activity);
                // Each cell is 100 px high; the grid replaces the MATCH_PARENT width with its
                // column width of 100 px.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 7; }
        });
        // A height of 1000 px holds all three rows of the seven items, so every position is laid
        // out and findViewByPosition never returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);

        for (int i = 0; i < 7; i++) {
            View cell = grid.findViewByPosition(i);
            // Item 4, for example, falls in column 4 % 3 = 1 and row 4 / 3 = 1, so its left and
            // top are both 100; item 6 sits at left 0, top 200.
            assertEquals(i % 3 * 100, cell.getLeft());
            assertEquals(i / 3 * 100, cell.getTop());
        }
    }
}
