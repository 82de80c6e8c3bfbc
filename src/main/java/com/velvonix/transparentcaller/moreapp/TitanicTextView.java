package com.velvonix.transparentcaller.moreapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * A TextView whose letters are filled with water in the text colour. maskX moves the wave sideways
 * by a fraction of its length; maskY is the water level, 0 empty and 1 full.
 */
public class TitanicTextView extends TextView {

	private float maskX, maskY;
	private BitmapShader shader;
	private final Matrix matrix = new Matrix();

	public TitanicTextView(Context context) {
		super(context);
	}

	/**
	 * Titanic animates these setters by name, so renaming either one stops the animation.
	 * invalidate makes onDraw apply the new offset.
	 */
	public void setMaskX(float maskX) {
		this.maskX = maskX;
		invalidate();
	}

	public void setMaskY(float maskY) {
		this.maskY = maskY;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A bitmap cannot be created with zero height. The shader then stays null and onDraw draws
		// plain text.
		if (h == 0)
			return;
		// One wave length, h wide: clear above a sine line through the middle, the text colour below.
		Bitmap wave = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);
		Path path = new Path();
		path.moveTo(0, h);
		// The sine's amplitude is h/16. For h = 64 the line swings 4 px above and below y = 32.
		for (int x = 0; x <= h; x++)
			path.lineTo(x, h / 2f + (float) Math.sin(2 * Math.PI * x / h) * h / 16f);
		path.lineTo(h, h);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The text colour is read here only, so a later colour change shows after the next size
		// change.
		paint.setColor(getCurrentTextColor());
		new Canvas(wave).drawPath(path, paint);
		// REPEAT tiles the wave sideways. CLAMP extends the clear top row upward and the filled
		// bottom row downward.
		shader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		getPaint().setShader(shader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shader != null) {
			int h = getHeight();
			// This puts the wave line, drawn at h/2, at (1 - maskY)·h. For h = 100 and maskY = 0.3
			// the offset is 20, so the line sits at 70 and the bottom 30 px are filled.
			matrix.setTranslate(maskX * h, (0.5f - maskY) * h);
			shader.setLocalMatrix(matrix);
		}
		super.onDraw(canvas);
	}
}
