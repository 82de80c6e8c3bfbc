package com.velvonix.transparentcaller.moreapp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Animates a TitanicTextView over and over: the wave runs sideways while the water falls to a third
 * of the letters and rises again.
 */
public class Titanic {

	public void start(TitanicTextView textView) {
		// The property names must match setMaskX and setMaskY, since ObjectAnimator finds the
		// setters by name. A linear 0 to 1 run moves exactly one wave length, so repeats join
		// without a jump.
		ObjectAnimator wave = ObjectAnimator.ofFloat(textView, "maskX", 0, 1);
		wave.setRepeatCount(ValueAnimator.INFINITE);
		wave.setDuration(1000);
		wave.setInterpolator(new LinearInterpolator());

		// This takes 5 s down to 0.3 and, with REVERSE, 5 s back up.
		ObjectAnimator level = ObjectAnimator.ofFloat(textView, "maskY", 1, 0.3f);
		level.setRepeatCount(ValueAnimator.INFINITE);
		level.setRepeatMode(ValueAnimator.REVERSE);
		level.setDuration(5000);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(wave, level);
		set.start();
	}
}
