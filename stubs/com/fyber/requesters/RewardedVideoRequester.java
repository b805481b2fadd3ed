// Stand-in for the Fyber SDK's RewardedVideoRequester: hands back a rewarded-video Intent once Fyber is started.
package com.fyber.requesters;

public class RewardedVideoRequester extends AdRequester {

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, "com.fyber.REWARDED_VIDEO");
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }
}
