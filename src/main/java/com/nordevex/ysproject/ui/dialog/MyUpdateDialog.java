/*
 * Shows a centred update prompt with a version name and change log. On the update button it
 * fetches the package with the client from EasyConfig into update.apk and then hands the file to
 * the system installer. The setters only fill views or store the URL, so they can be called in any
 * order before the dialog is shown. mDownloading is set just before the request is queued and
 * cleared by downloadFail or downloadComplete, which keeps a second tap from starting a parallel
 * download. The OkHttp callback runs off the main thread, so every view change from it goes
 * through post.
 */
package com.nordevex.ysproject.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.other.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 升级对话框：显示新版本，下载安装包并交给系统安装
 */
public final class MyUpdateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        /**
         * Stays null until setDownloadUrl is called; a null or malformed URL makes the request
         * builder throw, which download() catches and shows as a toast.
         */
        private String mDownloadUrl;
        private boolean mDownloading;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.my_update_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);

            mUpdateView.setOnClickListener(this);
            mCloseView.setOnClickListener(this);
        }

        /**
         * 设置版本名
         */
        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        /**
         * 设置更新日志
         */
        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        /**
         * 设置强制更新：强制时不显示关闭按钮
         */
        public Builder setForceUpdate(boolean force) {
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置下载链接
         */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_update_close) {
                dismiss();
            } else if (view.getId() == R.id.tv_update_update) {
                // Once a download has finished the flag is false again, so tapping the button that
                // now reads 立即安装 runs download() again and installs the fresh copy.
                if (!mDownloading) {
                    download();
                }
            }
        }

        /**
         * Downloads the package with the app's OkHttp client into the app's download folder; the
         * progress bar follows the bytes received, and a finished file goes to the installer.
         */
        private void download() {
            File folder = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is not available, so the
            // internal cache folder takes over.
            if (folder == null) {
                folder = getContext().getCacheDir();
            }
            // The name is fixed, so each download overwrites the previous package.
            File file = new File(folder, "update.apk");
            Request request;
            try {
                request = new Request.Builder().url(mDownloadUrl).build();
            } catch (IllegalArgumentException | NullPointerException e) {
                ToastUtils.show("下载地址错误");
                return;
            }
            // Set only after the request is built, so a bad URL leaves the button and progress bar
            // untouched.
            mDownloading = true;
            mUpdateView.setText("下载中...");
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
            EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    post(() -> downloadFail());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body still holds a connection, so the response
                    // is closed before failure is reported.
                    if (!response.isSuccessful() || body == null) {
                        response.close();
                        post(() -> downloadFail());
                        return;
                    }
                    // contentLength is -1 when the server sends no length; then no progress is
                    // posted and the bar stays at 0 until downloadComplete sets 100.
                    long total = body.contentLength();
                    long received = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            received += length;
                            if (total > 0) {
                                // Computed in long before the cast so large files do not overflow;
                                // e.g. 4,096 of 8,192 bytes gives 50. A post is queued for every
                                // chunk read.
                                int progress = (int) (received * 100 / total);
                                post(() -> mProgressView.setProgress(progress));
                            }
                        }
                    } catch (IOException e) {
                        // A read or write error leaves a partial file, which the next attempt
                        // truncates because FileOutputStream opens it without append; the finally
                        // block still closes the response before this return takes effect.
                        post(() -> downloadFail());
                        return;
                    } finally {
                        response.close();
                    }
                    // Reached only when the whole body was copied without an exception.
                    post(() -> downloadComplete(file));
                }
            });
        }

        private void downloadFail() {
            mDownloading = false;
            mProgressView.setVisibility(View.GONE);
            mUpdateView.setText("重新下载");
            ToastUtils.show("下载失败，请重试");
        }

        private void downloadComplete(File file) {
            mDownloading = false;
            mProgressView.setProgress(100);
            mUpdateView.setText("立即安装");
            installApk(file);
        }

        private void installApk(File file) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", file);
                // Lets the installer read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Needed because the dialog's context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
