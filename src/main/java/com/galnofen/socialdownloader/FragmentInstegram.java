/*
 * Turns an Instagram post link, typed in or read from the clipboard, into a preview and a download
 * request. GetUrl fetches the page off the UI thread and copies its og: meta tags into the static
 * fields. It then picks video or image on the UI thread, based on whether og:video was present,
 * and calls downloadVideo or downloadimage. Those show the thumbnail and arm the download button.
 * A click checks DBDownloads for the link and either asks before repeating or starts
 * DwonloadService with the static fields as extras. Banner and interstitial ads are requested when
 * the view is created.
 */
package com.galnofen.socialdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galnofen.socialdownloader.db.DBDownloads;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Views are bound in onCreateView; getCopy, GetUrl and the download methods all read those view
 * fields, so they rely on it having run.
 */
public class FragmentInstegram extends Fragment {

    /**
     * Set to the hosting activity in onCreateView and used for toasts, the network check, Glide
     * and the progress dialog.
     */
    public Context mContext;
    private TextView textType;
    private TextView textNote;
    private EditText editText;
    private Button btnHow;
    private Button btnPreview;
    private Button btnDownload;
    private ImageView btn_paste;
    private Object copy;
    private ImageView imageView;
    /**
     * Static, so the parsed post is shared by every instance of this fragment. GetUrl writes these
     * on its worker thread, and onPostExecute and the download listeners read them on the UI
     * thread. isVideo is true only when the page had a non-empty og:video tag.
     */
    static Boolean isVideo = false;
    /**
     * Set true when fetching or parsing the page throws; onPostExecute then disables the download
     * button instead of showing a preview.
     */
    static Boolean isError = false;
    private boolean isImageFitToScreen;
    // full image url and type
    static String img = "";
    /**
     * Holds the og:type content of the last fetched page.
     */
    static String type = "";
    /**
     * Non-empty only when the page carried og:video; its emptiness alone decides isVideo.
     */
    static String vid = "";
    /**
     * Generated file name of the form InsMate_<millis>_<random>, made fresh on every fetch.
     */
    static String name = "";
    /**
     * Author handle cut out of dec by doInBackground.
     */
    static String by = "";
    /**
     * The og:description text, also sent to the service as the dec extra.
     */
    static String dec = "";
    // url passed to the download service
    static String temp_url = "";
    /**
     * Filled later by the load callback in showAdNow, and set back to null once the ad is shown or
     * when loading fails.
     */
    private InterstitialAd mInterstitialAd;
    private DownloadItems downloadItems;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_instgram, container, false);
        mContext = getActivity();
        // The initialization result is ignored; the banner and interstitial requests below are
        // issued right away without waiting for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = view.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Starts an interstitial load every time the view is built; see showAdNow for how and when
        // an ad is shown.
        showAdNow(getActivity());
        editText = view.findViewById(R.id.editText);
        textType = view.findViewById(R.id.textViewType);
        textNote = view.findViewById(R.id.textViewNote);
        btnDownload = view.findViewById(R.id.btnDownload);
        // The button starts with the how-to look and unclickable until a successful fetch arms it
        // in downloadimage or downloadVideo.
        btnDownload.setBackground(getResources().getDrawable(R.drawable.how_to_click));
        btnDownload.setClickable(false);
        imageView = view.findViewById(R.id.imageView);
        btn_paste = view.findViewById(R.id.btn_past);
        btn_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request is asynchronous, so the paste below still runs right
                // after it, whatever the user answers.
                if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    MyApp.toast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.sd_no));
                    requestPermission();
                }
                getCopy();
            }
        });
        btnPreview = view.findViewById(R.id.btnPreview);
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    MyApp.toast(mContext.getApplicationContext(), mContext.getResources().getString(R.string.sd_no));
                    requestPermission();
                }

                if (MyApp.isNetworkAvailable(mContext)) {
                    if (editText.getText().length() > 1) {
                        //check if start with www
                        if (editText.getText().toString().startsWith("https://www.instagram.com")) {
                            try {
                                // A new GetUrl is built for each fetch, since an AsyncTask
                                // instance can execute only once.
                                new GetUrl(mContext).execute(editText.getText().toString());
                            } catch (NullPointerException er) {
                                Log.e("TAG", "" + er.getMessage());
                            }

                        } else {
                            MyApp.snack(editText, getResources().getString(R.string.not_instgram_url));
                        }

                    } else {
                        MyApp.snack(editText, getResources().getString(R.string.error_url));
                    }
                } else {
                    MyApp.snack(editText, mContext.getResources().getString(R.string.no_internet));
                }

                // The keyboard is hidden whether or not a fetch was started.
                hideSoftKeyboard(getActivity());
            }
        });
        btnHow = view.findViewById(R.id.btnHow);
        btnHow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent howIntent = new Intent(getActivity(), HowWork.class);
                getActivity().startActivity(howIntent);
            }
        });


        // Auto-pastes on open only once MyApp reports the copy hint as already seen.
        if (MyApp.isCaseBefor(mContext, "copy")) {
            getCopy();
        }

        // After 1.5 s this shows at most one help hint per view creation: the first one not yet
        // recorded, in the order preview, paste, how_to, reload, copy. With preview and paste
        // already seen, only the how_to hint on btnHow appears.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fragment left before the delay has no resources or activity to show help on.
                if (!isAdded()) {
                    return;
                }
                if (!MyApp.isCaseBefor(mContext, "preview")) {
                    MyApp.showCase(getActivity(), btnPreview, getResources().getString(R.string.help_preview), "preview");
                } else if (!MyApp.isCaseBefor(mContext, "paste")) {
                    MyApp.showCase(getActivity(), btn_paste, getResources().getString(R.string.help_paste), "paste");
                } else if (!MyApp.isCaseBefor(mContext, "how_to")) {
                    MyApp.showCase(getActivity(), btnHow, getResources().getString(R.string.help_how_to), "how_to");
                } else if (!MyApp.isCaseBefor(mContext, "reload")) {
                    MyApp.showCase(getActivity(), imageView, getResources().getString(R.string.help_reload), "reload");
                } else if (!MyApp.isCaseBefor(mContext, "copy")) {

                    MyApp.showCase(getActivity(), editText, getResources().getString(R.string.help_copy), "copy");
                }


            }
        }, 1500);


        return view;
    }


    /**
     * Reads the clipboard after a 1 s delay and, if it holds an instagram.com link, puts it in the
     * edit box and starts a fetch at once. Without network it shows the disconnect image and text
     * and does not read the clipboard.
     */
    private void getCopy() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can land after the fragment is detached, when getResources and
                // getActivity are no longer usable.
                if (!isAdded()) {
                    return;
                }

                if (MyApp.isNetworkAvailable(mContext)) {
                    try {
                        // The clipboard is read twice, once for the prefix test and once to fill
                        // the box. An empty clipboard yields an empty string, which fails the
                        // prefix test and shows the not-Instagram snackbar.
                        if (readFromClipboard(mContext).startsWith("https://www.instagram.com")) {
                            editText.setText(readFromClipboard(mContext));
                            MyApp.snack(editText, getResources().getString(R.string.pasted_url));
                            try {
                                new GetUrl(mContext).execute(editText.getText().toString());
                            } catch (NullPointerException er) {
                                Log.e("TAG", "" + er.getMessage());
                            }

                        } else {
                            MyApp.snack(editText, getResources().getString(R.string.not_instgram_url));
                        }
                    } catch (IllegalArgumentException e) {
                        // Only an IllegalArgumentException tells the user to reload; the other
                        // failures below are only logged.
                        MyApp.toast(getActivity(), getActivity().getApplicationContext().
                                getString(R.string.reload_image));
                        Log.e("error uRl:", "" + e.getMessage());
                    } catch (NullPointerException e) {
                        Log.e("error NullException:", "" + e.getMessage());
                    } catch (Exception e) {
                        Log.e("error Exception:", "" + e.getMessage());
                    }
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.disconnect));
                    textType.setText(getResources().getString(R.string.no_internet));

                    MyApp.snack(editText, getResources().getString(R.string.no_internet));
                }

            }
        }, 1000);
    }

    /**
     * Returns the clipboard as text, or an empty string when the newer clipboard has no primary
     * clip; only the first item of a multi-item clip is used.
     */
    public String readFromClipboard(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return clipboard.getText().toString();
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                return coerceToText(context, clip.getItemAt(0)).toString();
            }
        }
        return "";
    }

    /**
     * Takes the first form an item offers: plain text, else text read from its content URI, else
     * its intent as an intent: URI, else an empty string.
     */
    public CharSequence coerceToText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            try {
                AssetFileDescriptor afd = context.getContentResolver()
                        .openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = afd.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                // An I/O failure returns the exception text itself as the clip text, while a
                // missing file falls through to returning the URI string below.
                Log.w("ClippedData", "Failure loading text", e);
                return e.toString();
            } finally {
                // The stream is closed on every exit, including the early return of the text that
                // was read.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Reached when the provider had no text stream for the URI, so the URI itself becomes
            // the text.
            return uri.toString();
        }

        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }

        return "";
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Previews the image at uRl and arms the download button for an image. The click handler sends
     * temp_url as the url extra rather than uRl. onPostExecute sets temp_url to img just before
     * calling this, so both hold the same link.
     */
    public void downloadimage(final String uRl, final String name) {

        Glide.with(mContext)
                .load(uRl)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview reloads only while it still shows the placeholder, found by
                // comparing drawable constant states; a loaded image ignores taps.
                if (imageView.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.placeholder).getConstantState()) {
                    Glide.with(mContext)
                            .load(uRl)
                            .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                            .into(imageView);
                    MyApp.snack(editText, getResources().getString(R.string.reload_image));
                }
            }
        });
        // Each call replaces the previous click listener, so the button acts on the latest fetch
        // only.
        btnDownload.setBackground(getResources().getDrawable(R.drawable.download_click));
        btnDownload.setClickable(true);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBDownloads dd = new DBDownloads(getActivity());
                // When getDownloadsListOrg reports the edit box link as already recorded, the user
                // must confirm before the download runs again.
                if (dd.getDownloadsListOrg(editText.getText().toString())) {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getResources().getString(R.string.downloaded_befor));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.downloaded_befor_again));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url_org = editText.getText().toString().replaceAll("\\s+", "");
                            String url_temp = url_org.replace(" ", "%20");
                            String shortUrl = url_temp.trim();
                            if (!URLUtil.isValidUrl(shortUrl)) {
                                MyApp.snack(editText, getResources().getString(R.string.error_url));
                            } else {
                                MyApp.toast(mContext, shortUrl);
                                Intent intentServiceStart = new Intent(getActivity(), DwonloadService.class);
                                intentServiceStart.putExtra("type", "image");
                                intentServiceStart.putExtra("url", temp_url);
                                intentServiceStart.putExtra("name", name);
                                intentServiceStart.putExtra("dec", dec);
                                intentServiceStart.putExtra("img", img);
                                intentServiceStart.putExtra("url_org", shortUrl);
                                getActivity().startService(intentServiceStart);
                                // The earlier record for this link is deleted right after the
                                // service is started.
                                DBDownloads.deleteOrgUrl(shortUrl);

                                alertDialogBuilder.create().dismiss();
                            }
                        }
                    });
                    // The positive slot carries the cancel label and only closes the dialog, so
                    // nothing is downloaded.
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialogBuilder.create().dismiss();
                                }
                            });
                    alertDialogBuilder.create().show();
                } else {
                    try {


                        Intent intentServiceStart = new Intent(getActivity(), DwonloadService.class);
                        intentServiceStart.putExtra("type", "image");
                        intentServiceStart.putExtra("url", temp_url);
                        intentServiceStart.putExtra("name", name);
                        intentServiceStart.putExtra("dec", dec);
                        intentServiceStart.putExtra("img", img);
                        // Unlike the confirmed path, the link is sent exactly as typed, without
                        // whitespace removal.
                        intentServiceStart.putExtra("url_org", editText.getText().toString());
                        getActivity().startService(intentServiceStart);

                    } catch (IllegalArgumentException e) {
                        Log.e("error uRl:", "" + e.getMessage());
                    } catch (NullPointerException e) {
                        Log.e("error NullException:", "" + e.getMessage());
                    } catch (Exception e) {
                        Log.e("error Exception:", "" + e.getMessage());
                    }

                }
            }

        });
    }

    /**
     * Same flow as downloadimage, with three differences. The preview loads the static img
     * thumbnail, since uRl is the video link. The extras carry type video with uRl as the url. A
     * first download also tries an interstitial.
     */
    public void downloadVideo(final String uRl, final String name) {

        Glide.with(mContext)
                .load(img)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageView.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.placeholder).getConstantState()) {
                    Glide.with(mContext)
                            .load(img)
                            .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                            .into(imageView);
                    MyApp.snack(editText, getResources().getString(R.string.reload_image));
                }
            }
        });
        btnDownload.setBackground(getResources().getDrawable(R.drawable.download_click));
        btnDownload.setClickable(true);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBDownloads dd = new DBDownloads(getActivity());
                // A link already recorded goes through the same confirm-then-delete dialog as in
                // downloadimage.
                if (dd.getDownloadsListOrg(editText.getText().toString())) {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getResources().getString(R.string.downloaded_befor));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.downloaded_befor_again));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url_org = editText.getText().toString().replaceAll("\\s+", "");
                            String url_temp = url_org.replace(" ", "%20");
                            String shortUrl = url_temp.trim();
                            if (!URLUtil.isValidUrl(shortUrl)) {
                                MyApp.snack(editText, getResources().getString(R.string.error_url));
                            } else {


                                Intent intentServiceStart = new Intent(getActivity(), DwonloadService.class);
                                intentServiceStart.putExtra("type", "video");
                                intentServiceStart.putExtra("url", uRl);
                                intentServiceStart.putExtra("name", name);
                                intentServiceStart.putExtra("dec", dec);
                                intentServiceStart.putExtra("img", img);
                                intentServiceStart.putExtra("url_org", shortUrl);
                                getActivity().startService(intentServiceStart);
                                DBDownloads.deleteOrgUrl(shortUrl);

                                alertDialogBuilder.create().dismiss();
                            }
                        }
                    });
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialogBuilder.create().dismiss();
                                }
                            });
                    alertDialogBuilder.create().show();
                } else {
                    try {

                        Intent intentServiceStart = new Intent(getActivity(), DwonloadService.class);
                        intentServiceStart.putExtra("type", "video");
                        intentServiceStart.putExtra("url", uRl);
                        intentServiceStart.putExtra("name", name);
                        intentServiceStart.putExtra("dec", dec);
                        intentServiceStart.putExtra("img", img);
                        intentServiceStart.putExtra("url_org", editText.getText().toString());
                        getActivity().startService(intentServiceStart);
                        // Only the first-time video path starts another interstitial load and show
                        // attempt after handing off to the service.
                        showAdNow(getActivity());

                    } catch (IllegalArgumentException e) {
                        Log.e("error uRl:", "" + e.getMessage());
                    } catch (NullPointerException e) {
                        Log.e("error NullException:", "" + e.getMessage());
                    } catch (Exception e) {
                        Log.e("error Exception:", "" + e.getMessage());
                    }

                }
            }

        });
    }

    /**
     * Hides the keyboard only while the input method is accepting text. A null activity or no
     * focused view raises NullPointerException, which is caught and logged.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        0
                );
            }
        } catch (NullPointerException nullPointerException) {
            Log.e("keyboard", "error hideeing");
        }


    }

    /**
     * Asks only if the permission is still missing; request code 123 is the one matched in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass unchanged. An empty result array, as when the
        // request is interrupted, counts as denied.
        if (requestCode == 123) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                MyApp.toast(mContext, mContext.getResources().getString(R.string.sd_access_done));

            } else {
                MyApp.toast(mContext, mContext.getResources().getString(R.string.sd_no));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fetches one post page. onPreExecute shows a non-cancelable progress dialog, doInBackground
     * fills the static fields, and onPostExecute dismisses the dialog and updates the views. The
     * result string is always null, so all output travels through the static fields.
     */
    public class GetUrl extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        private Context activity;

        public GetUrl(Context activity) {
            this.activity = activity;
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog built in the constructor is replaced here by one using the app's dialog
            // style and the fragment's context.
            dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.setIndeterminate(false);
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (NullPointerException e) {
                    Log.e("TAG", "" + e.getMessage());
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String strUrl = strings[0];

            Document doc;
            // Reset first so a failure from an earlier fetch does not mark this one as failed.
            isError = false;
            try {
                doc = Jsoup.connect(strUrl).get();

                //find the url of the image from the corresponding meta tag
                Elements metaOgImage = doc.select("meta[property=og:image]");
                // Elements.attr gives the content of the first matching tag that has it, or an
                // empty string when the tag is absent, so missing tags leave empty fields rather
                // than null.
                img = metaOgImage.attr("content");
                Elements metaOgType = doc.select("meta[property=og:type]");
                type = metaOgType.attr("content");
                // video if we need it
                Elements metaOgVideo = doc.select("meta[property=og:video]");
                vid = metaOgVideo.attr("content");
                Elements metaOgDec = doc.select("meta[property=og:description]");
                dec = metaOgDec.attr("content");
                // The author name is the text after the first "@" and before the first "•" in the
                // description, or empty when it names no author.
                String[] ps = dec.split("@");
                // Worked: dec "a @bob • c" gives ps[1] "bob • c", p3[0] "bob " and by "bob". With
                // no "@", p2 is empty and by ends up empty.
                String p2 = ps.length > 1 ? ps[1] : "";
                String[] p3 = p2.split("•");
                by = p3[0].trim();
                // random num to add to name of img
                Random rand = new Random();
                // nextInt(899999999) yields 0 to 899999998, so a fetch at 1000 ms drawing 42 is
                // named InsMate_1000_42.
                int randomNum = rand.nextInt(999999999 - 100000000);
                String time = String.valueOf(System.currentTimeMillis());
                name = "InsMate_" + time + "_" + randomNum;

                if (!vid.equals("")) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            } catch (NoClassDefFoundError e) {
                Log.e("er", "" + e.getMessage());
            } catch (IOException e) {
                // A network or parse failure marks the fetch failed and clears isVideo; the other
                // static fields may still hold values from an earlier fetch.
                isError = true;
                isVideo = false;
                e.printStackTrace();
            } catch (Exception e) {
                isError = true;
                isVideo = false;
                e.printStackTrace();
            } catch (ExceptionInInitializerError e) {
                Log.e("tag:", "" + e.getMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The dialog is closed before any view update, so it goes away even if an update
                // below throws.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                textNote.setText(getResources().getString(R.string.note_preview));
                /*
                 * if is video set video to download button
                 * if not set image to download button
                 * if the page could not be read, turn the download button off
                 * */
                if (isError) {
                    // On failure the button returns to its initial unclickable look from
                    // onCreateView, and the type text shows the URL error.
                    btnDownload.setBackground(getResources().getDrawable(R.drawable.how_to_click));
                    btnDownload.setClickable(false);
                    textType.setText(getResources().getString(R.string.error_url));
                } else if (isVideo) {
                    // temp_url follows the chosen media: the video link here, the image link in
                    // the branch below.
                    temp_url = vid;
                    downloadItems = new DownloadItems(name, by, img, vid, "video", temp_url);
                    downloadVideo(vid, name);
                    textType.setText(mContext.getResources().getString(R.string.type_video));

                } else {
                    temp_url = img;
                    downloadItems = new DownloadItems(name, by, img, vid, "image", temp_url);
                    downloadimage(img, name);
                    textType.setText(mContext.getResources().getString(R.string.type_image));
                }

            } catch (IllegalArgumentException e) {
                Log.e("error uRl:", "" + e.getMessage());
            } catch (NullPointerException e) {
                Log.e("error NullException:", "" + e.getMessage());
            } catch (Exception e) {
                Log.e("error Exception:", "" + e.getMessage());
            }

        }
    }

    /**
     * Starts an interstitial load and, in the same call, tries to show an ad. The load result
     * arrives later through the callback, so the show step works on whatever mInterstitialAd held
     * before this call. With none held, the NullPointerException from setting the callback is
     * caught and logged.
     */
    public void showAdNow(final Activity activity) {

        // intersiial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the ad_bainy string resource.
        InterstitialAd.load(activity, getActivity().getResources().getString(R.string.ad_bainy), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.

                mInterstitialAd = interstitialAd;
                Log.i("ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                Log.i("ads", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
        try {
            //ad conteroler
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
            //show ad
            if (mInterstitialAd != null) {
                mInterstitialAd.show(getActivity());
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

        } catch (IllegalArgumentException e) {
            Log.e("error uRl:", "" + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("error NullException:", "" + e.getMessage());
        } catch (Exception e) {
            Log.e("error Exception:", "" + e.getMessage());
        }
    }
}
