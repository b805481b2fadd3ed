// Stand-in for the MRGS SDK's MRGSUsers: registered users and the current one, in memory.
package ru.pelraro.mrgservice;

public class MRGSUsers {
    private static final MRGSUsers INSTANCE = new MRGSUsers();

    /** userId -> MRGSMap {"userId": userId}. */
    public final MRGSMap users = new MRGSMap();
    public String currentUserId;

    private MRGSUsers() {
    }

    public static MRGSUsers instance() {
        return INSTANCE;
    }

    public MRGSMap getUsersInfo() {
        MRGSMap copy = new MRGSMap();
        copy.putAll(users);
        return copy;
    }

    public void registerNewUser(String userId) {
        MRGSMap info = new MRGSMap();
        info.put("userId", userId);
        users.put(userId, info);
    }

    public void authorizationUserWithId(String userId) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("Unknown user " + userId);
        }
        currentUserId = userId;
    }

    public void logoutCurrentUser() {
        currentUserId = null;
    }
}
