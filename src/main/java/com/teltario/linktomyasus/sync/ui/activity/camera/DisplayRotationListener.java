/*
 * Turns raw angles from the device orientation sensor into one of four DisplayImageRotation values
 * held on the shared SharedCamActivity, and re-lays out the camera screen whenever that value
 * changes. Each change first hides all four rotated copies of the connect block, record timer,
 * fake connect block and tutorial panel, then shows only the copy that matches the new rotation
 * and spins the on-screen buttons from the old angle to the new one. The activity's
 * displayRotation is both the input to the decision and the last thing written: the old value
 * drives the animation start, and the new one is sent over sharedCamInterface when shared camera
 * is on.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity.DisplayImageRotation;
import com.teltario.syncv2.R;

import java.util.Objects;

import unnamed.Logger;

/**
 * Runs entirely on OrientationEventListener callbacks and keeps no state of its own beyond the
 * activity reference, so the current rotation lives only in activity.displayRotation.
 */
public final class DisplayRotationListener extends OrientationEventListener {
    /**
     * Activity whose view fields and flags are read, and whose displayRotation is overwritten on
     * each change; set once in the constructor.
     */
    public final SharedCamActivity activity;

    /**
     * Picks the next rotation from the angle, with a 10 degree margin around the current one, and
     * does nothing more unless the result differs from the current value. Everything after that
     * decision relies on activity.displayRotation still holding the old rotation until near the
     * end.
     */
    @Override
    public final void onOrientationChanged(int angle) {
        // The sensor reports ORIENTATION_UNKNOWN (-1) when it cannot determine an orientation;
        // returning here leaves the current rotation and all views untouched.
        if (angle == ORIENTATION_UNKNOWN) {
            return;
        }
        // Each nested test below keeps currentRotation while the angle stays inside its widened
        // band, all bounds inclusive: Rotate90Clockwise holds 305 to 359 and 0 to 55, NoRotate
        // holds 215 to 325, Rotate270Clockwise holds 125 to 235, and Rotate180Clockwise holds 35
        // to 145.
        DisplayImageRotation currentRotation = this.activity.displayRotation;
        DisplayImageRotation nextRotation;

        // Each current rotation keeps a wider angle range before switching, to avoid flicker at the borders
        if (currentRotation != DisplayImageRotation.Rotate90Clockwise || (angle < 305 && angle > 55)) {
            // NoRotate is preset here because the fresh mapping below makes no assignment for 225
            // to 314; only the other three bands assign a value.
            nextRotation = DisplayImageRotation.NoRotate;
            if (currentRotation != DisplayImageRotation.NoRotate || angle < 215 || angle > 325) {
                if (currentRotation != DisplayImageRotation.Rotate270Clockwise || angle < 125 || angle > 235) {
                    if (currentRotation != DisplayImageRotation.Rotate180Clockwise || angle < 35 || angle > 145) {
                        // Fresh mapping once the current band is left: 0 to 45 and 315 to 359 give
                        // Rotate90Clockwise, 46 to 134 Rotate180Clockwise, 135 to 224
                        // Rotate270Clockwise, and 225 to 314 NoRotate. Each fresh band is 10
                        // degrees narrower on each side than its held band. For example, from
                        // NoRotate an angle of 326 leaves 215 to 325 and maps to
                        // Rotate90Clockwise. Turning back to NoRotate then needs the angle to drop
                        // to 304, below the 305 that Rotate90Clockwise holds.
                        if (angle > 45 && angle < 315) {
                            if (angle < 225) {
                                if (angle >= 135) {
                                    nextRotation = DisplayImageRotation.Rotate270Clockwise;
                                } else {
                                    nextRotation = DisplayImageRotation.Rotate180Clockwise;
                                }
                            }
                        } else {
                            nextRotation = DisplayImageRotation.Rotate90Clockwise;
                        }
                    } else {
                        nextRotation = currentRotation;
                    }
                } else {
                    nextRotation = currentRotation;
                }
            } else {
                nextRotation = currentRotation;
            }
        } else {
            nextRotation = currentRotation;
        }

        // Only a real change re-lays out the views, so repeated callbacks within one band cost
        // nothing beyond this comparison.
        if (nextRotation != currentRotation) {
            Objects.toString(this.activity.displayRotation);
            Objects.toString(nextRotation);
            Logger.logOrientationChange();
            SharedCamActivity activity = this.activity;
            // rotation is captured before displayRotation is replaced at the end, so each branch
            // below knows the old value and can pick the animation start angle from it.
            DisplayImageRotation rotation = activity.displayRotation;
            int fromAngle;
            int toAngle;
            int connectBlockViewGone;
            // Hiding all four copies first means each branch below only has to turn one on.
            // Connect blocks are touched only when shared camera is enabled, so with it disabled
            // they are neither hidden nor shown here.
            if (activity.isSharedCamEnable) {
                connectBlockViewGone = View.INVISIBLE;
                activity.connectBlockLayout0.setVisibility(connectBlockViewGone);
                activity.connectBlockLayout90.setVisibility(connectBlockViewGone);
                activity.connectBlockLayout180.setVisibility(connectBlockViewGone);
                activity.connectBlockLayout270.setVisibility(connectBlockViewGone);
            }

            // Record timer copies are reset only while recording; outside recording they are left
            // as they are, and no branch below shows one.
            if (activity.isRecording) {
                connectBlockViewGone = View.GONE;
                activity.recordTimeText0.setVisibility(connectBlockViewGone);
                activity.recordTimeText90.setVisibility(connectBlockViewGone);
                activity.recordTimeText180.setVisibility(connectBlockViewGone);
                activity.recordTimeText270.setVisibility(connectBlockViewGone);
            }
            // The tutorial panels are looked up on every change rather than kept as fields. All
            // four are hidden, and a branch shows one again only while tutorialView is visible.
            View tutorialLayout0 = activity.rootView.findViewById(R.id.tutorial_0);
            View tutorialLayout90 = activity.rootView.findViewById(R.id.tutorial_90);
            View tutorialLayout180 = activity.rootView.findViewById(R.id.tutorial_180);
            View tutorialLayout270 = activity.rootView.findViewById(R.id.tutorial_270);
            tutorialLayout0.setVisibility(View.GONE);
            tutorialLayout90.setVisibility(View.GONE);
            tutorialLayout180.setVisibility(View.GONE);
            tutorialLayout270.setVisibility(View.GONE);
            // Fake connect blocks are hidden unconditionally, unlike the real ones above. A branch
            // shows one again only while the tutorial is visible, whatever isSharedCamEnable
            // holds.
            connectBlockViewGone = View.INVISIBLE;
            activity.fakeConnectBlock0.setVisibility(connectBlockViewGone);
            activity.fakeConnectBlock90.setVisibility(connectBlockViewGone);
            activity.fakeConnectBlock180.setVisibility(connectBlockViewGone);
            activity.fakeConnectBlock270.setVisibility(connectBlockViewGone);
            // Each branch handles one ordered pair of old and new rotation. The view suffix
            // depends only on the new rotation: NoRotate shows the _90 copies, Rotate270Clockwise
            // the _180 copies, Rotate180Clockwise the _270 copies, and Rotate90Clockwise the _0
            // copies. While the tutorial is showing, the fake connect block and tutorial panel
            // take the place of the real connect block, and at tutorialStep 1 the tutorial is also
            // repositioned onto that fake block.
            if (rotation == DisplayImageRotation.Rotate90Clockwise && nextRotation == DisplayImageRotation.NoRotate) {
                if (activity.isRecording) {
                    activity.recordTimeText90.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock90.setVisibility(View.VISIBLE);
                    tutorialLayout90.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock90);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout90.setVisibility(View.VISIBLE);
                }
                // Angles match the suffixes: Rotate90Clockwise sits at 0 or 360, NoRotate at 90,
                // Rotate270Clockwise at 180, and Rotate180Clockwise at 270.
                fromAngle = 0;
                toAngle = 90;
            } else if (rotation == DisplayImageRotation.NoRotate && nextRotation == DisplayImageRotation.Rotate270Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText180.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock180.setVisibility(View.VISIBLE);
                    tutorialLayout180.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock180);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout180.setVisibility(View.VISIBLE);
                }
                fromAngle = 90;
                toAngle = 180;
            } else if (rotation == DisplayImageRotation.Rotate270Clockwise && nextRotation == DisplayImageRotation.Rotate180Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText270.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock270.setVisibility(View.VISIBLE);
                    tutorialLayout270.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock270);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout270.setVisibility(View.VISIBLE);
                }
                fromAngle = 180;
                toAngle = 270;
            } else if (rotation == DisplayImageRotation.Rotate180Clockwise && nextRotation == DisplayImageRotation.Rotate90Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText0.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock0.setVisibility(View.VISIBLE);
                    tutorialLayout0.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock0);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout0.setVisibility(View.VISIBLE);
                }
                // Going on to Rotate90Clockwise from 270 animates to 360 rather than 0, so the
                // buttons turn 90 degrees forward instead of 270 degrees back.
                fromAngle = 270;
                toAngle = 360;
            } else if (rotation == DisplayImageRotation.Rotate90Clockwise && nextRotation == DisplayImageRotation.Rotate180Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText270.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock270.setVisibility(View.VISIBLE);
                    tutorialLayout270.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock270);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout270.setVisibility(View.VISIBLE);
                }
                // The reverse change starts from 360, so the buttons turn back 90 degrees to 270,
                // matching where the forward change ended.
                fromAngle = 360;
                toAngle = 270;
            } else if (rotation == DisplayImageRotation.Rotate180Clockwise && nextRotation == DisplayImageRotation.Rotate270Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText180.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock180.setVisibility(View.VISIBLE);
                    tutorialLayout180.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock180);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout180.setVisibility(View.VISIBLE);
                }
                fromAngle = 270;
                toAngle = 180;
            } else if (rotation == DisplayImageRotation.Rotate270Clockwise && nextRotation == DisplayImageRotation.NoRotate) {
                if (activity.isRecording) {
                    activity.recordTimeText90.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock90.setVisibility(View.VISIBLE);
                    tutorialLayout90.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock90);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout90.setVisibility(View.VISIBLE);
                }
                fromAngle = 180;
                toAngle = 90;
            } else if (rotation == DisplayImageRotation.NoRotate && nextRotation == DisplayImageRotation.Rotate90Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText0.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock0.setVisibility(View.VISIBLE);
                    tutorialLayout0.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock0);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout0.setVisibility(View.VISIBLE);
                }
                // From NoRotate back to Rotate90Clockwise the animation ends at 0 instead of 360,
                // again taking the 90 degree way.
                fromAngle = 90;
                toAngle = 0;
            } else if (rotation == DisplayImageRotation.NoRotate && nextRotation == DisplayImageRotation.Rotate180Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText270.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock270.setVisibility(View.VISIBLE);
                    tutorialLayout270.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock270);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout270.setVisibility(View.VISIBLE);
                }
                fromAngle = 90;
                toAngle = 270;
            } else if (rotation == DisplayImageRotation.Rotate180Clockwise && nextRotation == DisplayImageRotation.NoRotate) {
                if (activity.isRecording) {
                    activity.recordTimeText90.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock90.setVisibility(View.VISIBLE);
                    tutorialLayout90.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock90);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout90.setVisibility(View.VISIBLE);
                }
                fromAngle = 270;
                toAngle = 90;
            } else if (rotation == DisplayImageRotation.Rotate90Clockwise && nextRotation == DisplayImageRotation.Rotate270Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText180.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock180.setVisibility(View.VISIBLE);
                    tutorialLayout180.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock180);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout180.setVisibility(View.VISIBLE);
                }
                // A half turn has no shorter way, so choosing 0 or 360 here only fixes the
                // direction of spin.
                fromAngle = 0;
                toAngle = 180;
            } else if (rotation == DisplayImageRotation.Rotate270Clockwise && nextRotation == DisplayImageRotation.Rotate90Clockwise) {
                if (activity.isRecording) {
                    activity.recordTimeText0.setVisibility(View.VISIBLE);
                }
                if (activity.tutorialView.getVisibility() == View.VISIBLE) {
                    activity.fakeConnectBlock0.setVisibility(View.VISIBLE);
                    tutorialLayout0.setVisibility(View.VISIBLE);
                    if (activity.tutorialStep == 1) {
                        activity.positionTutorialAt(activity.fakeConnectBlock0);
                    }
                } else if (activity.isSharedCamEnable) {
                    activity.connectBlockLayout0.setVisibility(View.VISIBLE);
                }
                fromAngle = 180;
                toAngle = 360;
            } else {
                // Reached only when the pair is none of the twelve ordered changes between the
                // four values handled above. The buttons then animate from 0 to 0 and land
                // upright, while visibility stays as reset.
                fromAngle = 0;
                toAngle = 0;
            }

            // All eight buttons get the same from and to values, so they stay aligned. Each
            // ObjectAnimator runs with its default duration and starts at the from angle, whatever
            // rotation the button had before.
            ObjectAnimator.ofFloat(
                    activity.switchCameraButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.backButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.pictureButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.stopRecordButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.startRecordButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.galleryButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.offButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();
            ObjectAnimator.ofFloat(
                    activity.tutorialInfoButton, "rotation",
                    new float[]{(float) fromAngle, (float) toAngle}).start();

            // Written only after the animations, so rotation above kept the old value;
            // sendRotation below reads this new value.
            this.activity.displayRotation = nextRotation;
            if (this.activity.isSharedCamEnable) {
                SharedCamActivity activityFinal = this.activity;
                // The rotation is sent as its enum ordinal together with sensorOrientation, so the
                // receiver depends on the declaration order of DisplayImageRotation; reordering
                // its constants changes what is sent.
                activityFinal.sharedCamInterface.sendRotation(
                        activityFinal.displayRotation.ordinal(), this.activity.sensorOrientation);
            }
        }
    }

    /**
     * Passing only context uses OrientationEventListener's default sensor rate, and the listener
     * delivers angles only after enable() is called on it.
     */
    public DisplayRotationListener(SharedCamActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
