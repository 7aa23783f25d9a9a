/*
 * Extends the shared test server for screens that load page images. Every path under /img/ gets
 * the same PNG, and other calls are answered from replies by their last path segment. The saved
 * login is written before each test. Subclasses build JSON replies with json() and count fetches
 * with calls().
 */
package com.allelia.app.mark;

import android.content.Context;

import com.allelia.app.mark.utils.SpUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The test server with page images (a 200x100 PNG for any path under /img/) and a portal
 * teacher's saved login (version 1, teacher t1, lsd L1, project p1).
 */
public abstract class PortalServerTest extends ServerTest {

    /**
     * Encoded once and kept across tests, because every image reply uses the same bytes.
     */
    static byte[] png;

    @Override
    @Before
    public void startServer() throws IOException {
        // In JUnit 4 an overriding @Before method hides the parent's one, so the parent's setup is
        // called here explicitly. That setup creates and starts the server that this method then
        // re-dispatches.
        super.startServer();
        if (png == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", out);
            png = out.toByteArray();
        }
        // Replaces the parent's dispatcher. Requests are still recorded first, so sent() and
        // calls() also see the image fetches.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                if (path.startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().write(png));
                }
                String body = replies.get(path.substring(path.lastIndexOf('/') + 1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        useServer("/mark");
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "usermark", "vertion_type", 1);
        SpUtils.put(app, "usermark", "teacherid", "t1");
        SpUtils.put(app, "usermark", "lsd", "L1");
        SpUtils.put(app, "usermark", "projectid", "p1");
    }

    /** JSON written with ' for ", and BASE for this server's address. */
    String json(String s) {
        // For example, {'flag':'1'} becomes {"flag":"1"}, and 'BASE/img/p1.png' becomes the server
        // address followed by /img/p1.png.
        return s.replace('\'', '"').replace("BASE", base());
    }

    /**
     * Counts the recorded requests whose path ends with pathEnd, so calls("/img/p1.png") is 1
     * after a single fetch of that page.
     */
    int calls(String pathEnd) {
        int n = 0;
        for (RecordedRequest r : requests) {
            n += r.getPath().endsWith(pathEnd) ? 1 : 0;
        }
        return n;
    }
}
