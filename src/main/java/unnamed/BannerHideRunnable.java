/*
 * Hides the parking fragment's banner layout when a given view sits far enough below the bottom of
 * the default display. run reads the display size and the view's screen position, then compares
 * them. It does nothing if the fragment has no activity, window manager, display or banners
 * layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment;

public final class BannerHideRunnable implements Runnable {
    public final ParkingDetailsFragment fragment;

    public final View view;

    @Override
    public final void run() {
        // getLocationOnScreen fills this with the view's x at index 0 and y at index 1.
        int[] iArr = new int[2];
        // getActivity returns null while the fragment is not attached, so the check below skips
        // the work then.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    view.getLocationOnScreen(iArr);
                    // Hide the banners when the view ends up below the visible screen area
                    if (iArr[1] - view.getMeasuredHeight() >= point.y) {
                        View bannersLayout = this.fragment.getBannersLayout();
                        if (bannersLayout != null) {
                            // GONE, so the banners also stop taking layout space.
                            bannersLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public BannerHideRunnable(ParkingDetailsFragment parkingDetailsFragment, View view) {
        this.fragment = parkingDetailsFragment;
        this.view = view;
    }
}
