/*
 * Subclasses the library banner only to expose its underlying view, which BurstlyProxy uses to
 * add, notify and later remove the banner in its layout.
 */
package net.melderix.bu;

import android.app.Activity;
import android.view.ViewGroup;

import com.burstly.lib.conveniencelayer.BurstlyBanner;
import com.burstly.lib.ui.BurstlyView;

public class BurstlyCustomBanner extends BurstlyBanner {

    public BurstlyCustomBanner(Activity activity, ViewGroup container,
            ViewGroup.LayoutParams params, String zoneId, String viewName,
            int refreshInterval) {
        super(activity, container, params, zoneId, viewName, refreshInterval);
    }

    public BurstlyView getView() {
        return getBurstlyView();
    }

}
