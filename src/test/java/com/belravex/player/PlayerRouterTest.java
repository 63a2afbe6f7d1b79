/*
 * Checks that a player requested as THRID_PARTY_PLAYER comes back as a NATIVE_PLAYER. That player
 * draws into a SurfaceView it places in the given container, plays a URL the shadow media player
 * knows, and follows pause and resume. Switching its type must replace the surface with a
 * VideoView, and release must empty the container. Message ids the player reports through its
 * listener are recorded in arrival order, so the test can check both which ids arrive and their
 * sequence.
 */
package com.belravex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.belravex.f.player.PlayerEventListener;
import com.sdk.video.core.view.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerRouterTest {
    /**
     * Message ids from the listener's sendMessage, in arrival order; the test reads only their
     * presence and positions, e.g. whether 112 came before 106.
     */
    final List<Integer> events = new ArrayList<Integer>();

    interface Check {
        boolean done();
    }

    /**
     * Runs queued main-looper tasks every 10 ms until check.done() is true or 5000 ms of wall time
     * pass, then asserts the check, so a timeout fails the test instead of hanging it. The
     * condition is tested before each idle, so a check that is already true returns without
     * running the looper.
     */
    void waitFor(Check check) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !check.done() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.done());
    }

    @Test
    public void routerFallsBackToTheSystemEngineAndDrivesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        String url = "http://127.0.0.1/movie.mp4";
        // Registers a 60000 ms duration for exactly this URL with the shadow media player; the
        // getDuration assert below reads that number back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        final Player player = PlayerFactory.createPlayer(PlayerType.THRID_PARTY_PLAYER, activity, container,
                new PlayerEventListener() {
                    public void sendMessage(int msgId, Bundle data) {
                        events.add(msgId);
                    }
                }, null);

        assertEquals(PlayerType.NATIVE_PLAYER, player.getPlayerType());
        // The fallback engine is expected to have added its SurfaceView as the container's first
        // child by the time createPlayer returns.
        SurfaceView surface = (SurfaceView) container.getChildAt(0);
        player.attachActivity(activity);
        player.setDataSourceAndPlay(url, null, 0);
        // Robolectric never creates surfaces on its own, so after play is requested every
        // registered surfaceCreated callback is called by hand; message 106 is then awaited.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        waitFor(new Check() {
            public boolean done() {
                return events.contains(106);
            }
        });
        // The recorded order must have message 112 ahead of message 106.
        assertTrue(events.indexOf(112) < events.indexOf(106));
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());

        player.pause();
        waitFor(new Check() {
            public boolean done() {
                return !player.isPlaying();
            }
        });
        player.resume();
        waitFor(new Check() {
            public boolean done() {
                return player.isPlaying();
            }
        });

        // The engine type is switched in place on the same player: the new VideoView must be the
        // container's last child and the old SurfaceView must be gone.
        assertTrue(player.switchPlayerType(PlayerType.SOHU_ONLY_PLAYER));
        assertEquals(PlayerType.SOHU_ONLY_PLAYER, player.getPlayerType());
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof VideoView);
        assertFalse(container.indexOfChild(surface) >= 0);
        // release must take out every view the player added, leaving the container with no
        // children.
        player.release();
        assertEquals(0, container.getChildCount());
    }
}
