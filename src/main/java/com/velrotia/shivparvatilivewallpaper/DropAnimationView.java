package com.velrotia.shivparvatilivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Flower shower of the prayer screen. Each startAnimation adds one Flow per drawable, falling from
 * the top of the view; stopAnimation removes them all.
 */
public class DropAnimationView extends View {

	private Bitmap[] bitmaps = new Bitmap[0];

	private final ArrayList<Flow> flows = new ArrayList<Flow>();

	private final Paint paint = new Paint();

	public DropAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawables(int... drawables) {
		bitmaps = new Bitmap[drawables.length];
		for (int i = 0; i < drawables.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), drawables[i]);
		}
	}

	public void startAnimation() {
		for (Bitmap bitmap : bitmaps) {
			flows.add(new Flow(bitmap, getHeight(), getWidth()));
		}
		invalidate();
	}

	public void stopAnimation() {
		flows.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Flow flow : flows) {
			flow.handleFalling(true);
			flow.drawLeaf(canvas, paint);
		}
		// The next frame is asked for only while flowers fall.
		if (!flows.isEmpty()) {
			postInvalidateOnAnimation();
		}
	}
}
