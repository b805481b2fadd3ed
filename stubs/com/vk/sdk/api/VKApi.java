// Stand-in for the VK SDK's VKApi: builds VKRequests for the friends, users and wall methods.
package com.vk.sdk.api;

public class VKApi {

    public static VKApiFriends friends() {
        return new VKApiFriends();
    }

    public static VKApiUsers users() {
        return new VKApiUsers();
    }

    public static VKApiWall wall() {
        return new VKApiWall();
    }

    public static class VKApiFriends {

        public VKRequest getAppUsers(VKParameters params) {
            return new VKRequest("friends.getAppUsers", params);
        }
    }

    public static class VKApiUsers {

        public VKRequest get(VKParameters params) {
            return new VKRequest("users.get", params);
        }
    }

    public static class VKApiWall {

        public VKRequest repost(VKParameters params) {
            return new VKRequest("wall.repost", params);
        }
    }
}
