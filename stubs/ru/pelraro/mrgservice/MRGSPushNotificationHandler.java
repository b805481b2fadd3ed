// Stand-in for the MRGS SDK's MRGSPushNotificationHandler: only the delegate interface.
package ru.pelraro.mrgservice;

public class MRGSPushNotificationHandler {

    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int category, String title, String text, boolean isSilentPush);

        void receivedNotification(int category, String title, String text, boolean isSilentPush);
    }
}
