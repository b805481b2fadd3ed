// Stand-in for the MRGS SDK's MRGSAdvertising: "loads" an ad when its slot is set and opens it as an implicit-Intent screen.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;

public class MRGSAdvertising {
    private static final String ACTION_SHOWCASE = "ru.pelraro.mrgservice.SHOWCASE";
    private static final String ACTION_FULLSCREEN = "ru.pelraro.mrgservice.FULLSCREEN";
    private static final String EXTRA_SLOT = "slot";

    public enum AdvertisingType { SHOWCASE, FULLSCREEN }

    public interface LoadDelegate {
        void onLoadComplete(AdvertisingType type, boolean showcase);

        void onViewComplete(AdvertisingType type);

        void onVideoComplete(AdvertisingType type);

        void onNoAd(AdvertisingType type);
    }

    public Integer showcaseSlotId;
    public Integer fullscreenSlotId;
    public boolean showcaseLoaded;
    public boolean fullscreenLoaded;
    public boolean fullscreenOpen;

    private final Activity activity;
    private LoadDelegate fullscreenDelegate;

    private MRGSAdvertising(Activity activity, Integer showcaseSlotId, Integer fullscreenSlotId) {
        this.activity = activity;
        this.showcaseSlotId = showcaseSlotId;
        this.fullscreenSlotId = fullscreenSlotId;
    }

    public static MRGSAdvertising createInstance(Activity activity, Integer showcaseSlotId, Integer fullscreenSlotId) {
        return new MRGSAdvertising(activity, showcaseSlotId, fullscreenSlotId);
    }

    public void loadShowcase(LoadDelegate d) {
        if (showcaseSlotId != null) {
            showcaseLoaded = true;
            d.onLoadComplete(AdvertisingType.SHOWCASE, true);
        } else {
            d.onNoAd(AdvertisingType.SHOWCASE);
        }
    }

    /** The delegate is kept so openFullscreen can report onViewComplete to it. */
    public void loadFullscreen(LoadDelegate d) {
        if (fullscreenSlotId != null) {
            fullscreenLoaded = true;
            fullscreenDelegate = d;
            d.onLoadComplete(AdvertisingType.FULLSCREEN, false);
        } else {
            d.onNoAd(AdvertisingType.FULLSCREEN);
        }
    }

    public void openShowcase() {
        if (showcaseLoaded) {
            Intent intent = new Intent(ACTION_SHOWCASE);
            intent.putExtra(EXTRA_SLOT, showcaseSlotId.intValue());
            activity.startActivity(intent);
        }
    }

    public void openFullscreen() {
        if (fullscreenLoaded && !fullscreenOpen) {
            fullscreenOpen = true;
            Intent intent = new Intent(ACTION_FULLSCREEN);
            intent.putExtra(EXTRA_SLOT, fullscreenSlotId.intValue());
            activity.startActivity(intent);
            if (fullscreenDelegate != null) {
                fullscreenDelegate.onViewComplete(AdvertisingType.FULLSCREEN);
            }
        }
    }

    public void releaseFullscreen() {
        fullscreenLoaded = false;
    }

    public void closeFullscreen() {
        fullscreenOpen = false;
    }
}
