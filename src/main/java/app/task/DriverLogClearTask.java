/*
 * Gathers device log files into one zip, uploads it and then clears the logs, returning the Done
 * marker for BaseTask to post. The ServerLogger file is always included, while the listing log and
 * fptr_log.txt under the "drivers9" external files directory are added only when they exist.
 */
package app.task;

import app.kkt.common.Config;
import app.log2.ServerLogger;
import app.logs.LogUploadTask;
import app.util.FileStorage;
import com.melrinia.cashdesk.mobile.application.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DriverLogClearTask extends BaseTask {

    public static class Done {

        public static final Done INSTANCE = new Done();

        private Done() {

        }
    }

    public DriverLogClearTask() {
        super(true);
    }

    @Override
    public Done execute() {
        List<String> list = new ArrayList<>();
        ServerLogger logger = ServerLogger.instance;
        list.add(logger.getLogFile().getAbsolutePath());
        String listingLog = Config.listingLogPath;
        File listingLogFile = new File(listingLog);
        if (listingLogFile.exists()) {
            list.add(listingLog);
        }
        File fptrLog = new File(App.getInstance().getApplicationContext().
                getExternalFilesDir("drivers9"), "fptr_log.txt");
        if (fptrLog.exists()) {
            list.add(fptrLog.getAbsolutePath());
        }
        File file = FileStorage.zipLogFiles(list);
        // The upload runs synchronously before cleanup; if it throws, nothing below runs and the
        // logs stay on disk.
        new LogUploadTask(file).execute();
        logger.close();
        listingLogFile.delete();
        fptrLog.delete();
        return Done.INSTANCE;
    }
}
