// Stand-in for the Fyber SDK's OfferWallRequester: hands back an offer-wall Intent once Fyber is started.
package com.fyber.requesters;

public class OfferWallRequester extends AdRequester {

    private OfferWallRequester(RequestCallback callback) {
        super(callback, "com.fyber.OFFER_WALL");
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }
}
