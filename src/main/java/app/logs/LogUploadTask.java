/*
 * Uploads one log file as a zip-typed multipart part to the log-upload endpoint for the current
 * organization, using the call machinery of AbstractRequest2.
 */
package app.logs;

import com.melrinia.cashdesk.mobile.application.App;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import app.request.AbstractRequest2;

public class LogUploadTask extends AbstractRequest2 {

    private File logFile;

    public LogUploadTask(File logFile) {
        super(false);
        this.logFile = logFile;
    }

    @Override
    protected Call createCall() {
        // A one-part form is built only to pull out that part with part(0), because the service
        // method takes a MultipartBody.Part.
        MultipartBody.Part body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", logFile.getName(), RequestBody.create(MediaType.parse("application/zip"), logFile))
                .build().part(0);

        // The file name is sent as its own body next to the file part.
        RequestBody fileName = RequestBody.create(MediaType.parse("application/zip"), logFile.getName());

        Call call = AbstractRequest2.appServices.httpServiceApi().
                uploadLogs(App.getInstance().getOrganization().getId(), body, fileName);
        return call;
    }
}
