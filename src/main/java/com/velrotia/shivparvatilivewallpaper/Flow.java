/*
 * Models one sprite that drifts vertically across a surface of the given height and width. The
 * constructor picks a speed of 1 to under 4 pixels per step, a scale of 0.4 to under 0.5 of the
 * source bitmap, a start x within the width, and a sideways drift between -1.5 and under 1.5.
 * handleFalling moves it one step down or up and wraps it at the edges, and drawLeaf paints it at
 * its current position. handleTouched pushes it away from a touch point with a shrinking offset.
 */
package com.velrotia.shivparvatilivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Flow {
	public Flow(Bitmap source, int height, int width) {

		Random rand = new Random();

		speedY = 1 + rand.nextFloat() * 3;

		float scale = rand.nextFloat() * 0.5f;
		if (scale <= .4) {
			scale = .4f;
		}

		this.width = (int) (source.getWidth() * scale);
		this.height = (int) (source.getHeight() * scale);

		// createScaledBitmap rejects a zero width or height. A source 2 pixels wide times 0.4
		// truncates to 0, so the unscaled size is used instead.
		if (this.width == 0 || this.height == 0) {
			this.width = source.getWidth();
			this.height = source.getHeight();
		}

		bitmap = Bitmap.createScaledBitmap(source, this.width, this.height,
				true);

		// Here width is the constructor argument, the surface width, not the scaled size set
		// above. rawX keeps this start so the sprite returns to the same column whenever it wraps.
		posX = rand.nextFloat() * width;
		rawX = posX;

		// start just above the top edge
		posY = -(bitmap.getHeight());

		// Puts the wrap line one sprite height below the bottom edge, so the sprite leaves view
		// fully first. Height 800 and a 40-pixel sprite give 840.
		heightBound = height + bitmap.getHeight();

		this.bounceOffset = 8f;
		this.touched = false;

		xOffset = rand.nextFloat() * 3;
		if (xOffset >= 1.5) {
			xOffset -= 3;
		}

	}

	private float rawX;
	private int width;
	private int height;
	float angle;
	private float bounceOffset;
	private int heightBound;
	private Bitmap bitmap;
	private float posX;
	private float posY;
	private boolean touched;
	private float speedY;
	private float xOffset;

	public void drawLeaf(Canvas canvas, Paint paint) {

		Matrix transMatrix = new Matrix();
		transMatrix.reset();

		// The two translations cancel their half-size terms, so the net move is just (posX, posY).
		transMatrix.postTranslate(-(bitmap.getWidth()) / 2,
				-(bitmap.getHeight()) / 2);
		transMatrix.postTranslate(posX + (bitmap.getWidth()) / 2, posY
				+ (bitmap.getHeight()) / 2);

		canvas.drawBitmap(bitmap, transMatrix, paint);

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getSpeedY() {
		return speedY;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public void handleFalling(boolean falling) {
		// Falling wraps from heightBound back to just above the top. The rising branch wraps the
		// other way. Both reset x to rawX.
		if (falling) {

			posY += speedY;
			posX += xOffset;
			angle += 2f;

			if (posY >= heightBound) {
				posY = -bitmap.getHeight();
				posX = rawX;
			}

		} else {
			angle += 2f;
			posY -= speedY;
			posX += xOffset;

			if (posY <= -bitmap.getHeight()) {
				posY = heightBound;
				posX = rawX;
			}

		}

	}

	public void handleTouched(float xTouch, float yTouch) {
		float leafMidY = posY + bitmap.getHeight() / 2.0f;

		// A touch right of the sprite's centre pushes it left, otherwise right. It moves up when
		// its vertical centre is above or level with the touch, else down.
		if (posX + bitmap.getWidth() / 2.0f <= xTouch) {
			posX -= bounceOffset;

			if (leafMidY <= yTouch) {
				posY -= bounceOffset;
			} else {
				posY += bounceOffset;
			}
		} else {
			posX += bounceOffset;

			if (leafMidY <= yTouch) {
				posY -= bounceOffset;
			} else {
				posY += bounceOffset;
			}
		}
		// The offset decays by a tenth per call: 8, 7.2, 6.48 and so on. It drops below 1 on the
		// 20th call, then returns to 8 and clears the touched flag.
		bounceOffset *=0.9;

		if (bounceOffset < 1.0f) {
			bounceOffset = 8f;
			touched = false;
		}
	}

	public boolean isTouched() {
		return touched;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public void setX(float posX) {
		this.posX = posX;
	}

	public void setY(float posY) {
		this.posY = posY;
	}

}
