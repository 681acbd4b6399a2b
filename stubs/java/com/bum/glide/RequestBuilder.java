// Stand-in for repackaged Glide class com.bum.glide.RequestBuilder, in stubs/ (not Glide's code).
// Loads a URL (HttpURLConnection) or a resource id off the main thread, decodes it with BitmapFactory
// and delivers it on the main thread to the listener, then (unless consumed) to the ImageView/Target.
package com.bum.glide;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.RequestListener;
import com.bum.glide.request.RequestOptions;
import com.bum.glide.request.target.Target;
import com.bum.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "stub-glide");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final boolean asBitmap;
    private Object model;
    private RequestListener<T> listener;

    RequestBuilder(Activity activity, boolean asBitmap) {
        this.activity = activity;
        this.asBitmap = asBitmap;
    }

    /** A URL string or a resource id (Integer). */
    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> requestListener) {
        this.listener = requestListener;
        return this;
    }

    /** Options are accepted and have no effect here. */
    public RequestBuilder<T> apply(RequestOptions options) {
        return this;
    }

    /**
     * Unlike Glide, this returns nothing and takes no scaling from the ImageView's scale type,
     * while Glide returns the view target and derives centerCrop or fitCenter from that scale
     * type.
     */
    public void into(ImageView view) {
        into(new ImageViewTarget<T>(view));
    }

    /**
     * Each call starts a new load with no memory or disk cache and leaves any earlier load on the
     * same target running, whereas Glide clears the target's previous request and reuses cached
     * results.
     */
    public <Y extends Target<T>> Y into(Y target) {
        final Object m = model;
        final RequestListener<T> l = listener;
        EXECUTOR.execute(() -> {
            T resource = null;
            GlideException error = null;
            try {
                resource = decode(m);
            } catch (GlideException e) {
                error = e;
            } catch (RuntimeException | OutOfMemoryError e) {
                error = new GlideException("Failed to load " + m + ": " + e, e);
            }
            final T res = resource;
            final GlideException err = error;
            // Only LOCAL or REMOTE is ever reported, since nothing is cached, while Glide also
            // reports memory and disk cache sources.
            final DataSource source = m instanceof Integer ? DataSource.LOCAL : DataSource.REMOTE;
            MAIN.post(() -> {
                if (res != null) {
                    if (l == null || !l.onResourceReady(res, m, target, source, true)) {
                        target.onResourceReady(res, null);
                    }
                } else {
                    if (l == null || !l.onLoadFailed(err, m, target, true)) {
                        target.onLoadFailed(null);
                    }
                }
            });
        });
        return target;
    }

    @SuppressWarnings("unchecked")
    private T decode(Object m) throws GlideException {
        byte[] data = m instanceof Integer ? readResource((Integer) m) : readUrl(m);
        // The image is decoded at full size, unlike Glide, which downsamples to the target's size.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new GlideException("Undecodable image data (" + data.length + " bytes) from " + m, null);
        }
        return (T) (asBitmap ? bitmap : new BitmapDrawable(activity.getResources(), bitmap));
    }

    private byte[] readResource(int id) throws GlideException {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return readAll(in);
        } catch (Resources.NotFoundException e) {
            throw new GlideException("Missing resource 0x" + Integer.toHexString(id), e);
        } catch (IOException e) {
            throw new GlideException("I/O error reading resource 0x" + Integer.toHexString(id) + ": " + e, e);
        }
    }

    private static byte[] readUrl(Object m) throws GlideException {
        if (m == null || m.toString().isEmpty()) {
            throw new GlideException("Model is null or empty", null);
        }
        URLConnection conn = null;
        try {
            URL url = new URL(m.toString());
            for (int redirects = 0; ; redirects++) {
                conn = url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn instanceof HttpURLConnection) {
                    int status = ((HttpURLConnection) conn).getResponseCode();
                    String location = conn.getHeaderField("Location");
                    if (status >= 300 && status < 400 && location != null && redirects < 5) {
                        url = new URL(url, location); // also follows http -> https
                        ((HttpURLConnection) conn).disconnect();
                        continue;
                    }
                    if (status < 200 || status >= 300) {
                        throw new GlideException("HTTP status " + status + " for " + m, null);
                    }
                }
                try (InputStream in = conn.getInputStream()) {
                    return readAll(in);
                }
            }
        } catch (IOException e) {
            throw new GlideException("I/O error loading " + m + ": " + e, e);
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Puts the loaded Drawable or Bitmap into an ImageView. */
    private static final class ImageViewTarget<R> implements Target<R> {
        private final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
        }
    }
}
