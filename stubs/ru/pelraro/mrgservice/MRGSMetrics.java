// Stand-in for the MRGS SDK's MRGSMetrics: records each metric in memory.
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

public class MRGSMetrics {
    /** Metrics as {metricId, value, level, objectId}, in order. */
    public static final List<int[]> metrics = new ArrayList<>();

    public static void addMetric(int metricId, int value, int level, int objectId) {
        metrics.add(new int[] {metricId, value, level, objectId});
    }
}
