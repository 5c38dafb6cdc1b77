/*
 * Asks the service client for settings selected by a key and value pair and wraps the returned map
 * in a result. The caller chooses whether progress is shown.
 */
package app.task;

import app.service.WelritecServiceClient;

import java.util.Map;

public class LoadSettingsTask extends BaseTask {
    private WelritecServiceClient service;

    private String key;

    private String value;

    public LoadSettingsTask(boolean showProgress, WelritecServiceClient service, String key, String value) {
        super(showProgress);
        this.service = service;
        this.key = key;
        this.value = value;
    }

    @Override
    public LoadSettingsResult execute() {
        // key and value are passed through unchanged. The returned map is raw and untyped.
        Map map = service.getBmsSettings(key, value);
        return new LoadSettingsResult(map);
    }

    public static class LoadSettingsResult {
        private Map map;

        public LoadSettingsResult(Map map) {
            this.map = map;
        }

        public Map getMap() {
            return map;
        }
    }
}
