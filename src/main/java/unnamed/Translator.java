/*
 * execute reads the endpoint from the translator_url preference and captures the current listener.
 * A new thread then runs translate, which builds the query, fetches the reply and joins the
 * translated segments. The text or the exception is posted back through a main-looper Handler.
 * setListener must be called before execute, because a request already started never sees a
 * listener set later.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

import ru.solranor.sheller.TaskCallback;
import ru.solranor.sheller.Utils;

/**
 * Translates a text through the public web endpoint of the Google translator. The request runs on
 * its own thread. The listener is then called exactly once on the main thread.
 */
public class Translator {

	public static final String PREF_URL = "translator_url";
	public static final String DEFAULT_URL = "https://translate.googleapis.com/translate_a/single";

	private final Context context;
	private final String srcLang;
	private final String dstLang;
	private final String text;
	private String userAgent;
	private TaskCallback listener;

	public Translator(Context context, String srcLang, String dstLang, String text) {
		this.context = context;
		this.srcLang = srcLang;
		this.dstLang = dstLang;
		this.text = text;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	public void execute() {
		// The endpoint is read per request, so a changed preference applies to the next execute.
		final String base = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_URL, DEFAULT_URL);
		final TaskCallback callback = listener;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				Throwable error = null;
				// Any Throwable, errors included, is caught, so the thread always posts an
				// outcome.
				try {
					result = translate(base);
				} catch (Throwable e) {
					error = e;
				}
				final String res = result;
				final Throwable err = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Without a listener the outcome is dropped.
						if (callback == null) return;
						if (err == null) callback.onResult(res);
						else callback.onError(err.getClass().getName(), err.getMessage() != null ? err.getMessage() : err.toString());
					}
				});
			}
		}).start();
	}

	private String translate(String base) throws Exception {
		// Each of the three values is URL-encoded as UTF-8, so spaces or & in the text cannot
		// break the query.
		String url = base + "?client=gtx&sl=" + URLEncoder.encode(srcLang, "UTF-8") + "&tl=" + URLEncoder.encode(dstLang, "UTF-8")
			+ "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading are each limited to 15 s; past that, the exception reaches
			// onError.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
			int code = conn.getResponseCode();
			// Any status other than 200 fails with "HTTP" and the code as the message, for example
			// "HTTP 429".
			if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utils.copyStream(conn.getInputStream(), out);
			// The reply's first element is an array of segments. The first item of each segment is
			// one translated piece, and the pieces are joined in order.
			JSONArray segments = new JSONArray(out.toString("UTF-8")).getJSONArray(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < segments.length(); i++) {
				JSONArray segment = segments.optJSONArray(i);
				// Segments that are not arrays, or whose text is null, are skipped.
				if (segment != null && !segment.isNull(0)) sb.append(segment.getString(0));
			}
			return sb.toString();
		} finally {
			conn.disconnect();
		}
	}

}
