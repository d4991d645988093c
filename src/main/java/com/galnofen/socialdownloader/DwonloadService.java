/*
 * Starts a download for an image or video handed in through the start intent's extras, queues it
 * with the system DownloadManager and writes a row for it to the downloads database right after
 * queuing. onStartCommand copies the extras into fields, which downloadImage, downloadVideo and
 * the completion receiver then read, so those fields always hold the last request. Each download
 * call registers onComplete for the download-complete broadcast. On each broadcast the receiver
 * posts a notification with a sound and, if the broadcast carries a "type" extra, inserts another
 * database row. The service cannot be bound and is not recreated after being killed.
 */
package com.galnofen.socialdownloader;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galnofen.socialdownloader.db.DBDownloads;
import com.galnofen.socialdownloader.db.DItems;

import java.io.File;

public class DwonloadService extends Service {

    /**
     * Shared request state set by onStartCommand and read later by the download methods and by
     * onComplete, so a second start overwrites values that a pending completion will use.
     */
    String type, img, url, name, dec, url_org;
    Context mContext;
    /**
     * Receiver for DownloadManager.ACTION_DOWNLOAD_COMPLETE, registered by downloadVideo and
     * downloadImage.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        // The broadcast's download id is compared against this value; uri stays null unless the
        // two match.
        private int mFileDownloadedId = -1;
        Uri uri;

        public void onReceive(Context ctxt, Intent intent) {
            String itemUrl, itemNamen;

            // Posted on every broadcast the receiver gets, before any id or extra check.
            sendNotification(getResources().getString(R.string.download_done));

            //Get the realId returned for the downloaded item
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mFileDownloadedId) {

                DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

                uri = downloadManager.getUriForDownloadedFile(mFileDownloadedId);
            }

            // Only broadcasts whose extras hold a "type" string lead to a database row; getExtras
            // must be non-null here.
            if (intent.getExtras().getString("type") != null) {
                Bundle bundle = intent.getExtras();

                itemUrl = bundle.getString("url");
                itemNamen = bundle.getString("name");
                DBDownloads db = new DBDownloads(mContext);

                DItems item = new DItems();
                // Mixes values from the broadcast (url, name) with fields from the last
                // onStartCommand (name, description, image, type).
                item.item_name = name;
                item.item_url_org = url_org;
                item.item_url = itemUrl;
                item.item_decr = dec;
                item.item_image = img;
                item.item_type = type;
                item.item_time = "" + System.currentTimeMillis();
                // String concatenation turns a null uri into the text "null".
                item.location = uri + "";

                // The extension comes from the type field: "image" in any letter case gives .jpeg
                // and anything else gives .mp4, e.g. type "IMAGE" with name "a" gives "a.jpeg".
                String extenison = ".mp4";
                if (type.equalsIgnoreCase("image")) {
                    extenison = ".jpeg";
                }

                item.item_file = itemNamen + extenison;

                db.insert(item);
            }


        }
    };

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Saved so that the receiver and the download methods can use this service as their
        // Context.
        mContext = DwonloadService.this;


        // All six extras are read without checks; a missing "type" makes equalsIgnoreCase throw a
        // NullPointerException here, outside any try.
        Bundle bundle = intent.getExtras();
        url_org = bundle.getString("url_org");
        url = bundle.getString("url");
        dec = bundle.getString("dec");
        img = bundle.getString("img");
        name = bundle.getString("name");
        type = bundle.getString("type");


        // The match ignores case, so "Image" goes to downloadImage; any other non-null value,
        // including an empty string, goes to downloadVideo.
        if (type.equalsIgnoreCase("image"))
            downloadImage(url, name);
        else
            downloadVideo(url, name);

        // With START_NOT_STICKY the system does not restart the service with a null intent if the
        // process is killed.
        return START_NOT_STICKY;
    }

    /**
     * Queues the video for download into the public Movies directory
     * and records it in the downloads database.
     *
     * @param video_url  address of the video
     * @param video_name file name without extension
     */
    public void downloadVideo(String video_url, String video_name) {

        try {


            File direct = new File(Environment.DIRECTORY_PICTURES);
            if (!direct.exists()) {
                direct.mkdirs();
            }
            MyApp.toast(mContext, getResources().getString(R.string.downloaded_start));

            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // Registered each time a download is queued; the receiver reacts to every complete
            // broadcast it gets, not only to this download.
            mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            Uri Download_Uri = Uri.parse(video_url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            //Restrict the types of networks over which this download may proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

            // Together with the network types above, the download runs over Wi-Fi or mobile data,
            // but not while roaming.
            request.setAllowedOverRoaming(false);
            request.setTitle("InsMate");
            request.setDescription("Downloading:" + video_name + ".mp4");

            // The target is Movies/<name>.mp4 in shared external storage, e.g. name "clip1" gives
            // Movies/clip1.mp4.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "/" + video_name + ".mp4");
            // The id that enqueue returns is not kept, so nothing here ties this request to its
            // later completion broadcast.
            downloadManager.enqueue(request);

            // The row is written as soon as the request is queued, whether or not the download
            // later succeeds, and no location is set, unlike the receiver's row.
            DBDownloads db = new DBDownloads(mContext);

            DItems item = new DItems();
            item.item_name = video_name;
            item.item_url_org = url_org;
            item.item_url = video_url;
            item.item_decr = dec;
            item.item_image = img;
            item.item_type = "video";
            item.item_time = "" + System.currentTimeMillis();
            String extenison = ".mp4";

            item.item_file = video_name + extenison;

            db.insert(item);

        } catch (IllegalArgumentException e) {

            // The DownloadManager.Request constructor throws IllegalArgumentException for URIs
            // that are not http or https. Every failure is only logged, the caller gets no signal,
            // and no row is written if the failure comes before the insert.
            Log.e("error uRl:", "" + e.getMessage());
        }
        catch (NullPointerException e) {

            Log.e("error NullException:", "" + e.getMessage());
        }
        catch (Exception e) {

            Log.e("error Exception:", "" + e.getMessage());
        }
    }


    /**
     * Queues the URI into the public Downloads folder under a fixed file name with a visible
     * notification. It returns the DownloadManager id, or 0 when the Request constructor rejects
     * the URI.
     */
    private long downloadFile(Uri uri) {
        long downloadReference;

        // Create download request
        DownloadManager.Request request = null;

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        try {
             request = new DownloadManager.Request(uri);

            //Setting title of request
            request.setTitle("fil2342342342eName");

            //Setting description of request
            request.setDescription("Your file is downloading");

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    "fil34234234eName.mp4");

            //Allow this download to be scanned by the media scanner and the result should be visible in the Downloads UI
            request.allowScanningByMediaScanner();

            //Enqueue download and keep its reference
            downloadReference = downloadManager.enqueue(request);


        } catch (IllegalArgumentException e) {
            // 0 marks a rejected URI for the caller; otherwise the value is the id returned by
            // enqueue.
            downloadReference=0;
            MyApp.toast(mContext, "Download link is broken or not availale for download");
            Log.e("errorr", "Line no: 455,Method: downloadFile: Download link is broken");
        }

        return downloadReference;
    }

    /**
     * Follows the same steps as downloadVideo, but saves to Pictures as <name>.jpeg and records
     * type "image"; e.g. name "p1" gives Pictures/p1.jpeg.
     */
    public void downloadImage(String image_url, String image_name) {

        try {


            File direct = new File(Environment.DIRECTORY_PICTURES);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            MyApp.toast(mContext, getResources().getString(R.string.downloaded_start));


            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            mContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            Uri Download_Uri = Uri.parse(image_url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

            //Restrict the types of networks over which this download may proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

            request.setAllowedOverRoaming(false);
            request.setTitle("InsMate");
            request.setDescription("Downloading:" + image_name + ".jpeg");

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, image_name + ".jpeg");

            downloadManager.enqueue(request);

            DBDownloads db = new DBDownloads(mContext);

            DItems item = new DItems();
            item.item_name = image_name;
            item.item_url_org = url_org;
            item.item_url = image_url;
            item.item_decr = dec;
            item.item_image = img;
            item.item_type = "image";
            item.item_time = "" + System.currentTimeMillis();

            String extenison = ".jpeg";

            item.item_file = image_name + extenison;

            db.insert(item);

        } catch (IllegalArgumentException e) {

            Log.e("error uRl:", "" + e.getMessage());
        }
        catch (NullPointerException e) {

            Log.e("error NullException:", "" + e.getMessage());
        }
        catch (Exception e) {

            Log.e("error Exception:", "" + e.getMessage());
        }

    }


    /**
     * Sends a notification when a download
     * is complete
     *
     * @param title text shown in the notification
     */
    private void sendNotification(String title) {
        // setFlags below replaces all flags, so SINGLE_TOP from the next line is dropped and the
        // activity opens as a new, cleared task.
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes each notification reuse and update the
        // same PendingIntent.
        PendingIntent action = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        //Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText(title);

        // Both branches set the same icon; only Lollipop and later also get the accent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.icon_notification_white2);
            builder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            builder.setSmallIcon(R.drawable.icon_notification_white2);
        }


        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        builder.setContentIntent(action);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a channel is required; creating one with an existing id does not make a
        // second channel, so repeating it on each notification only updates its name.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id = "InsMate";
            String description = "Downloading ..";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(id);
        }


        // The notification id is fixed, so each completion replaces the previous notification
        // instead of adding a new one.
        notificationManager.notify(62736, builder.build());
        // mContext is set in onStartCommand, and the receiver only runs after a download method
        // has registered it, so it is set by then.
        playNotificationSound(mContext);
    }


    /**
     * Plays the default notification ringtone; any failure, such as getRingtone returning null, is
     * caught and its stack trace printed.
     */
    public void playNotificationSound(Context context) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
