/*
 * Downloads an image on a background thread and stores a rounded-corner copy in MyImageView's
 * static imageCache, keyed by its URL. On the UI thread it then shows the cached bitmap, or
 * reports a failure to the owning MyImageView. The URL string is what passes from doInBackground
 * to onPostExecute.
 */
package cn.net.fennonix.flight.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, String> {
	
	final MyImageView imageView;
	private String currentUrl;

	ImageLoadTask(MyImageView imageView) {
		super();
		this.imageView = imageView;
	}

	@Override
	protected String doInBackground(String... strings) {
		return loadBitmap(strings);
	}

	@Override
	protected void onPostExecute(String result) {
		showBitmap(result);
	}

	/**
	 * Only the first argument is read. A malformed URL or I/O error is only logged and leaves
	 * nothing cached, so showBitmap takes its failure branch.
	 */
	protected String loadBitmap(String... strings) {
		currentUrl = strings[0];
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL url = new URL(currentUrl);
			is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				MyImageView.imageCache.put(currentUrl, MyImageView.getRoundedCornerBitmap(bitmap, 6));
			} else {
				imageView.handleLoadFailure(currentUrl);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return currentUrl;
	}

	protected void showBitmap(String result) {
		if (MyImageView.imageCache.containsKey(result)) {
			Bitmap bitmap = (Bitmap) MyImageView.imageCache.get(result);
			imageView.setImageBitmap(MyImageView.getRoundedCornerBitmap(bitmap, 6));
		} else {
			imageView.handleLoadFailure(currentUrl);
		}
		super.onPostExecute(result);
	}

}
