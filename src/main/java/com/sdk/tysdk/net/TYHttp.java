/*
 * Sends a URL-encoded form POST on a new thread and routes the reply to exactly one onNetListener
 * method. Post starts the thread. post builds the body, writes it with a fixed length, rejects any
 * non-200 HTTP status and reads the reply as UTF-8. dispatch parses the code, msg and data
 * envelope and chooses a listener method by code. Transport failures of any kind reach getError
 * with code -1, and a malformed envelope reaches parseError.
 */
package com.sdk.tysdk.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.onNetListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：后台线程 POST 表单，按返回的 {code, msg, data} 回调 onNetListener（每次请求只回调一次）。
 * 回调运行在后台线程，调用方（HttpUtils）自己切回原线程。
 */
public final class TYHttp {
    /**
     * Envelope codes, not HTTP status, that dispatch maps to dedicated listener methods; any other
     * code goes to getError.
     */
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_LOGIN_OVERDUE = 1001;
    private static final int CODE_BIND_PHONE = 1002;
    private static final int CODE_INTERFACE_OVERDUE = 1003;
    /**
     * Applied to both connecting and reading, in milliseconds, so a stalled server fails after
     * about 15 seconds per phase.
     */
    private static final int TIMEOUT = 15000;

    private TYHttp() {
    }

    /**
     * Returns at once; the params map is iterated later on the worker thread, so it must not
     * change after this call.
     */
    public static void Post(final String url, final Map<String, Object> params, final onNetListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in post ends here as code -1 and skips dispatch, including a
                    // non-200 status, a timeout, a malformed URL or a null params map.
                    listener.getError(error(-1, "网络错误", url));
                    return;
                }
                dispatch(url, body, listener);
            }
        }).start();
    }

    private static String post(String url, Map<String, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Entries follow the map's iteration order. Example: a="x y" and b=null encode to
        // a=x+y&b=null, because String.valueOf turns null into the text null. An empty map sends
        // an empty body.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // The encoded bytes are computed first so their exact length can fix the streaming mode.
        byte[] out = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed length sends a Content-Length header instead of buffering or chunking; writing
            // a different number of bytes than out.length would throw.
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            // Only 200 counts; every other status, including other 2xx codes, throws here and
            // becomes the -1 network error, so its body is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            // Decoding the whole buffer at once avoids splitting multibyte UTF-8 characters across
            // 4096-byte chunks.
            return bos.toString("UTF-8");
        } finally {
            // Runs on every path, including the thrown non-200 case, so the connection is always
            // released.
            conn.disconnect();
        }
    }

    private static void dispatch(String url, String body, onNetListener listener) {
        int code;
        String msg;
        JsonElement data;
        try {
            // These steps send the reply to parseError in several cases. getAsJsonObject throws
            // for a top-level array or primitive. A missing code makes get return null and the
            // next call throws. A non-numeric code also throws.
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            JsonElement m = envelope.get("msg");
            // A missing or JSON-null msg becomes an empty string; an object or array msg throws
            // and goes to parseError.
            msg = m == null || m.isJsonNull() ? "" : m.getAsString();
            data = envelope.get("data");
        } catch (Exception e) {
            // 不是 JSON 或缺少 code
            listener.parseError();
            return;
        }
        // Example: code 1002 with msg bind calls needBindPhone with an OnetError holding 1002,
        // bind and the request URL.
        switch (code) {
            case CODE_SUCCESS:
                // A 200 envelope with empty data goes to getNull rather than getSuccess.
                String text = dataText(data);
                if (text == null) {
                    listener.getNull();
                } else {
                    listener.getSuccess(text);
                }
                break;
            case CODE_LOGIN_OVERDUE:
                listener.needLoginOverdue(error(code, msg, url));
                break;
            case CODE_BIND_PHONE:
                listener.needBindPhone(error(code, msg, url));
                break;
            case CODE_INTERFACE_OVERDUE:
                listener.interfaceOverdue(error(code, msg, url));
                break;
            default:
                listener.getError(error(code, msg, url));
                break;
        }
    }

    /**
     * data 的 JSON 文本；data 缺失、null、"" 或 "null" 时返回 null
     */
    private static String dataText(JsonElement data) {
        // Example: data 5 gives 5, data "" gives null, and an object {"a":1} gives its JSON text
        // unchanged.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // String primitives come back unquoted, while objects and arrays below keep their JSON
        // form; the literal text null counts as empty.
        if (data.isJsonPrimitive()) {
            String s = data.getAsString();
            return s.length() == 0 || "null".equals(s) ? null : s;
        }
        return data.toString();
    }

    /**
     * Builds the OnetError shared by every non-success path, tagging it with the request URL so
     * listeners can tell requests apart.
     */
    private static OnetError error(int code, String msg, String url) {
        OnetError error = new OnetError();
        error.setCode(code);
        error.setMsg(msg);
        error.setUrl(url);
        return error;
    }
}
