// Stand-in for the Facebook SDK's AppEventsConstants: event and parameter names.
package com.facebook.appevents;

public final class AppEventsConstants {

    /**
     * Only six names are defined here, while the SDK's class defines many more.
     */
    public static final String EVENT_PARAM_LEVEL = "fb_level";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
    public static final String EVENT_NAME_COMPLETED_TUTORIAL = "fb_mobile_tutorial_completion";
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";

    private AppEventsConstants() {
    }
}
