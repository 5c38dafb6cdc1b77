/*
 * Shows images identified by a string key in ImageViews, looking first in a memory LRU cache, then
 * in the image folder on disk, then downloading. display records each view as a pending request
 * against its key and starts at most one task per key. The task saves and decodes the file off the
 * calling thread, then posts to the handler, where deliverBitmap serves every waiting view.
 * display and deliverBitmap change the pending list without locking, so display should run on the
 * thread that created the loader.
 */
package app.util;

import app.util2.AppLog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Pair;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.melrinia.cashdesk.mobile.application.App;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.util.AsyncExecutor;

import picture.PictureByIdRequest;

public class ImageLoader {

    /**
     * Views are held through soft references so a pending request does not keep a view alive;
     * entries whose view was collected are pruned by removeUnusedPending.
     */
    private List<Pair<SoftReference<ImageView>, String>> pendingRequests;
    private LruCache<String, Bitmap> cache;
    private Handler handler;
    private static ImageLoader instance;

    private class ImageLoadTask implements AsyncExecutor.RunnableEx {
        private String url;

        @Override
        public void run() {
            if(!isCached(url)) {
                // When free space is under 100 MB or no user is set, the task returns without
                // delivering, and the pending entries for this key stay in the list.
                if(FileStorage.getFreeSpaceMb() < 100) {
                    return;
                }

                if(App.getInstance().getCurrentUser() == null) {
                    return;
                }

                try {
                    PictureByIdRequest req = new PictureByIdRequest(url);
                    ResponseBody response = (ResponseBody) req.execute();
                    FileStorage.saveImageResponse(url, response);
                } catch (Exception e) {
                    AppLog.error(e);
                    // Delivering null clears the waiting views and removes their entries.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverBitmap(ImageLoadTask.this.url, null);
                        }
                    });
                    return;
                }
            }
            final Bitmap bitmap = loadBitmap(url);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverBitmap(ImageLoadTask.this.url, bitmap);
                }
            });
        }

        private ImageLoadTask(String url) {
            this.url = url;
        }
    }

    private void deliverBitmap(String url, Bitmap bitmap) {
        // pendingFor returns a new list, so removing entries from pendingRequests inside this loop
        // does not disturb the iteration.
        for(Pair<SoftReference<ImageView>, String> pair:pendingFor(url)) {
            if(pair.first.get() != null)
                pair.first.get().setImageBitmap(bitmap);

            //remove request
            pendingRequests.remove(pair);
        }

        //remove requests for GC'ed views
        removeUnusedPending();
    }

    private void removeUnusedPending() {
        List<Pair<SoftReference<ImageView>, String>> unusedPairs = new ArrayList<>();

        int i = 0;
        // The index advances only when nothing is removed, because remove(i) shifts later entries
        // left onto index i.
        while (i < pendingRequests.size()) {
            if (pendingRequests.get(i).first.get() == null) {
                unusedPairs.add(pendingRequests.get(i));
                pendingRequests.remove(i);
            } else {
                i++;
            }
        }

        for(Pair<SoftReference<ImageView>, String> pair:unusedPairs) {
            // A key's memory bitmap is dropped once its collected views were the last entries
            // waiting for it.
            if(pendingFor(pair.second).isEmpty()) {
                cache.remove(pair.second);
            }
        }
    }

    private ImageLoader() {
        pendingRequests = new ArrayList<>();
        // The limit of 10 MiB is counted in bytes of bitmap data, as returned by sizeOf.
        cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // The no-argument Handler binds to the Looper of the thread running this constructor.
        handler = new Handler(); //in main loop hopefully
    }

    public static void createInstance() {
        instance = new ImageLoader();
    }

    private Pair<SoftReference<ImageView>, String> findPendingFor(ImageView img) {
        for(Pair<SoftReference<ImageView>, String> pair:pendingRequests) {
            // Views are compared by identity.
            if(pair.first.get() != null && pair.first.get() == img) {
                return pair;
            }
        }

        return null;
    }

    private List<Pair<SoftReference<ImageView>, String>> pendingFor(String url) {
        List<Pair<SoftReference<ImageView>, String>> pairs = new ArrayList<>();
        for(Pair<SoftReference<ImageView>, String> pair:pendingRequests) {
            if(pair.second.equals(url))
                pairs.add(pair);
        }
        return pairs;
    }

    public static ImageLoader getInstance() {
        if(instance == null)
            createInstance();
        return instance;
    }

    public synchronized Bitmap loadBitmap(String url) {
        try {
            if(cache.get(url) != null)
                return cache.get(url);

            File cached = FileStorage.findFileByName(url, FileStorage.getImagesDir());
            if(cached == null) //изображение ещё не сохранено
                return null;
            else {
                // A decode that returns null reaches cache.put, which rejects null values by
                // throwing; the catch then logs it and returns null.
                Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
                cache.put(url, bitmap);
                return bitmap;
            }
        } catch (Throwable e) {
            AppLog.error(e);
            return null;
        }
    }

    public boolean isCached(String url) {
        if(cache.get(url) != null)
            return true;
        else {
            File cached = FileStorage.findFileByName(url, FileStorage.getImagesDir());
            return cached != null;
        }
    }

    public void display(ImageView img, String url, String id) {
        removeUnusedPending(); //at the start of each call
        img.setImageBitmap(null); //clear, until the image is done loading

        //we have a cached image, show it and finish
        if(cache.get(url) != null) {
            img.setImageBitmap(cache.get(url));
            return;
        }

        // If this view already waits for another key, that entry is dropped so a late result for
        // the old key cannot overwrite the new image.
        Pair<SoftReference<ImageView>, String> pair = findPendingFor(img);

        if(pair != null && pair.second.equals(url)) { //pending for same image, skip
            return;
        } else if(pair != null) {
            pendingRequests.remove(pair);
        }

        //schedule download of this image
        if(pendingFor(url).isEmpty()) {
            // A download starts only when no view waits for this key, so several views asking for
            // one key share one task and are all served by deliverBitmap.
            App.executeAsync(new ImageLoadTask(url));
        }
        //add pending request
        pendingRequests.add(new Pair<SoftReference<ImageView>, String>(new SoftReference<ImageView>(img), url));
    }
}
