/*
 * Downloads an APK over HTTP into the app cache directory on a background thread and shows its
 * progress in an ongoing notification. When the download ends, it hands the file to the system
 * package installer, but only if the file's signing certificates match the running app's. A start
 * intent supplies the URL, and onStartCommand or the binder's startDownload begins the work; that
 * spawns a thread which starts a second thread running downloadTask. The task posts messages to
 * the main-thread handler: what 1 carries a percentage, 0 means the stream ended, and 2 means a
 * URL or I/O failure. onStartCommand starts a download only while the downloading flag is false.
 */
package com.vellavik.dwzb.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.activity.MainActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DownLoadUpdateService extends Service {
    private static final String cacheDir = App.cacheDir;
    /**
     * Every download goes to this one fixed path, so each run overwrites the previous file, and
     * installApk reads from here.
     */
    private static final String apkPath = cacheDir + "jalbetec.apk";


    /**
     * Last computed percentage, written by the download thread.
     */
    private int progress;
    private boolean downloading = false;
    private boolean downloadFinished;
    /**
     * Default value, replaced by the "url" extra of every non-null start intent before a download
     * begins.
     */
    private String downloadUrl = "http://softfile.3g.qq.com:8080/msoft/179/24659/43549/qq_hd_mini_1.4.apk";
    private Thread downloadThread;
    private NotificationManager notificationManager;
    Notification notification;
    private boolean completed = false;
    private Context context = this;
    /**
     * Bound to the thread that constructs the service, so notification and install work run there
     * while downloadTask only posts messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // End of stream: remove the progress notification and try to install the file just
                // written.
                case 0:
                    notificationManager.cancel(0);
                    downloading = false;
                    installApk();
                    break;
                case 1:
                    int rate = msg.arg1;
                    // Below 100 only the custom view's text and bar change. At 100 the entry
                    // becomes a dismissable finished notice whose tap opens MainActivity with
                    // completed=yes, and the service stops itself.
                    if (rate < 100) {
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, rate + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, rate, false);
                        downloading = true;
                    } else {
                        System.out.println("下载完毕!!!!!!!!!!!");
                        // 下载完毕后变换通知形式
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.contentView = null;
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("completed", "yes");
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.setLatestEventInfo(context, "下载完成", "文件已下载完成!", contentIntent);
                        downloading = false;
                        completed = true;
                        stopSelf();
                    }
                    // Reposted under id 0 in both branches, the id showProgressNotification used,
                    // so it replaces that entry instead of adding one.
                    notificationManager.notify(0, notification);
                    break;
                // Failure: drop the progress notification and allow a new start.
                case 2:
                    notificationManager.cancel(0);
                    downloading = false;
                    break;
            }
        }
    };
    /**
     * Highest percentage already posted; progress reports are throttled against it.
     */
    private int lastReportedProgress = 0;

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Taken from the response header; -1 when the server sends no length.
                int fileLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                File dir = new File(cacheDir);
                // Creates the cache directory on first use so the FileOutputStream can open the
                // file.
                if (!dir.exists()) dir.mkdirs();
                String path = apkPath;
                File file = new File(path);
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                int total = 0;
                while (true) {
                    len = inputStream.read(buffer);
                    total += len;
                    // The float cast avoids integer division truncating to 0, e.g. 51200 of
                    // 1024000 bytes gives (51200/1024000f)*100 = 5.
                    progress = (int) ((total / (float) fileLength) * 100);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // 进度每增加1%才通知一次
                    if (progress >= lastReportedProgress + 1) {
                        handler.sendMessage(msg);
                        lastReportedProgress = progress;
                    }
                    // read returns -1 at end of stream, which posts message 0 so the handler
                    // installs the file.
                    if (len <= 0) {
                        handler.sendEmptyMessage(0);
                        downloadFinished = true;
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                    if (downloadFinished) break;
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } finally {
                // Runs on success and failure alike, releasing the streams and the connection even
                // when reading throws.
                closeQuietly(outputStream);
                closeQuietly(inputStream);
                if (connection != null) connection.disconnect();
            }
        }
    };

    /**
     * Accepts null and logs instead of throwing, so cleanup in finally cannot replace the outcome
     * with a new exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned from onBind; lets a bound client start the same download that onStartCommand
     * triggers.
     */
    public class DownloadBinder extends Binder {

        public void startDownload() {
            // Ignored while a previous download thread is alive. Otherwise it resets progress,
            // marks downloading and posts the first notification on the caller's thread, then
            // moves the network work off it.
            if (downloadThread == null || !downloadThread.isAlive()) {
                progress = 0;
                downloading = true;
                showProgressNotification();
                new Thread() {
                    public void run() {
                        download();
                    }

                }.start();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("是否执行了 onBind");
        // binder is created in onCreate, which the system runs before any onBind.
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("downloadservice onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        System.out.println("downloadservice onRebind");
    }

    private DownloadBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onStartCommand or onBind use binder or notificationManager.
        binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so no download is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra("url");
        if (!downloading) {
            binder.startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download() {
        // Cleared before each run so a value left from an earlier completion cannot end the new
        // loop after its first write.
        downloadFinished = false;
        startDownloadThread();
    }

    private void showProgressNotification() {
        //显示通知
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        notification = new Notification(
                icon, tickerText, when);


        // Ongoing, so the user cannot swipe the progress entry away while it downloads.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //设置通知显示的视图
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, "正在下载更新 ");
        notification.contentView = contentView;

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;

        // Id 0 is shared with the handler's updates and cancels.
        notificationManager.notify(0, notification);
    }

    private void startDownloadThread() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    private void installApk() {
        File apkfile = new File(apkPath);

        // Returns without notice when no file was written.
        if (!apkfile.exists()) {
            return;
        }

        // A file whose signers differ from this app's is deleted instead of being offered for
        // install.
        if (!hasSameSignatureAsApp(apkfile)) {
            apkfile.delete();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProvider.getUriForFile(getBaseContext(), "com.jalbetec.live.fileProvider", apkfile), "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }

        // NEW_TASK is set above because this starts an activity from a service context.
        context.startActivity(intent);
    }

    private boolean hasSameSignatureAsApp(File apkfile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, or that has no signatures, is rejected.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter; for example, one matching
            // certificate on each side passes, while an extra signer on either side fails.
            Set<Signature> archiveSignatures = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
            Set<Signature> ownSignatures = new HashSet<Signature>(Arrays.asList(ownInfo.signatures));
            return archiveSignatures.equals(ownSignatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
