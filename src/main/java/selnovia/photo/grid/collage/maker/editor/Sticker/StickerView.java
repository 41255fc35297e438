/*
 * Builds a movable, resizable and rotatable sticker. The content view sits centred inside a margin
 * of half a handle, with a delete handle at top left and a size handle at bottom right. A touch on
 * the sticker body drags it by raw screen offsets, and counts as a tap if it never passes the
 * touch slop. A touch on the size handle scales and rotates the whole frame about its centre.
 * Subclasses supply the content view and set its picture or text.
 */
package selnovia.photo.grid.collage.maker.editor.Sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker over the collage: its content framed by a border, a delete handle and a
 * resize/rotate handle. Dragging the content moves the sticker; a tap reports it to the listener.
 */
public class StickerView extends FrameLayout {
    /**
     * Side of each handle in dp, converted to pixels with the display density; for example, 32 dp
     * at density 2 gives 64 px.
     */
    private static final int HANDLE_DP = 32;
    /**
     * Subclasses cast this to the view type they passed in.
     */
    protected final View content;
    private final StickerClickListner listener;
    private final GradientDrawable border = new GradientDrawable();
    private final View[] controls;
    /**
     * Finger's raw position and the frame's x/y at ACTION_DOWN, so each move applies the total
     * displacement instead of adding up deltas.
     */
    private float downRawX, downRawY, downX, downY;
    /**
     * Distance and angle (in degrees) of the handle from the centre at the start of a resize drag,
     * with the scale and rotation at that moment.
     */
    private double downDist, downAngle;
    private float downScale, downRotation;
    private boolean moved;

    public StickerView(Context context, StickerClickListner listener, View content) {
        super(context);
        this.listener = listener;
        this.content = content;
        int handle = (int) (HANDLE_DP * getResources().getDisplayMetrics().density);
        border.setStroke(2, Color.DKGRAY);
        // The border is the content's background, so setControlItemsHidden can fade it out through
        // alpha without touching the content.
        content.setBackground(border);
        content.setPadding(2, 2, 2, 2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A margin of half a handle on every side makes each corner handle hang half over the
        // content's corner.
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(content, params);

        TextView btnDelete = handle(context, "Del", Color.rgb(229, 57, 53));
        // Removes the whole frame from its parent, which must be a ViewGroup.
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        addView(btnDelete, new LayoutParams(handle, handle, Gravity.TOP | Gravity.LEFT));

        TextView btnScale = handle(context, "Size", Color.rgb(30, 136, 229));
        btnScale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                resizeAndRotate(ev);
                // Consuming every event keeps the size handle receiving the MOVE events that
                // follow its DOWN.
                return true;
            }
        });
        addView(btnScale, new LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.RIGHT));
        // Only these two handles are toggled by setControlItemsHidden.
        controls = new View[]{btnDelete, btnScale};
    }

    private static TextView handle(Context context, String word, int color) {
        TextView handle = new TextView(context);
        handle.setText(word);
        handle.setTextSize(10);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        handle.setBackgroundColor(color);
        return handle;
    }

    /**
     * Hides or shows the border and handles without changing the layout: alpha 0 keeps the border
     * drawable in place, and INVISIBLE keeps the handles' space, so the content doesn't shift.
     */
    public void setControlItemsHidden(boolean hidden) {
        border.setAlpha(hidden ? 0 : 255);
        for (View control : controls)
            control.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /**
     * Scales and turns the sticker about its centre as the handle is dragged away from it and
     * round it.
     */
    private void resizeAndRotate(MotionEvent ev) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // The centre is taken in screen coordinates to match getRawX and getRawY: the parent's
        // screen origin, plus this frame's x/y, plus half its unscaled size. Scaling happens about
        // the default centre pivot, so this point stays put.
        float dx = ev.getRawX() - (parent[0] + getX() + getWidth() / 2f);
        float dy = ev.getRawY() - (parent[1] + getY() + getHeight() / 2f);
        // For example, a finger 100 px right and 100 px down of the centre is about 141 px away at
        // 45 degrees.
        double dist = Math.hypot(dx, dy), angle = Math.toDegrees(Math.atan2(dy, dx));
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downDist = dist;
            downAngle = angle;
            downScale = getScaleX();
            downRotation = getRotation();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downDist > 0) {
            // Scale follows the ratio of distances: a start at 1.0 and 100 px, dragged out to 150
            // px, gives 1.5. Rotation adds the angle swept, so moving from 45 to 90 degrees turns
            // the sticker a further 45.
            setScaleX((float) (downScale * dist / downDist));
            setScaleY(getScaleX());
            setRotation((float) (downRotation + angle - downAngle));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // These are computed before the switch, so on ACTION_DOWN they use the previous gesture's
        // origin and go unused.
        float dx = ev.getRawX() - downRawX, dy = ev.getRawY() - downRawY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downX = getX();
                downY = getY();
                // Reset for each gesture, so an earlier drag doesn't suppress this tap.
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the touch slop, dragging stays on for the rest of the gesture, even if
                // the finger comes back.
                moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved) {
                    // Raw coordinates are used because getX and getY change as this view itself
                    // moves under the finger.
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved)
                    performClick();
                break;
        }
        // Returns true for every action so this view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // After the normal click handling, the sticker listener is told about this view and its
        // id.
        listener.onStickerClick(this, getId());
        return true;
    }
}
