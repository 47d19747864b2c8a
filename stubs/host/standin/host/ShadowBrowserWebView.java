// Host stand-in (test sources): the device's browser engine behind android.webkit.WebView, which
// Robolectric lacks (its WebView loads nothing and runs no JavaScript). This shadow, named in
// src/test/resources/robolectric.properties, fetches the page over HTTPS (the JVM trusts the
// stand-in CA), keeps its HTML, tells the WebViewClient onPageFinished, and answers the app's
// evaluateJavascript calls against the page: document.getElementById('x') /
// getElementsByClassName('x')[0], optionally followed by .innerText, .src, .value=literal or
// .click(). Results come back as a WebView gives them (JSON: an element is {}, a missing one or
// undefined is null). A click on a form's control submits that form to the server, and the answer
// page is shown on the next turn of the main looper, as a browser renders it after the script ran.
package standin.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowBrowserWebView extends ShadowWebView {

    private static final Pattern SCRIPT = Pattern.compile(
            "document\\.(getElementById|getElementsByClassName)\\('([^']*)'\\)(?:\\[0\\])?(?:\\.(innerText|src|value|click\\(\\))(?:=(.*?))?)?;?");
    private static final Pattern TAG = Pattern.compile("<(\\w+)((?:\\s+[\\w-]+(?:=\"[^\"]*\")?)*)\\s*/?>");
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    @RealObject
    private WebView browser;
    private String pageUrl;
    private String html = "";
    /** Values scripts gave to input fields, by id. */
    private final Map<String, String> values = new HashMap<>();

    @Implementation
    protected void loadUrl(String url) {
        show(url, fetch(url, "GET", null));
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        String result = run(script.trim());
        if (callback != null) {
            callback.onReceiveValue(result);
        }
    }

    /** The HTML of the page shown now. */
    public String html() {
        return html;
    }

    private String run(String script) {
        Matcher m = SCRIPT.matcher(script);
        if (!m.matches()) {
            return "null";
        }
        Matcher tag = find(m.group(1).equals("getElementById") ? "id" : "class", m.group(2));
        if (tag == null) {
            return "null";
        }
        String id = attribute(tag, "id");
        if (m.group(3) == null) {
            return "{}";
        } else if (m.group(3).equals("innerText")) {
            int end = html.indexOf("</" + tag.group(1) + ">", tag.end());
            return JSONObject.quote(text(html.substring(tag.end(), end < 0 ? tag.end() : end)));
        } else if (m.group(3).equals("src")) {
            return JSONObject.quote(attribute(tag, "src"));
        } else if (m.group(3).equals("value")) {
            if (m.group(4) == null) {
                return JSONObject.quote(values.containsKey(id) ? values.get(id) : attribute(tag, "value"));
            }
            try {
                values.put(id, String.valueOf(new JSONTokener(m.group(4)).nextValue()));
            } catch (org.json.JSONException e) {
                return "null";
            }
            return JSONObject.quote(values.get(id));
        }
        click(tag);
        return "null";
    }

    /** The first start tag whose attribute (id, or one of the classes) has the name. */
    private Matcher find(String attribute, String name) {
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            String value = attribute(tag, attribute);
            if (attribute.equals("id") ? name.equals(value) : (" " + value + " ").contains(" " + name + " ")) {
                return tag;
            }
        }
        return null;
    }

    private static String attribute(Matcher tag, String name) {
        Matcher a = ATTRIBUTE.matcher(tag.group(2));
        while (a.find()) {
            if (a.group(1).equals(name)) {
                return unescape(a.group(2));
            }
        }
        return "";
    }

    /** A click on a submit control sends its form (fields with a name, with the values scripts set). */
    private void click(Matcher control) {
        int start = html.lastIndexOf("<form", control.start());
        int end = html.indexOf("</form>", control.start());
        String type = attribute(control, "type");
        if (start < 0 || end < 0 || !(type.equals("submit") || control.group(1).equals("button") && type.isEmpty())) {
            return;
        }
        Matcher form = TAG.matcher(html);
        form.find(start);
        StringBuilder data = new StringBuilder();
        Matcher field = TAG.matcher(html).region(form.end(), end);
        while (field.find()) {
            String name = attribute(field, "name");
            if (field.group(1).equals("input") && !name.isEmpty() && !attribute(field, "type").equals("submit")) {
                String id = attribute(field, "id");
                String value = values.containsKey(id) ? values.get(id) : attribute(field, "value");
                data.append(data.length() == 0 ? "" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
        }
        String method = attribute(form, "method").isEmpty() ? "GET" : attribute(form, "method").toUpperCase();
        String action = URI.create(pageUrl).resolve(attribute(form, "action")).toString();
        if (method.equals("GET")) {
            action = action.replaceAll("\\?.*", "") + "?" + data;
        }
        show(action, fetch(action, method, method.equals("GET") ? null : data.toString()));
    }

    /** The answer page replaces the shown one after the running script, then the client hears of it. */
    private void show(String url, String page) {
        new Handler(Looper.getMainLooper()).post(() -> {
            pageUrl = url;
            html = page;
            values.clear();
            if (getWebViewClient() != null) {
                getWebViewClient().onPageFinished(browser, url);
            }
        });
    }

    private static String fetch(String url, String method, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "<html><body><p>" + e + "</p></body></html>";
        }
    }

    private static String text(String markup) {
        return unescape(markup.replaceAll("<[^>]*>", "")).trim();
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
