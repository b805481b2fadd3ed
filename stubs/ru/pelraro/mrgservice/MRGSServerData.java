// Stand-in for the MRGS SDK's MRGSServerData: only the delegate interface.
package ru.pelraro.mrgservice;

public class MRGSServerData {

    public interface MRGSServerDataDelegate {
        void loadPromoBannersDidFinished(MRGSMap map);

        void loadServerDataDidFinished(MRGSMap map);
    }
}
