/*
 * Checks InfoActivity in three cases: a url extra loaded from a local image host, an empty intent
 * that shows the screen's own picture with an earning button, and a url that fails to load. open
 * sets the component on the given intent, so tests supply only extras. Each test waits until the
 * SubsamplingScaleImageView reports a source size, or until the loading dialog closes.
 */
package com.alvatix.juxiangyou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.ui.invite.InviteActivity;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class InfoActivityTest extends ServerTest {

    private InfoActivity open(Intent intent) {
        // setClass fills in the component, so callers pass intents that carry only extras.
        return Robolectric.buildActivity(InfoActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), InfoActivity.class)).setup().get();
    }

    @Test
    public void showsImageFromExtraAndOffersInvite() throws Exception {
        // the image host: serves one 300x500 PNG
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300x500 PNG, so the loaded source size can be checked exactly.
        ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        host.createContext("/promo.png", ex -> {
            // The content length is the exact byte count of the PNG, so the client reads the whole
            // body.
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        host.start();
        try {
            InfoActivity activity = open(new Intent().putExtra("url", "http://localhost:" + host.getAddress().getPort() + "/promo.png")
                    .putExtra("type", 1).putExtra("title", "邀请有礼"));
            SubsamplingScaleImageView image = activity.findViewById(R.id.scaleImageView);
            // getSWidth stays 0 until the image has decoded, so a positive value marks the load as
            // done.
            waitUntil(() -> image.getSWidth() > 0);
            assertEquals(500, image.getSHeight());
            assertEquals("邀请有礼 | 去邀请 |", texts(activity));
            activity.findViewById(R.id.tv_ok).performClick();
            assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // After starting the invite screen, this screen closes itself.
            assertTrue(activity.isFinishing());
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void emptyBundleShowsItsOwnPictureAndOffersEarning() {
        InfoActivity activity = open(new Intent());
        SubsamplingScaleImageView image = activity.findViewById(R.id.scaleImageView);
        // Both must hold: the picture has a size and no loading dialog is still showing.
        waitUntil(() -> image.getSWidth() > 0 && loadingDialogs() == 0);
        assertEquals("天天任务 | 去赚钱 |", texts(activity));
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(MoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureThatFailsClosesTheLoadingDialog() {
        // While the server lock is held the picture request stays unanswered, so the loading
        // dialog can be seen while it is open.
        InfoActivity activity = whileServerWaits(() -> {
            InfoActivity opened = open(new Intent().putExtra("url", ApiClient.BASE_URL + "/no-such-picture.png"));
            assertEquals(1, loadingDialogs());
            return opened;
        });
        // Once the lock is released the failing answer comes through, and the dialog must close on
        // that path too.
        waitUntil(() -> loadingDialogs() == 0);
        // A width of 0 shows that no image was decoded.
        assertEquals(0, ((SubsamplingScaleImageView) activity.findViewById(R.id.scaleImageView)).getSWidth());
    }
}
