/*
 * Stand-in for the Weibo SDK's statuses API (not available from any registry). Sharing is not
 * rebuilt: each post is recorded in `posted` (a test reads it) and answered as the service does:
 * the new status as JSON, error 20019 for the same text twice in a row, and an error when the
 * picture cannot be read.
 */
package com.a.a.a.a;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class a_2 extends b {

	/** a recorded post. */
	public static final class Status {
		public final long id;
		public final String text;
		public final String picPath;
		public final String token;

		Status(long id, String text, String picPath, String token) {
			this.id = id;
			this.text = text;
			this.picPath = picPath;
			this.token = token;
		}
	}

	/** the posts accepted, oldest first. */
	public static final List<Status> posted = new ArrayList<Status>();

	public a_2(com.a.a.a.a_2 token) {
		super(token);
	}

	/** posts text with a picture (upload). */
	public void a(final String text, final String picPath, String lat, String lon, com.a.a.a.b.h listener) {
		run(new Request() {
			public String call() throws com.a.a.a.i {
				if (!new File(picPath).canRead()) {
					throw new com.a.a.a.i("picture not readable: " + picPath);
				}
				return post(text, picPath);
			}
		}, listener);
	}

	/** posts text only (update). */
	public void a(final String text, String lat, String lon, com.a.a.a.b.h listener) {
		run(new Request() {
			public String call() throws com.a.a.a.i {
				return post(text, null);
			}
		}, listener);
	}

	private String post(String text, String picPath) throws com.a.a.a.i {
		Status status;
		synchronized (posted) {
			if (!posted.isEmpty() && posted.get(posted.size() - 1).text.equals(text)) {
				throw new com.a.a.a.i("{\"error_code\":\"20019\",\"error\":\"repeat content\"}");
			}
			status = new Status(posted.size() + 1, text, picPath, token.b());
			posted.add(status);
		}
		try {
			return new JSONObject().put("id", status.id).put("text", text).toString();
		} catch (Exception e) {
			throw new com.a.a.a.i(String.valueOf(e));
		}
	}
}
