/*
 * Drives a CommonListener view from raw MotionEvents. On DOWN it asks the listener for the object
 * under the finger and selects it. Each change in finger count re-anchors the gesture at that
 * object's current pose, and every MOVE rebuilds the pose from that anchor, not from the previous
 * move. With two fingers, the object scales by the ratio of finger spacing, overall and per axis,
 * and rotates by the turn of the line between the fingers. UP or CANCEL clears the selection and
 * records the time that the next double-tap check uses.
 */
package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the object under the finger: one finger drags it, two fingers scale
 * and rotate it, and a second tap soon after and near the first reports a double tap.
 */
public class CustomTouch {
    /**
     * Milliseconds allowed between a release and the next DOWN for that DOWN to be a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 300;
    /**
     * Largest pixel distance between two successive DOWN points that still makes a double tap.
     */
    private static final float DOUBLE_TAP_SLOP = 100;
    private final CommonListener listener;
    /**
     * One instance, refilled from each event and passed to the listener.
     */
    private final PointInfo currentPoints = new PointInfo();
    /**
     * Object pose at the anchor; newPos is reused to hand each move's result to the listener.
     */
    private final Image.PositionAndScale startPos = new Image.PositionAndScale();
    private final Image.PositionAndScale newPos = new Image.PositionAndScale();
    private Object selectedObject;
    // Where the fingers were when the current gesture (or its last change of finger count) began
    private float startX, startY, startDist, startDistX, startDistY, startAngle;
    /**
     * Half of Long.MIN_VALUE, so eventTime - lastUpTime can't overflow on the first DOWN and stays
     * far above the timeout; plain MIN_VALUE would wrap to a negative and fake a double tap.
     */
    private long lastUpTime = Long.MIN_VALUE / 2;
    private float lastDownX, lastDownY;

    public CustomTouch(CommonListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        currentPoints.set(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is null when the finger misses every object, and the null still goes to
                // onDoubleTap and selectObject.
                selectedObject = listener.getDraggableObjectAtPoint(currentPoints);
                // Compares with the previous UP time and the previous DOWN point. For example, an
                // UP at 1000 ms and a DOWN at 1250 ms within 100 px is a double tap; a DOWN at
                // 1400 ms is not.
                if (ev.getEventTime() - lastUpTime <= DOUBLE_TAP_TIMEOUT
                        && Math.hypot(ev.getX() - lastDownX, ev.getY() - lastDownY) <= DOUBLE_TAP_SLOP) {
                    listener.onDoubleTap(selectedObject, currentPoints);
                }
                // Stored after the check so that the check compares against the earlier tap.
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                listener.selectObject(selectedObject, currentPoints);
                // Reads the selected object's pose now, so the first MOVE measures from this
                // point.
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            // Re-anchors because getX jumps from one finger to the midpoint. With fingers at x 100
            // and 300, it jumps from 100 to 200, and without this the object would leap 100 px.
            case MotionEvent.ACTION_POINTER_UP:
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVEs with nothing selected are ignored.
                if (selectedObject != null)
                    move();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastUpTime = ev.getEventTime();
                // Ending the gesture deselects the object both here and in the listener.
                selectedObject = null;
                listener.selectObject(null, currentPoints);
                break;
        }
        return true;
    }

    private void anchor() {
        // Nothing to anchor when the touch missed every object.
        if (selectedObject == null)
            return;
        listener.getPositionAndScale(selectedObject, startPos);
        startX = currentPoints.getX();
        startY = currentPoints.getY();
        // With one finger, the two-finger fields keep their old values. move reads them only when
        // two fingers are down, and every change in finger count re-anchors first.
        if (currentPoints.numPoints >= 2) {
            float dx = currentPoints.xs[1] - currentPoints.xs[0];
            float dy = currentPoints.ys[1] - currentPoints.ys[0];
            startDist = (float) Math.hypot(dx, dy);
            // Spacing per axis drives the separate scaleX and scaleY; a zero start on an axis
            // (fingers level or stacked) leaves that axis unscaled.
            startDistX = Math.abs(dx);
            startDistY = Math.abs(dy);
            // atan2 gives radians, matching MovableObject's angle.
            startAngle = (float) Math.atan2(dy, dx);
        }
    }

    private void move() {
        // Starts from the anchored pose, so each move is absolute rather than cumulative.
        float scale = startPos.scale, scaleX = startPos.scaleX, scaleY = startPos.scaleY;
        float angle = startPos.angle;
        if (currentPoints.numPoints >= 2 && startDist > 0) {
            float dx = currentPoints.xs[1] - currentPoints.xs[0];
            float dy = currentPoints.ys[1] - currentPoints.ys[0];
            // For example, fingers 100 px apart at the anchor and 150 px apart now turn a scale of
            // 1.0 into 1.5.
            scale *= Math.hypot(dx, dy) / startDist;
            if (startDistX > 0)
                scaleX *= Math.abs(dx) / startDistX;
            if (startDistY > 0)
                scaleY *= Math.abs(dy) / startDistY;
            // For example, if the line between the fingers goes from 0 to pi/2 radians, the object
            // turns a further quarter turn.
            angle += Math.atan2(dy, dx) - startAngle;
        }
        // Translation follows the finger, or the two-finger midpoint, from where it was anchored.
        // The update flags are carried over from the listener's start pose, so the listener
        // decides which of scale, per-axis scale and angle the object takes.
        newPos.set(startPos.xOff + currentPoints.getX() - startX, startPos.yOff + currentPoints.getY() - startY,
                startPos.updateScale, scale, startPos.updateScaleXY, scaleX, scaleY, startPos.updateAngle, angle);
        listener.setPositionAndScale(selectedObject, newPos, currentPoints);
    }

    /**
     * What CustomTouch asks of the view whose objects it moves.
     */
    public interface CommonListener {
        /**
         * A null result means nothing gets dragged.
         */
        Object getDraggableObjectAtPoint(PointInfo touchPoint);

        /**
         * Fills the given holder with the object's current pose and its update flags.
         */
        void getPositionAndScale(Object obj, Image.PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(Object obj, Image.PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(Object obj, PointInfo touchPoint);

        void onDoubleTap(Object obj, PointInfo touchPoint);
    }

    /**
     * The fingers on the screen: a finger being lifted is left out. getX and getY give the first
     * finger, or the midpoint of the first two.
     */
    public static class PointInfo {
        private static final int MAX_POINTS = 10;
        private int numPoints;
        private final float[] xs = new float[MAX_POINTS], ys = new float[MAX_POINTS];
        private final float[] pressures = new float[MAX_POINTS];
        private boolean isDown;

        void set(MotionEvent ev) {
            int action = ev.getActionMasked();
            // During POINTER_UP the lifting finger is still in the event, so its index is skipped
            // and only the fingers staying down are kept.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            numPoints = 0;
            // At most MAX_POINTS fingers are kept; any more are dropped.
            for (int i = 0; i < ev.getPointerCount() && numPoints < MAX_POINTS; i++) {
                if (i != lifted) {
                    xs[numPoints] = ev.getX(i);
                    ys[numPoints] = ev.getY(i);
                    pressures[numPoints++] = ev.getPressure(i);
                }
            }
            // False only for the final UP or a CANCEL.
            isDown = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        public void set(PointInfo other) {
            numPoints = other.numPoints;
            // Copies every slot into this object's own arrays, not just the first numPoints.
            System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
            isDown = other.isDown;
        }

        public float getX() {
            // For example, fingers at x 100 and 300 give 200.
            return numPoints >= 2 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        public float getY() {
            return numPoints >= 2 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        /**
         * Returns the live arrays; only the first getNumTouchPoints entries belong to the current
         * event.
         */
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

        public boolean isDown() {
            return isDown;
        }
    }
}
