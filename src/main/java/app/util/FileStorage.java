/*
 * Resolves and creates the app's folders on external storage and does the file chores around them.
 * getAppDir picks the base folder by Android version, and the log, image and egais getters build a
 * child of it, creating missing folders before returning them. The image folder is shared:
 * saveImageResponse writes files named by id, and findFileByName finds them again by the part
 * before the extension. zipLogFiles packs the given files into one archive in the log folder.
 */
package app.util;

import app.util2.AppLog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.melrinia.cashdesk.mobile.application.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

/** вспомогательный класс для получения путей приложения во внешн. хранилище */
public abstract class FileStorage {
    /** ищет файл в заданной директории. расширение не используется*/
    public static File findFileByName(String name, File parentDir) {
        // The part before the first dot is compared, so 'photo.v2.png' yields 'photo', and a
        // search name that itself contains a dot never matches. listFiles returns null for a
        // missing or unreadable folder; that case and no match both return null, and with several
        // matches the first in listing order wins.
        File[] files = parentDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String justName = filename.contains(".") ? filename.split("\\.")[0]:filename;
                return justName.equals(name);
            }
        });

        return (files == null || files.length == 0) ? null:files[0];
    }

    public static File getLogDir() {
        File logdir = new File(getAppDir(), "Log");

        if(!logdir.exists()) {
            logdir.mkdir();
        }

        //Запрещаем медиасканеру индексировать каталог
        File nomedia = new File(logdir, ".nomedia");
        // A failure to create the marker is only logged; the folder is still returned.
        if(!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                AppLog.error(e);
            }
        }
        return logdir;
    }

    public static File getImagesDir() {
        File imageDir = new File(getAppDir(), "images");

        if(!imageDir.exists()) {
            imageDir.mkdir();
        }

        //Запрещаем медиасканеру индексировать каталог
        File nomedia = new File(imageDir, ".nomedia");
        if(!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                AppLog.error(e);
            }
        }

        return imageDir;
    }

    public static File getAppDir() {
        File appdir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //начиная с Андроид 10 используем каталог приложения во внешнем хранилище
            appdir = new File(App.getInstance().getExternalFilesDir(null) + "/MelriniaKassa");
        } else {
            appdir = new File(Environment.getExternalStorageDirectory(), "MelriniaKassa");
        }

        if(!appdir.exists()) {
            appdir.mkdir();
        }
        return appdir;
    }

    public static File getEgaisDir() {
        File egaisdir = new File(getAppDir(), "egais");

        if(!egaisdir.exists())
            egaisdir.mkdir();

        return egaisdir;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // file URIs already carry the path
        if( uri.toString().indexOf("file") == 0) {
            return uri.getPath();
        }
        // otherwise ask the content resolver for the data column
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; the cursor is closed in the finally block whether the
            // read succeeds or throws.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** @return Свободное место в МБ*/
    public static long getFreeSpaceMb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long freeBlocks = statFs.getAvailableBlocks();
        // Counts the partition holding the data directory, and integer division truncates:
        // 4096-byte blocks times 256000 free blocks is 1048576000 bytes, which is 1000 MB.
        long bytesAvailable = blockSize * freeBlocks;
        return bytesAvailable / 1024 / 1024;
    }

    public static void saveImageResponse(String id, ResponseBody response) {
        try {
            // The extension comes from the response's media subtype, e.g. id '42' with 'image/png'
            // gives '42.png', which findFileByName later finds by '42'.
            File output = new File(FileStorage.getImagesDir(), String.format("%s.%s", id, response.contentType().subtype()));
            output.createNewFile();

            FileStorage.writeBytesToFile(output, response.bytes());
        } catch (IOException e) {
            // The IOException is replaced by an unchecked exception carrying only a fixed message.
            throw new RuntimeException("Ошибка при сохранении изображения");
        }
    }

    /** вспомогательный метод для записи байтов в файл*/
    public static void writeBytesToFile(File file, byte[] bytes) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            // Write errors are only logged, so the caller cannot tell whether the file is
            // complete.
            AppLog.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    //игнорируем
                }
            }
        }
    }

    /* помещает переданные файлы логов в общий архив*/
    public static File zipLogFiles(List<String> files) {
        ZipOutputStream zos = null;

        try {
            // An existing archive is replaced, so the result holds only the files of this call.
            File logs = new File(getLogDir(), "logs.zip");
            if(logs.exists()) {
                logs.delete();
                logs.createNewFile();
            }

            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(logs)));
            byte data[] = new byte[BUFFER];

            for(String fileName:files) {
                BufferedInputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(fileName), BUFFER);

                    // The entry name keeps the last slash, e.g. '/sdcard/Log/app.log' becomes
                    // '/app.log'. A path without a slash gives substring(-1), which throws and
                    // surfaces as the RuntimeException below.
                    ZipEntry entry = new ZipEntry(fileName.substring(fileName.lastIndexOf("/")));
                    zos.putNextEntry(entry);

                    int count;
                    while ((count = is.read(data, 0, BUFFER)) != -1) {
                        zos.write(data, 0, count);
                    }
                } finally {
                    if(is != null)
                        is.close();
                }
            }
            // The finally block closes the zip stream before the caller receives the file, and
            // closing is what finishes the archive.
            return logs;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if(zos != null) {
                try {
                    zos.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used both as the input stream's buffer size and as the chunk size of each read, in bytes.
     */
    private static final int BUFFER = 10240;
}
