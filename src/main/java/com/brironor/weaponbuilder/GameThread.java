package com.brironor.weaponbuilder;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Keeps the builder's canvas redrawn while it runs: the surface through NewBuildView.doDraw, and
 * the view itself through postInvalidate.
 */
public class GameThread extends Thread {

	private static final long FRAME_MILLIS = 33; // about 30 frames a second

	private final SurfaceHolder surfaceHolder;
	private final NewBuildView buildView;
	private volatile boolean runnable = false;

	public GameThread(SurfaceHolder surfaceHolder, NewBuildView buildView) {
		this.surfaceHolder = surfaceHolder;
		this.buildView = buildView;
	}

	public void setRunnable(boolean runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		while (runnable) {
			// lockCanvas gives null while no surface exists
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					synchronized (surfaceHolder) {
						buildView.doDraw(canvas);
					}
				} finally {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			buildView.postInvalidate();
			try {
				sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
