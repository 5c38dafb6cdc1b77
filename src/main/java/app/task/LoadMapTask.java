/*
 * Fetches the settings map from a service client and wraps it in a result. The caller decides
 * whether progress is shown.
 */
package app.task;

import app.service.WelritecServiceClient;

import java.util.Map;

public class LoadMapTask extends BaseTask {
    private WelritecServiceClient service;

    public LoadMapTask(boolean showProgress, WelritecServiceClient service) {
        super(showProgress);
        this.service = service;
    }

    @Override
    public MapResult execute() {
        // Raw Map: the service client decides its key and value types.
        Map map = service.getSettings();
        return new MapResult(map);
    }

    public static class MapResult {
        private Map map;

        public MapResult(Map map) {
            this.map = map;
        }

        public Map getMap() {
            return map;
        }
    }
}
