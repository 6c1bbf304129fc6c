/*
 * A fragment with a draggable image that settles on one of four fixed pixel positions: centre
 * (390, 606), left (90, 433), right (690, 433) or bottom (390, 950). onCreateView inflates the
 * layout and moves the image to the parent's corner. It grows the image in with expand and
 * attaches a touch listener. While dragging, the image is held to a V-shaped path above the centre
 * and a vertical line below it. On release it snaps to the position whose region holds it. expand
 * and collapse are static helpers that animate a view's height at about one dp per millisecond.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardanex.ingenium.tca333.Fragment.BaseFragment;
import com.gardanex.ingenium.tca333.R;

public class FragmentMain extends BaseFragment {
    ImageView image_my_assignment, image_saved_assignment, image_create_assignment, image;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        image = v.findViewById(R.id.image);

        image_my_assignment = v.findViewById(R.id.image_my_assignment);
        image_saved_assignment = v.findViewById(R.id.image_saved_assignment);
        image_create_assignment = v.findViewById(R.id.image_create_assignment);
        final int[] location = new int[2];
        image_my_assignment.getLocationOnScreen(location);
        final int x = location[0];
        final int y = location[1];


        final float center_x = image.getX();
        final float center_y = image.getY();


        final float left_x = image_my_assignment.getX();
        final float left_Y = image_my_assignment.getY();
        final float right_x = image_create_assignment.getX();
        final float right_y = image_create_assignment.getY();
        final float top_x = image_saved_assignment.getX();
        final float top_y = image_saved_assignment.getY();
        // Puts the image at the parent's top-left corner before it is animated in; the first drag
        // starts from there.
        image.setX(0);
        image.setY(0);

        expand(image);

        image.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'image'

            // DOWN records the finger and the image, MOVE places the image at its start plus the
            // finger's offset, and UP snaps it. The offsets are raw pixels, so the fixed numbers
            // below hold only for one screen size.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.set(event.getX(), event.getY());
                        StartPT.set(image.getX(), image.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: image at (390, 606), finger down at (50, 50) then at (50, 20)
                        // gives mv_y = 606 + 20 - 50 = 576 and mv_x = 390.
                        float mv_y = StartPT.y + event.getY() - DownPT.y;  // move y
                        float mv_x = StartPT.x + event.getX() - DownPT.x;  // move x

                        // Above y = 606 the image follows a diagonal path; below it, a vertical one.
                        // The finger left or right of where it pressed picks the left or right arm.
                        if (mv_y < 606) {
                            if (mv_x < 390) {
                                // An x outside 90..690 is skipped rather than clamped, and y only
                                // moves while it is at or below 433, the height of the side
                                // anchors. The slope 1.7333 is close to (390 - 90) / (606 - 433)
                                // = 300 / 173, the line from the centre anchor to the left anchor.
                                float trackX = (mv_y - 606) * (1.7333333f) + 390;
                                if (trackX >= 90 && trackX <= 690) {
                                    image.setX(trackX);
                                }
                                if (mv_y >= 433) {
                                    image.setY(mv_y);

                                }

                            } else {
                                // Mirror of the left arm. With the example above, mv_x = 390 is
                                // not below 390, so trackX = 390 - (576 - 606) * 1.7333 ≈ 442, and
                                // the image goes to about (442, 576).
                                float trackX = 390 - (mv_y - 606) * (1.7333333f);
                                if (trackX >= 90 && trackX <= 690) {
                                    image.setX(trackX);
                                }
                                if (mv_y >= 433) {
                                    image.setY(mv_y);
                                }

                            }
                        } else {

                            // Below the centre the image is pinned to x = 390 and follows y only
                            // up to 950, the bottom position; a y past 950 leaves it where it was.
                            image.setX(390);
                            if (mv_y <= 950) {
                                image.setY(mv_y);
                            }
                        }
                        // Event coordinates are relative to the image, which has just moved, so
                        // the start point is reset to keep each MOVE's offset from DownPT measured
                        // from the current spot.
                        StartPT.set(image.getX(), image.getY());

                        break;

                    case MotionEvent.ACTION_UP:
                        // Regions: x below 200 with y below 500 goes left, x above 580 with y
                        // below 500 goes right, y above 756 goes to the bottom, and anything else
                        // goes to the centre. The example (442, 576) matches none of the first
                        // three, so it returns to (390, 606).
                        float current_x = image.getX();
                        float current_y = image.getY();

                        Toast.makeText(getContext(), "(" + image.getX() + "," + image.getY() + ")", Toast.LENGTH_SHORT).show();
                        // Snap to the nearest anchor position
                        if (current_x < 200 && current_y < 500) {
                            image.setX(90);
                            image.setY(433);
                        } else if (current_x > 580 && current_y < 500) {
                            image.setX(690);
                            image.setY(433);
                        } else if (current_y > 756) {
                            image.setX(390);
                            image.setY(950);
                        } else {
                            image.setX(390);
                            image.setY(606);
                        }
                        break;
                }

                // Returning true consumes the DOWN, so this listener keeps getting the MOVE and UP
                // events that follow.
                return true;
            }
        });
        return v;
    }

    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // targetHeight is the height the view grows back to.
        final int targetHeight = v.getMeasuredHeight();

        // Starts from 1 px and makes the view visible, so the animation grows it from almost
        // nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets the height to targetHeight times progress, e.g. 300 px at 0.5
                // gives 150. The last frame returns to WRAP_CONTENT so later content can resize
                // the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Example: 300 px at density 2.0 runs 150 ms; a height under one dp rounds down to 0 ms.
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the last measured height, so the view must already have been measured; otherwise
        // initialHeight is 0 and the duration is 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is taken out of the layout with GONE instead of being left
                // at a shrunken height.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: 200 px at progress 0.25 gives 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


}
