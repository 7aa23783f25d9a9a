/*
 * Shared setup for the tests that talk to a server. Each test fills replies, drives a screen, then
 * reads what was sent with sent() or waits on the screen with await(). Every request is recorded
 * in the order it arrives. The dispatcher runs on the server's thread while the tests read replies
 * and requests on theirs, so both are concurrent collections. A method with no reply gets a 404,
 * which tests use to make a call fail.
 */
package com.allelia.app.mark;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Base of the tests that talk to a server: a MockWebServer on this machine that answers each
 * call by its method name (the last part of the path) with the JSON put in {@link #replies},
 * and a wait that runs the main looper until the app has handled the reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MockWebServer server;
    /**
     * Keyed by method name, which is the text after the last slash of the path. A test may change
     * or remove entries between calls.
     */
    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Appended on the server's thread while tests iterate on theirs; a copy-on-write list lets
     * those loops run over a fixed snapshot.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // The network permissions the manifest asks for, granted as at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = replies.get(name(request));
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(body);
            }
        });
        // Port 0 lets the system choose a free port, which base() reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Points the app at this server as the address screen does for a school address. */
    protected void useServer(String path) {
        // prodUrl becomes path plus /MarkService/ and devUrl becomes path alone. Both cached
        // instances are cleared after the addresses change.
        ApiClient.prodUrl = base() + path + "/MarkService/";
        ApiClient.devUrl = base() + path;
        ApiClient.getInstance().clearInstance();
        ApiClient.getInstance().clearMarkService();
    }

    /** Runs the main looper until the condition holds, at most five seconds. */
    protected void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling runs the work the app posted to the main looper, such as handling a reply.
            // The short sleep gives the network threads time to deliver the next reply.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here once the five seconds have passed.
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app's call of the given method and returns the JSON it sent. */
    protected String sent(String method) {
        await(() -> find(method) != null);
        // The body is cloned so that reading it does not drain the recorded buffer; a later sent()
        // for the same method can read it again.
        return find(method).getBody().clone().readUtf8();
    }

    /**
     * Returns the latest matching request, or null while none has arrived, so after a repeated
     * call sent() sees the newest body.
     */
    private RecordedRequest find(String method) {
        RecordedRequest last = null;
        for (RecordedRequest r : requests) {
            if (name(r).equals(method)) {
                last = r;
            }
        }
        return last;
    }

    private static String name(RecordedRequest request) {
        String path = request.getPath();
        // For example, /mark/MarkService/login gives login.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
