/** Stand-in for Luban 1.x (top.zibin.luban), not served by any registry: shrinks an image with BitmapFactory and writes it as a JPEG, on a background thread. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {

    /** The longer side of a compressed image is at most this many pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {}

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private String mPath;
        private int mIgnoreSize;
        private String mTargetDir;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder load(String path) {
            mPath = path;
            return this;
        }

        /** Files smaller than this many kilobytes are passed through unchanged. */
        public Builder ignoreBy(int size) {
            mIgnoreSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStart();
                    }
                }
            });
            // Each launch starts a new thread; Luban runs its work on AsyncTask's serial executor
            // instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        deliver(compress(), null);
                    } catch (Throwable e) {
                        deliver(null, e);
                    }
                }
            }, "luban").start();
        }

        private File compress() throws IOException {
            File source = new File(mPath);
            if (mPredicate != null && !mPredicate.apply(mPath)) {
                return source;
            }
            if (source.length() < (long) mIgnoreSize * 1024) {
                return source;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPath, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Halving until the longer side fits 1280 px is this stub's own rule (4000 px gives
            // 4000, 2000, 1000, so a sample of 4); Luban derives the sample size from the ratio of
            // the image's sides, so output sizes differ.
            while (longer / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // No EXIF rotation is applied here, while Luban turns a JPEG upright before saving it.
            Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + mPath);
            }

            File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create directory: " + dir);
            }
            File target = File.createTempFile("luban_", ".jpg", dir);
            OutputStream out = new FileOutputStream(target);
            try {
                // Output is always JPEG here, while Luban keeps PNG when focusAlpha is set.
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        private void deliver(final File file, final Throwable error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener == null) {
                        return;
                    }
                    if (error != null) {
                        mListener.onError(error);
                    } else {
                        mListener.onSuccess(file);
                    }
                }
            });
        }
    }
}
