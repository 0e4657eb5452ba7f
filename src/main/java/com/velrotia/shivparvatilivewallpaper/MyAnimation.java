package com.velrotia.shivparvatilivewallpaper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view once round a circle, as a lamp or incense stick is waved in prayer. The circle has
 * the given diameter and passes through the view's own place, where each run starts and ends.
 */
public class MyAnimation extends Animation {

	private final float radius;

	public MyAnimation(View view, int size) {
		radius = size / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		double angle = 2 * Math.PI * interpolatedTime;
		t.getMatrix().setTranslate((float) (radius * Math.sin(angle)),
				(float) (radius * (Math.cos(angle) - 1)));
	}
}
