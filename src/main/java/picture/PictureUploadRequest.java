/*
 * Uploads a picture file for the current organization as a multipart request. The constructor
 * compresses the file first, and createCall builds the file part once and reuses it on later
 * calls.
 */
package picture;

import app.util.ImageUtils;

import com.melrinia.cashdesk.mobile.application.App;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import app.request.AbstractRequest2;

public class PictureUploadRequest extends AbstractRequest2 {

    private File file;
    private MultipartBody.Part part;

    public PictureUploadRequest(File file, boolean isTestServer) {
        super(isTestServer);
        this.file = ImageUtils.compressImageFile(file);
    }

    public PictureUploadRequest(File file) {
        this(file, false);
    }

    @Override
    protected Call createCall() {
        if (null == this.part) {
            // The part's content type is guessed from the file name's extension.
            this.part = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", this.file.getName(), RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(this.file.getName())), this.file)).build().part(0);
        }

        // This text/plain part carries the file name; the organization id goes as a separate
        // argument.
        RequestBody organization = RequestBody.create(MediaType.parse("text/plain"), this.file.getName());
        return AbstractRequest2.services.httpServiceApi().uploadPicture(App.getInstance().getOrganization().getId(), this.part, organization);
    }
}
