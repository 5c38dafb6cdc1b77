/*
 * Uploads a picture through PictureUploadRequest and wraps the returned Long in LongResult for
 * BaseTask to post. The path constructor runs without progress UI and the File constructor with
 * it; execute() uses the File when set and otherwise builds one from the path.
 */
package app.task;

import picture.PictureUploadRequest;

import java.io.File;

public class FileIdTask extends BaseTask {

    private String path;
    private File file;

    public FileIdTask(String path) {
        super(false);
        this.path = path;
    }

    public FileIdTask(File file) {
        super(true);
        this.file = file;
    }

    public static class LongResult {
        private Long value;

        public LongResult(Long value) {
            this.value = value;
        }

        public Long getValue() {
            return value;
        }
    }


    @Override
    public LongResult execute() {
        if (file != null) {
            return new LongResult(
                    new PictureUploadRequest(file).execute()
            );
        }
        return new LongResult(
                new PictureUploadRequest(new File(path)).execute()
        );
    }
}
