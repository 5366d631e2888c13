package com.brironor.weaponbuilder;

import android.view.MotionEvent;

/**
 * Turns touches into moves of an object on a canvas. A finger down picks the object under it; one
 * finger moves it; two fingers move it with their midpoint, scale it by the change of their span
 * and turn it by the change of the line between them. The canvas says which of these apply.
 */
public class MultiTouchController<T> {

	// spans below this many pixels are too short to scale or turn by
	private static final float MIN_SPAN = 10f;

	public interface MultiTouchObjectCanvas<T> {
		/** The object under the touch point, or null. */
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		/** Called with the object touched, and with null when the last finger lifts. */
		void selectObject(T obj, PointInfo touchPoint);

		/** Fills objPosAndScaleOut with the object's centre, scale and angle. */
		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/** Moves the object; returns whether it took the change. */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);
	}

	/** The fingers on the screen: positions, pressures and how many are down. */
	public static class PointInfo {
		private static final int MAX_TOUCH_POINTS = 10;

		private int numPoints;
		private final float[] xs = new float[MAX_TOUCH_POINTS];
		private final float[] ys = new float[MAX_TOUCH_POINTS];
		private final float[] pressures = new float[MAX_TOUCH_POINTS];
		private boolean isDown;

		public void set(PointInfo other) {
			numPoints = other.numPoints;
			System.arraycopy(other.xs, 0, xs, 0, MAX_TOUCH_POINTS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_TOUCH_POINTS);
			System.arraycopy(other.pressures, 0, pressures, 0, MAX_TOUCH_POINTS);
			isDown = other.isDown;
		}

		// Reads the pointers still down after the event; a lifting pointer is left out.
		private void set(MotionEvent event) {
			int action = event.getActionMasked();
			int lifted = -1;
			if (action == MotionEvent.ACTION_POINTER_UP) {
				lifted = event.getActionIndex();
			}
			boolean allUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
			numPoints = 0;
			for (int i = 0; i < event.getPointerCount() && numPoints < MAX_TOUCH_POINTS; i++) {
				if (i == lifted) {
					continue;
				}
				xs[numPoints] = event.getX(i);
				ys[numPoints] = event.getY(i);
				pressures[numPoints] = event.getPressure(i);
				numPoints++;
			}
			isDown = !allUp && numPoints > 0;
		}

		public boolean isDown() {
			return isDown;
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		/** The first finger's x. */
		public float getX() {
			return xs[0];
		}

		/** The first finger's y. */
		public float getY() {
			return ys[0];
		}

		private float getMidX() {
			return numPoints >= 2 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		private float getMidY() {
			return numPoints >= 2 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		private float getSpanX() {
			return Math.abs(xs[1] - xs[0]);
		}

		private float getSpanY() {
			return Math.abs(ys[1] - ys[0]);
		}

		private float getSpan() {
			return (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
		}

		private float getAngle() {
			return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
		}
	}

	/** An object's centre, scale (one, or x and y apart) and angle in radians. */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}

	private final MultiTouchObjectCanvas<T> objectCanvas;
	private final PointInfo currentPoints = new PointInfo();
	private final PositionAndScale startPosAndScale = new PositionAndScale();
	private final PositionAndScale newPosAndScale = new PositionAndScale();
	private T selectedObject = null;

	// where the fingers stood when the gesture (or its number of fingers) began
	private int startNumPoints;
	private float startMidX, startMidY, startSpan, startSpanX, startSpanY, startAngle;

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		currentPoints.set(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currentPoints);
			objectCanvas.selectObject(selectedObject, currentPoints);
			startGesture();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// a finger more or less: carry on from where the object now stands
			startGesture();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selectedObject != null && currentPoints.getNumTouchPoints() == startNumPoints) {
				moveObject();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedObject = null;
			objectCanvas.selectObject(null, currentPoints);
			return true;
		default:
			return false;
		}
	}

	private void startGesture() {
		if (selectedObject == null) {
			return;
		}
		objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
		startNumPoints = currentPoints.getNumTouchPoints();
		startMidX = currentPoints.getMidX();
		startMidY = currentPoints.getMidY();
		if (startNumPoints >= 2) {
			startSpan = currentPoints.getSpan();
			startSpanX = currentPoints.getSpanX();
			startSpanY = currentPoints.getSpanY();
			startAngle = currentPoints.getAngle();
		}
	}

	private void moveObject() {
		PositionAndScale start = startPosAndScale;
		float x = start.xOff + currentPoints.getMidX() - startMidX;
		float y = start.yOff + currentPoints.getMidY() - startMidY;
		float scale = start.scale;
		float scaleX = start.scaleX;
		float scaleY = start.scaleY;
		float angle = start.angle;
		if (startNumPoints >= 2) {
			if (start.updateScale && startSpan >= MIN_SPAN) {
				scale = start.scale * currentPoints.getSpan() / startSpan;
			}
			if (start.updateScaleXY) {
				if (startSpanX >= MIN_SPAN) {
					scaleX = start.scaleX * currentPoints.getSpanX() / startSpanX;
				}
				if (startSpanY >= MIN_SPAN) {
					scaleY = start.scaleY * currentPoints.getSpanY() / startSpanY;
				}
			}
			if (start.updateAngle && startSpan >= MIN_SPAN) {
				angle = start.angle + currentPoints.getAngle() - startAngle;
			}
		}
		newPosAndScale.set(x, y, start.updateScale, scale, start.updateScaleXY, scaleX, scaleY,
				start.updateAngle, angle);
		objectCanvas.setPositionAndScale(selectedObject, newPosAndScale, currentPoints);
	}
}
