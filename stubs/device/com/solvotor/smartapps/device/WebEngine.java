/*
 * The device stand-in's browser engine, in place of the WebView engine a device has (Robolectric's ShadowWebView only
 * keeps the loaded address): a WebView shadow, registered in robolectric.properties, that fetches each page the app
 * loads over HTTP (GET, with the view's user agent) in the background, tells the app's WebViewClient (onPageStarted,
 * onPageFinished, onReceivedError) and a WebChromeClient (onProgressChanged, onReceivedTitle) as the engine does,
 * keeps the back/forward history (canGoBack, goBack, goForward, reload, stopLoading) and gives the page's address,
 * title and text (its HTML stripped to readable text, links in [brackets]) to the screen printout. follow() taps a
 * link: the WebViewClient's shouldOverrideUrlLoading is asked first, as on a device.
 */
package com.solvotor.smartapps.device;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
	private static final Pattern LINK = Pattern.compile("(?is)<a\\b[^>]*?href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>");

	@RealObject
	private WebView view;
	/** The pages visited, each { address, HTML }; index is the one shown. */
	private final List<String[]> history = new ArrayList<String[]>();
	private int index = -1;
	/** The load in progress (its token) and its address. */
	private Object loading;
	private String loadingUrl;
	private final Handler main = new Handler(Looper.getMainLooper());

	@Override
	@Implementation
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
		navigate(url, -1);
	}

	/** Loads url into the history entry target (-1: a new entry after the one shown). */
	private void navigate(String url, int target) {
		Object token = new Object();
		loading = token;
		loadingUrl = url;
		String agent = view.getSettings().getUserAgentString();
		main.post(() -> {
			if (loading == token) {
				progress(10);
				if (getWebViewClient() != null) {
					getWebViewClient().onPageStarted(view, url, null);
				}
			}
		});
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			String html, error = null;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setRequestProperty("User-Agent", agent);
				try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					in.transferTo(body);
					html = body.toString(StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				error = e.toString();
				html = "<html><head><title>Webpage not available</title></head><body>The page at " + url
						+ " could not be loaded: " + error + "</body></html>";
			}
			String page = html, failed = error;
			main.post(() -> finish(token, url, page, failed, target));
		});
	}

	@SuppressWarnings("deprecation")
	private void finish(Object token, String url, String html, String error, int target) {
		if (loading != token) {
			return;
		}
		loading = null;
		if (target < 0) {
			history.subList(index + 1, history.size()).clear();
			history.add(new String[] { url, html });
			index = history.size() - 1;
		} else {
			history.set(target, new String[] { url, html });
			index = target;
		}
		if (error != null && getWebViewClient() != null) {
			getWebViewClient().onReceivedError(view, WebViewClient.ERROR_CONNECT, error, url);
		}
		if (getWebChromeClient() != null) {
			getWebChromeClient().onReceivedTitle(view, getTitle());
		}
		progress(100);
		if (getWebViewClient() != null) {
			getWebViewClient().onPageFinished(view, url);
		}
	}

	private void progress(int percent) {
		WebChromeClient chrome = getWebChromeClient();
		if (chrome != null) {
			chrome.onProgressChanged(view, percent);
		}
	}

	/** Stops the load in progress; the engine then reports the page finished. */
	@Implementation
	protected void stopLoading() {
		if (loading != null) {
			loading = null;
			String url = loadingUrl;
			main.post(() -> {
				if (getWebViewClient() != null) {
					getWebViewClient().onPageFinished(view, url);
				}
			});
		}
	}

	@Override
	@Implementation
	protected void reload() {
		super.reload();
		if (index >= 0) {
			navigate(history.get(index)[0], index);
		}
	}

	@Override
	@Implementation
	protected boolean canGoBack() {
		return index > 0;
	}

	@Override
	@Implementation
	protected boolean canGoForward() {
		return index < history.size() - 1;
	}

	@Override
	@Implementation
	protected void goBack() {
		if (canGoBack()) {
			navigate(history.get(index - 1)[0], index - 1);
		}
	}

	@Override
	@Implementation
	protected void goForward() {
		if (canGoForward()) {
			navigate(history.get(index + 1)[0], index + 1);
		}
	}

	@Override
	@Implementation
	protected String getUrl() {
		return index >= 0 ? history.get(index)[0] : super.getUrl();
	}

	/** The page's title, else its address (as the engine answers). */
	@Override
	@Implementation
	protected String getTitle() {
		if (index < 0) {
			return super.getTitle();
		}
		Matcher m = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(history.get(index)[1]);
		String title = m.find() ? unescape(m.group(1)).trim() : "";
		return title.isEmpty() ? getUrl() : title;
	}

	/** The page shown as text: its HTML without tags, a line per block, links in [brackets]. */
	public String text() {
		if (index < 0) {
			return "";
		}
		String s = history.get(index)[1].replaceAll("\\s+", " ").replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", "")
				.replaceAll("(?is)<a\\b[^>]*>(.*?)</a>", "[$1]").replaceAll("(?i)<li\\b[^>]*>", "\n- ")
				.replaceAll("(?i)<(br|/?p|/?h\\d|/?div|/?ul|/?ol|/?tr|/?table)\\b[^>]*>", "\n").replaceAll("<[^>]*>", "");
		return unescape(s).replaceAll(" *\n[ \n]*", "\n").trim();
	}

	static String unescape(String s) {
		Matcher m = Pattern.compile("&#(\\d+);").matcher(s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'"));
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		}
		return m.appendTail(out).toString().replace("&amp;", "&");
	}

	/** The line of the screen printout for a WebView: address, title, whether it loads, and the page's text. */
	static String describe(WebView v) {
		WebEngine e = Shadow.extract(v);
		return "WebView " + (e.loading != null ? "(loading " + e.loadingUrl + ") " : "") + (e.index < 0 ? "(blank)"
				: e.getUrl() + " \"" + e.getTitle() + "\": " + e.text().replace("\n", "\\n"));
	}

	/** Taps the link with this text (or address) on the page shown in the screen's (or its dialog's) WebView. */
	public static void follow(Host host, String link) throws Exception {
		Dialog d = host.dialog();
		WebView v = d != null ? webView(d.getWindow().getDecorView()) : null;
		v = v != null ? v : webView(host.top().getWindow().getDecorView());
		WebEngine e = v == null ? null : Shadow.extract(v);
		String url = null;
		for (Matcher m = LINK.matcher(e == null || e.index < 0 ? "" : e.history.get(e.index)[1]); m.find() && url == null;) {
			if (link.equalsIgnoreCase(unescape(m.group(2).replaceAll("<[^>]*>", "")).replaceAll("\\s+", " ").trim()) || link.equals(m.group(1))) {
				url = new URL(new URL(e.getUrl()), unescape(m.group(1))).toString();
			}
		}
		if (url == null) {
			throw new IllegalArgumentException("no link '" + link + "' on the page");
		}
		if (e.getWebViewClient() == null || !e.getWebViewClient().shouldOverrideUrlLoading(v, url)) {
			e.navigate(url, -1);
		}
		host.settle();
	}

	private static WebView webView(View v) {
		if (v instanceof WebView && v.isShown()) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
