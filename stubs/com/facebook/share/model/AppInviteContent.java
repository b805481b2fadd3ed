// Stand-in for the Facebook SDK's AppInviteContent: holds the app link URL of an invite.
package com.facebook.share.model;

public class AppInviteContent {

    private final String applinkUrl;

    private AppInviteContent(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public static class Builder {

        private String applinkUrl;

        public Builder setApplinkUrl(String url) {
            this.applinkUrl = url;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(applinkUrl);
        }
    }
}
