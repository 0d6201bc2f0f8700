/*
 * Feeds TYHttp.Post fixed response bodies from an in-process HttpServer on a loopback port and
 * checks which onNetListener callback each body produces. Each body is appended to bodies and
 * served at the path equal to its index, so one server covers any number of cases. Calls records
 * each callback as one text line. post() waits for the first callback and then briefly for any
 * extra one, so a test can assert that exactly one arrived. A second test posts to a port that was
 * just closed to get a connection failure.
 */
package com.sdk.tysdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The {code, msg, data} envelope to onNetListener mapping, against a local server answering fixed bodies. */
@RunWith(RobolectricTestRunner.class)
public class TYHttpTest {
    /**
     * The same literal loopback address is used for binding and for building URLs, so the two
     * always match.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private HttpServer server;
    /** The server answers path /i with bodies.get(i). */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    /** Records every callback as one line. */
    private static final class Calls implements onNetListener {
        final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

        private void error(String kind, OnetError e) {
            lines.add(kind + " " + e.getCode() + " " + e.getMsg());
        }

        @Override public void getSuccess(String json) { lines.add("getSuccess " + json); }
        @Override public void getError(OnetError e) { error("getError", e); }
        @Override public void getNull() { lines.add("getNull"); }
        @Override public void parseError() { lines.add("parseError"); }
        @Override public void afterParse(OnetBean bean) { lines.add("afterParse"); }
        @Override public void needBindPhone(OnetError e) { error("needBindPhone", e); }
        @Override public void interfaceOverdue(OnetError e) { error("interfaceOverdue", e); }
        @Override public void needLoginOverdue(OnetError e) { error("needLoginOverdue", e); }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port; url() reads the chosen port back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // A request for "/3" becomes "3" after the leading slash is cut, and is answered with
            // bodies.get(3).
            byte[] body = bodies.get(Integer.parseInt(ex.getRequestURI().getPath().substring(1))).getBytes(StandardCharsets.UTF_8);
            // Drains the posted form before answering.
            ex.getRequestBody().readAllBytes();
            // The length is the UTF-8 byte count, which can differ from the character count.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Posts and returns the callbacks made; waits for the first, then a little longer for any second one. */
    private static List<String> post(String url) throws InterruptedException {
        Calls calls = new Calls();
        Map<String, Object> form = new HashMap<>();
        form.put("data", "x");
        TYHttp.Post(url, form, calls);
        // Allows up to 10 s for the first callback. The extra 150 ms catches a second callback,
        // which would break the exactly-one assertion. A copy is returned so later callbacks
        // cannot change it.
        long end = System.currentTimeMillis() + 10000;
        while (calls.lines.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(150);
        return new ArrayList<>(calls.lines);
    }

    private String url(String body) {
        bodies.add(body);
        // After the add, the new body's index is size - 1, so the first body is served at "/0".
        return "http://" + LOOPBACK + ":" + server.getAddress().getPort() + "/" + (bodies.size() - 1);
    }

    @Test
    public void eachAnswerGivesExactlyOneCallback() throws Exception {
        // Insertion order keeps the cases in the listed sequence. Code 200 passes object or string
        // data as text, and empty or null data gives getNull. 400 gives getError with its code and
        // msg. 1001, 1002 and 1003 each have their own callback. A non-JSON body or one without a
        // code gives parseError.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":[1,\"b\"]}}", "getSuccess {\"a\":[1,\"b\"]}");
        expected.put("{\"code\":200,\"msg\":\"ok\",\"data\":\"tok\"}", "getSuccess tok");
        expected.put("{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}", "getNull");
        expected.put("{\"code\":200,\"msg\":\"ok\",\"data\":null}", "getNull");
        expected.put("{\"code\":400,\"msg\":\"bad\",\"data\":null}", "getError 400 bad");
        expected.put("{\"code\":1001,\"msg\":\"expired\"}", "needLoginOverdue 1001 expired");
        expected.put("{\"code\":1002,\"msg\":\"phone\"}", "needBindPhone 1002 phone");
        expected.put("{\"code\":1003,\"msg\":\"old\"}", "interfaceOverdue 1003 old");
        expected.put("<html>busy</html>", "parseError");
        expected.put("{\"msg\":\"no code\"}", "parseError");
        for (Map.Entry<String, String> e : expected.entrySet()) {
            // The body is used as the assertion message, so a failure names the case.
            assertEquals(e.getKey(), List.of(e.getValue()), post(url(e.getKey())));
        }
    }

    @Test
    public void networkFailureIsGetErrorMinusOne() throws Exception {
        int closedPort;
        // Binding to port 0 and then closing leaves a port with no listener, so the connection is
        // refused. That failure must arrive as a single getError with code -1.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        List<String> calls = post("http://" + LOOPBACK + ":" + closedPort + "/x");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("getError -1 "));
    }
}
