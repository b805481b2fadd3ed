// Stand-in for the MRGS SDK's MRGSMap: a plain HashMap.
package ru.pelraro.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
}
