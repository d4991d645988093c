/*
 * Shows the downloads recorded by DBDownloads as a vertical list, swaps in a placeholder layout
 * when that list is empty, and loads banner and interstitial ads around it. onCreateView wires
 * everything together. It reads the rows into the static adapter and attaches a
 * RecyclerTouchListener whose ClickListener opens ViewPost on a tap and offers deletion on a long
 * press. Deleting removes the database row and the file, then calls refresh, which rebuilds the
 * adapter after a short delay. Tap handlers read rows by position from whichever adapter the
 * static field last held, so the list has to be rebuilt after every data change for positions to
 * match what is on screen.
 */
package com.galnofen.socialdownloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.galnofen.socialdownloader.db.MyDividerItemDecoration;
import com.galnofen.socialdownloader.db.MyItemDownloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentDownloads extends Fragment {
    /**
     * Holds the last interstitial whose load finished; the load callbacks write it, a failed load
     * clears it, and showing the ad clears it again.
     */
    private InterstitialAd mInterstitialAd;
    RecyclerView listView;
    private List<MyItemDownloads> db_list;
    /**
     * Static, so one adapter is shared by every instance of this fragment; onCreateView and
     * refresh each replace it with a new adapter built from a fresh database read.
     */
    static MyAdapterDownloads mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout layoutNoDownloads;
    /**
     * Set to the hosting activity in onCreateView and null before that; onResume and the dialogs
     * rely on it being set already.
     */
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        mContext = getActivity();
        // The network check only warns with a snackbar; the list comes from the local database and
        // loads whether or not the device is online.
        try {
            if (!MyApp.isNetworkAvailable(getActivity())) {
                MyApp.snack(rootView,getResources().getString(R.string.no_internet));
            }
        }catch (IllegalArgumentException e)
        {
            Log.e("error uRl:" , ""+e.getMessage());
        }
        catch (NullPointerException e)
        {
            Log.e("error NullException:" , ""+e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("error Exception:" , ""+e.getMessage());
        }


        // The completion listener is empty and the ad requests below are made at once, without
        // waiting for initialization to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // This call returns before any ad arrives; a loaded ad reaches mInterstitialAd only later,
        // through onAdLoaded.
        InterstitialAd.load(getActivity(),getActivity().getApplicationContext().getString(R.string.ad_bainy), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
        // Shows an interstitial only if the field already holds one at this moment, such as an ad
        // kept from an earlier load in this same fragment instance.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        AdView mAdView1 = rootView.findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        listView=rootView.findViewById(R.id.recyclerView);

        // Taps and long presses on rows come through this listener rather than through click
        // listeners set on each row view.
        listView.addOnItemTouchListener(new RecyclerTouchListener(mContext, listView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Each extra is read from the static adapter at the clicked position.
                Intent intent1 = new Intent(getActivity(), ViewPost.class);
                // Each getter returns an empty string for a position it cannot read, so ViewPost
                // can receive empty extras instead of the call failing here.
                intent1.putExtra(ViewPost.key_file, mAdapter.getFile(position));
                intent1.putExtra(ViewPost.key_description, mAdapter.getDescription(position));
                intent1.putExtra(ViewPost.key_url, mAdapter.getUrl(position));
                intent1.putExtra(ViewPost.key_type, mAdapter.getType(position));
                intent1.putExtra(ViewPost.key_time, mAdapter.getTime(position));
                intent1.putExtra(ViewPost.key_url_image, mAdapter.getUrlImage(position));
                intent1.putExtra(ViewPost.key_url_org, mAdapter.getUrlOrg(position));
                intent1.putExtra(ViewPost.key_location, mAdapter.getLocation(position));
                getActivity().startActivity(intent1);

            }

            @Override
            public void onLongClick(View view, final int position) {
                // The OK button sits in the negative slot and performs the deletion; the neutral
                // Cancel button only closes the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.MyAlertDialogStyle);
                builder.setTitle(mAdapter.getName(position));
                builder.setMessage(mContext.getResources().getString(R.string.delete_file));
                builder.setNegativeButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database row is removed by URL before the file is touched, so the
                        // row is gone even when every file deletion attempt below fails.
                        DBDownloads.deleteUrl(mAdapter.getUrl(position));
                        try {
                            // Up to three attempts run: the stored path, then its canonical path,
                            // then a file of the same bare name in the app's private files
                            // directory.
                            File f2 = new File(mAdapter.getFile(position));
                            f2.delete();
                            if (f2.exists()) {
                                f2.getCanonicalFile().delete();
                                if (f2.exists()) {
                                    getActivity().getApplicationContext().deleteFile(f2.getName());
                                }
                            } else {
                                // The success snackbar appears only when the first attempt already
                                // removed the file; success on a later attempt shows no message.
                                MyApp.snack(listView, getResources().getString(R.string.delete_done));
                            }
                            // Loads a new interstitial and shows any ad held from an earlier load,
                            // so that one deletion can surface an ad fetched during a previous
                            // one.
                            showAdNow(getActivity());
                        }catch (IllegalArgumentException e)
                        {
                            Log.e("error uRl:" , ""+e.getMessage());
                        }
                        catch (NullPointerException e)
                        {
                            Log.e("error NullException:" , ""+e.getMessage());
                        }
                        catch (Exception e)
                        {
                            Log.e("error Exception:" , ""+e.getMessage());
                        }
                        // Runs outside the try, so the list is reloaded even when a file step
                        // threw.
                        refresh();
                        builder.create().dismiss();

                    }
                });
                builder.setNeutralButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                });
                builder.create().show();
            }
        }));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,20));


        swipeRefreshLayout=rootView.findViewById(R.id.swipe);
        // When offline, pull-to-refresh stops the spinner and shows a warning without reloading;
        // otherwise it reloads through refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            try {
                if (!MyApp.isNetworkAvailable(mContext)) {
                    MyApp.snack(listView,getResources().getString(R.string.no_internet));
                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }else {
                        refresh();
                    }
                }catch (IllegalArgumentException e)
                {
                    Log.e("error uRl:" , ""+e.getMessage());
                }
                catch (NullPointerException e)
                {
                    Log.e("error NullException:" , ""+e.getMessage());
                }
                catch (Exception e)
                {
                    Log.e("error Exception:" , ""+e.getMessage());
                }
            }
        });

        layoutNoDownloads=rootView.findViewById(R.id.no_have_downloads);
        try{
            // If this read or the adapter construction throws, mAdapter keeps whatever adapter it
            // held before, and the count check below uses that one.
            DBDownloads dbDownloads = new DBDownloads(getContext());
            db_list=dbDownloads.getListRecycleView();
            mAdapter=new MyAdapterDownloads(db_list,getActivity().getApplicationContext());

        }catch (NullPointerException e){
            Log.d("error : ", e.getMessage()+"");
        } catch (Exception e){
            Log.d("error : ", e.getMessage()+"");
        }

        // With at least one row, the list is shown and the placeholder hidden; with zero rows,
        // reHide(0) shows the placeholder instead.
        if (mAdapter.getItemCount()>0){
            listView.setAdapter(mAdapter);
            reHide(1);
            mAdapter.notifyDataSetChanged();
            // After one second, which gives the list time to lay out its first row, a one-time
            // hint for the delete gesture is placed over that row under the key "listview".
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isAdded guards against the fragment having been detached during the delay,
                    // and the null check skips the hint if row 0 is not laid out yet.
                    if (isAdded() && !MyApp.isCaseBefor(mContext,"listview") && listView.findViewHolderForAdapterPosition(0) != null){
                        MyApp.showCase(getActivity(),listView.findViewHolderForAdapterPosition(0).itemView
                                ,getResources().getString(R.string.help_delete_list),"listview");
                    }
                }
            }, 1000);
        }else {
            reHide(0);
        }

        return rootView;
    }
    /**
     * Waits 500 ms on the main thread, rereads the database, builds a new adapter and swaps it in,
     * then forces the spinner on for 1500 ms. For example, a delete at time 0 shows the new list
     * at 500 ms, and the spinner hides at about 2000 ms.
     */
    private void refresh(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    DBDownloads dbDownloads = new DBDownloads(getContext());
                    db_list=dbDownloads.getListRecycleView();
                    mAdapter=new MyAdapterDownloads(db_list,getActivity().getApplicationContext());

                }catch (NullPointerException e){
                    Log.d("error : ", e.getMessage()+"");
                } catch (Exception e){
                    Log.d("error : ", e.getMessage()+"");
                }
                if (mAdapter.getItemCount()>0){
                    listView.setAdapter(mAdapter);
                    reHide(1);
                    mAdapter.notifyDataSetChanged();
                }else {
                    reHide(0);
                }
                // Turned on here even when the refresh came from a deletion rather than a pull, so
                // every reload shows the spinner briefly.
                swipeRefreshLayout.setRefreshing(true);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1500);
            }
        }, 500);
    }
    /**
     * Type 1 shows the list and hides the placeholder, type 0 does the reverse, and any other
     * value changes neither view.
     */
    private void reHide(int type){
        if(type == 1){
            layoutNoDownloads.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else if(type == 0){
            layoutNoDownloads.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // mContext and listView were set in onCreateView, which runs before onResume, so the
            // warning can attach to the list.
            if (!MyApp.isNetworkAvailable(mContext)) {
                MyApp.snack(listView,getResources().getString(R.string.no_internet));
            }
        }catch (IllegalArgumentException e)
        {
            Log.e("error uRl:" , ""+e.getMessage());
        }
        catch (NullPointerException e)
        {
            Log.e("error NullException:" , ""+e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("error Exception:" , ""+e.getMessage());
        }

    }
    /**
     * Binds MyItemDownloads rows to item views and also exposes per-position getters that the
     * fragment's tap and long-press handlers use.
     */
    private static class MyAdapterDownloads extends RecyclerView.Adapter<MyAdapterDownloads.MyViewHolder> {
         Context context;
        /**
         * This initial list is replaced by the constructor, so list_items is whatever the caller
         * passed, which can be null.
         */
        private List<MyItemDownloads> list_items = new ArrayList<>();
        public MyAdapterDownloads(List<MyItemDownloads> list, Context context) {
            this.list_items = list;
            this.context = context;
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewName;
            public TextView textViewType;
            public TextView textViewTime;
            public ImageView imageView,typeImage;
            public MyViewHolder(View view) {
                super(view);
                imageView=view.findViewById(R.id.imageViewDownload);
                textViewName = view.findViewById(R.id.name);
                textViewType = view.findViewById(R.id.type);
                textViewTime = view.findViewById(R.id.time);
                typeImage=view.findViewById(R.id.type_img);
            }
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_downloads, parent, false);
            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MyItemDownloads myItemDownloads = list_items.get(position);
            try{
                // Everything sits in one try, so a null field such as a missing image stops the
                // binding at that point and leaves the later views of that row unset. Glide shows
                // the placeholder while loading and when the load fails.
                Glide.with(context)
                        .load(myItemDownloads.getImage().toString())
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                        .into(holder.imageView);
                holder.textViewName.setText(myItemDownloads.getName().toString());
                holder.textViewType.setText(myItemDownloads.getType().toString());
                // Any type starting with "image", or equal to it in any case, gets the picture
                // icon; every other type, including video, gets the play icon.
                if (myItemDownloads.getType().startsWith("image")||myItemDownloads.getType().equalsIgnoreCase("image")){
                    holder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.picture));
                }else {
                    holder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.play_button));
                }
                // The stored time must be epoch milliseconds held as a string; 16L is the minimum
                // resolution in milliseconds, giving output such as "5 minutes ago". A value
                // that does not parse throws and leaves the time text unchanged.
                holder.textViewTime.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(myItemDownloads.getTime().toString()),System.currentTimeMillis(), 16L));
            } catch (NullPointerException e){
                Log.d("error : ", e.getMessage()+"");
            } catch (Exception e){
                Log.d("error : ", e.getMessage()+"");
            }
        }
        /**
         * Each getter below follows this pattern: it returns the field of the row at position, and
         * if the list is null or the position is out of range, for example 3 on a three-row list
         * or -1, the exception is logged and an empty string is returned. A field that is itself
         * null is returned as null.
         */
        public String getName(int position){
            String name = "";
            try {
                return list_items.get(position).getName();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return name;
        }
        public String getUrlImage(int position){
            String urlImage = "";
            try {
                return list_items.get(position).getImage();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return urlImage;
        }
        public String getLocation(int position){
            String location = "";
            try {
                return list_items.get(position).getLocation();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return location;
        }
        public String getDescription(int position){
            String decr = "";
            try {
                return list_items.get(position).getDecr();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return decr;
        }
        /**
         * The delete handler builds a File from this path, so an unreadable position gives an
         * empty path.
         */
        public String getFile(int position){
            String file = "";
            try {
                return list_items.get(position).getFile();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return file;
        }
        public String getUrl(int position){
            String url = "";
            try {
                return list_items.get(position).getUrl();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return url;
        }
        public String getType(int position){
            String type = "";
            try {
                return list_items.get(position).getType();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return type;
        }
        public String getUrlOrg(int position){
            String urlOrg = "";
            try {
                return list_items.get(position).getUrlOrg();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return urlOrg;
        }
        public String getTime(int position){
            String time = "";
            try {
                return list_items.get(position).getTime();
            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return time;
        }
        @Override
        public int getItemCount() {
            // Stays 0 when list_items is null, which the fragment reads as "no downloads" and
            // answers by showing the placeholder.
            int s = 0;
            try {
                    s = list_items.size();

            } catch (NullPointerException e) {
                Log.d("error : ", e.getMessage() + "");
            } catch (Exception e) {
                Log.d("error : ", e.getMessage() + "");
            }
            return s;
        }
    }

    /**
     * Turns raw touches on the RecyclerView into per-row taps and long presses and passes the row
     * view and its position to a ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private FragmentDownloads.ClickListener clickListener;
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final FragmentDownloads.ClickListener clickListener){
            this.clickListener=clickListener;
            // onSingleTapUp returning true lets onTouchEvent report the lifting of a finger after
            // a tap; long presses are reported directly from the detector's own callback.
            gestureDetector= new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press; a press that lands between rows or below the
                    // last one triggers nothing.
                    View child= recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener!=null){
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            View child= rv.findChildViewUnder(e.getX(), e.getY());
            // The child check runs first, so events outside any row never reach the detector;
            // onClick fires only on the event the detector accepts as the end of a single tap.
            if (child != null && clickListener!=null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the row's own views keep
            // receiving touches.
            return false;
        }
        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
    /**
     * Receives the tapped row's view and the position from getChildPosition, which the fragment
     * uses to index the shared adapter.
     */
    public interface ClickListener {
        void onClick(View view,int position);
        void onLongClick(View view, int position);
    }

    /**
     * Starts loading a fresh interstitial and then, separately, shows the one currently held.
     * Because load returns before it finishes, the ad shown is one kept from an earlier load, and
     * the new one waits in mInterstitialAd for the next call.
     */
    public void showAdNow(Activity activity){
        AdRequest adR = new AdRequest.Builder().build();
        InterstitialAd.load(activity,getActivity().getResources().getString(R.string.ad_bainy), adR, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("ads", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
        try {
            // If no ad has loaded yet, the field is null and this call throws
            // NullPointerException, which the catch below logs, so nothing is shown this time.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent( AdError adError) {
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
            if (mInterstitialAd != null) {
                mInterstitialAd.show(getActivity());
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }catch (IllegalArgumentException e)
        {
            Log.e("error uRl:" , ""+e.getMessage());
        }
        catch (NullPointerException e)
        {
            Log.e("error NullException:" , ""+e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("error Exception:" , ""+e.getMessage());
        }
    }
}
