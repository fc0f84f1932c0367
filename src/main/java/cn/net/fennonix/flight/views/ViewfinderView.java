package cn.net.fennonix.flight.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.imaging.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

	/**
	 * Eight-step alpha cycle, advanced once per draw. At the 100 ms redraw interval the laser
	 * pulses once every 800 ms.
	 */
	private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int pointColor;
	private int scannerAlpha;
	/**
	 * Both collections hold ResultPoint instances.
	 */
	private Collection possibleResultPoints;
	private Collection lastResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		// Colours are resolved once here, not on every draw.
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		pointColor = resources.getColor(R.color.possible_result_points);
		scannerAlpha = 0;
		possibleResultPoints = new HashSet(5);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
        
	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until the camera manager reports a framing rect.
		Rect frame = CameraManager.getInstance().getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// These four rectangles cover everything outside the frame. The +1 treats frame.right and
		// frame.bottom as inside the frame, so the mask starts one pixel beyond them.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// While resultBitmap is null, each draw schedules a redraw of just the frame area 100 ms
		// later, keeping the laser animating. Once a result bitmap is shown, that loop stops.
		// clearResultBitmap restarts it by invalidating.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			// Draw a two pixel solid frame around the framing rect
			paint.setColor(frameColor);
			// The border is 2 px wide and lies inside the frame's own bounds.
			canvas.drawRect(frame.left, frame.top, frame.right + 1,
					frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
					frame.bottom + 1, paint);

			// Draw a "laser scanner" line through the middle to show
			// decoding is active
			paint.setColor(laserColor);
			paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
			scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
			// For a frame with top 100 and height 200, middle is 200. The laser then covers rows
			// 199 to 201.
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1,
					middle + 2, paint);

			// Points added since the last draw are shown large and opaque. They then become
			// lastResultPoints, shown small at half alpha on the next draw, and are dropped after
			// that. The fresh set receives any points added after this swap.
			Collection currentPossible = possibleResultPoints;
			Collection currentLast = lastResultPoints;
			// A draw with no new points clears the older ones too.
			if (currentPossible.isEmpty()) {
				lastResultPoints = null;
			} else {
				possibleResultPoints = new HashSet(5);
				lastResultPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(pointColor);
				for (Object point : currentPossible) {
					ResultPoint resultPoint = (ResultPoint) point;
					// Point coordinates are taken as relative to the frame's top-left corner.
					canvas.drawCircle(frame.left + resultPoint.getX(), frame.top
							+ resultPoint.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(0x7F);
				paint.setColor(pointColor);
				for (Object point : currentLast) {
					ResultPoint resultPoint = (ResultPoint) point;
					canvas.drawCircle(frame.left + resultPoint.getX(), frame.top
							+ resultPoint.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(100L, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

}
