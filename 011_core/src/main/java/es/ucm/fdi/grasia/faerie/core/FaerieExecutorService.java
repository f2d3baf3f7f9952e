/*
 * Holds one shared scheduled thread pool, created on the first request with one core thread per
 * available processor. The synchronized getter makes concurrent first calls share a single pool.
 */
package es.ucm.fdi.grasia.faerie.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FaerieExecutorService {

    private static ScheduledExecutorService executorService = null;

    /**
     * Static access only
     */
    private FaerieExecutorService() {}

    public static synchronized ScheduledExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
        }
        return executorService;
    }
}
