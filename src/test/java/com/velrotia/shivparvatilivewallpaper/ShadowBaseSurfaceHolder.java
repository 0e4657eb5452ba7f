package com.velrotia.shivparvatilivewallpaper;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host setup: no window attaches a wallpaper engine's surface here, so while a test sets
 * {@link #bitmap} the engine's holder hands out a Canvas on it instead.
 */
@Implements(value = BaseSurfaceHolder.class, isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {

	static Bitmap bitmap;

	@RealObject
	private BaseSurfaceHolder realHolder;

	@Implementation
	protected Canvas lockCanvas() {
		return bitmap == null ? reflector(HolderReflector.class, realHolder).lockCanvas() : new Canvas(bitmap);
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
		if (bitmap == null) {
			reflector(HolderReflector.class, realHolder).unlockCanvasAndPost(canvas);
		}
	}

	@ForType(BaseSurfaceHolder.class)
	interface HolderReflector {
		@Direct
		Canvas lockCanvas();

		@Direct
		void unlockCanvasAndPost(Canvas canvas);
	}
}
