/*
 * Shows one category of bundled henna design images in a swipeable pager and lets the user save or
 * share the image on screen. onCreate picks a drawable array from the "type" extra, opens the
 * pager at the index parsed from the "id2" extra, and wires a main floating button that expands or
 * collapses the save and share buttons. Save and share both decode the current drawable and insert
 * it into the device gallery; share then hands the gallery URI to a chooser. A banner ad loads at
 * startup, and an interstitial is loaded once mediation initialises, retrying with growing delays
 * on load failure.
 */
package com.melvetra.offlinemehndidesigns;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ViewPagerActivity extends AppCompatActivity {
    private MyPager myPager;
    private ViewPager viewPager;
    /**
     * Set once in onCreate and handed to MyPager, which resolves each page's drawable resource
     * from it.
     */
    TypedArray imgs = null;
    private FloatingActionButton fab_main, fab1_save, fab2_share;
    private Animation fab_open, fab_close , fab_clock, fab_anticlock;
    /**
     * Tracks whether the save and share buttons are expanded; the main button's click handler
     * reads and flips it so each tap alternates between opening and closing.
     */
    Boolean isOpen = false;
    TextView textview_save , textview_share;

    private AdView adView;
    private static final String interstitialAdUnitId = "Interstitial_Android";
    /**
     * Count of failed interstitial loads, used as the exponent for the retry delay.
     */
    private int retryAttempt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // The launching intent must carry a "type" extra, since equals is called on it directly.
        String category = getIntent().getStringExtra("type");
        if (category.equals("arabic")){
            imgs = getResources().obtainTypedArray(R.array.arabic);
        } else if (category.equals("attractive")) {
            imgs = getResources().obtainTypedArray(R.array.attractive);
        } else if (category.equals("beautiful")){
            // The "beautiful" category reads the bindian array, so category names and array names
            // do not always match.
            imgs = getResources().obtainTypedArray(R.array.bindian);
        } else if (category.equals("bridal")) {
            imgs = getResources().obtainTypedArray(R.array.bridal);
        } else if (category.equals("diwali")){
            imgs = getResources().obtainTypedArray(R.array.diwali);
        } else if (category.equals("eid")){
            imgs = getResources().obtainTypedArray(R.array.eid);
        } else if (category.equals("finger")){
            imgs = getResources().obtainTypedArray(R.array.finger);
        } else if (category.equals("foot")){
            imgs = getResources().obtainTypedArray(R.array.foot);
        } else if (category.equals("full")){
            imgs = getResources().obtainTypedArray(R.array.fullhand);
        } else if (category.equals("simple")){
            imgs = getResources().obtainTypedArray(R.array.simplehenna);
        } else if (category.equals("tikki")){
            imgs = getResources().obtainTypedArray(R.array.tikki);
        } else {
            imgs = getResources().obtainTypedArray(R.array.tikki);
        }

        // Expects a label such as "Image#12"; stripping the prefix leaves "12", which becomes the
        // starting page index 12, and text that is not a number makes parseInt throw.
        String idText = getIntent().getStringExtra("id2");
        idText = idText.replace("Image#","");

        final int currentpos = Integer.parseInt(idText);

        myPager = new MyPager(this,imgs);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(myPager);
        // The adapter is set before the index so the pager can open directly on the tapped design.
        viewPager.setCurrentItem(currentpos);

        fab_main = findViewById(R.id.fab);
        fab1_save = findViewById(R.id.fab1);
        fab2_share = findViewById(R.id.fab2);

        fab_close = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);

        fab_clock = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_rotate_clock);
        fab_anticlock = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_rotate_anticlock);

        textview_save = findViewById(R.id.textview_save);
        textview_share = findViewById(R.id.textview_share);

        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen){
                    textview_save.setVisibility(View.INVISIBLE);
                    textview_share.setVisibility(View.INVISIBLE);
                    fab2_share.startAnimation(fab_close);
                    fab1_save.startAnimation(fab_close);
                    fab_main.startAnimation(fab_anticlock);
                    // Clickability is turned off along with the close animation so the hidden
                    // buttons cannot be triggered while collapsed.
                    fab2_share.setClickable(false);
                    fab1_save.setClickable(false);
                    isOpen = false;

                } else {
                    textview_save.setVisibility(View.VISIBLE);
                    textview_share.setVisibility(View.VISIBLE);
                    fab2_share.startAnimation(fab_open);
                    fab1_save.startAnimation(fab_open);
                    fab_main.startAnimation(fab_clock);
                    fab2_share.setClickable(true);
                    fab1_save.setClickable(true);
                    isOpen = true;
                }
            }
        });

        fab2_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page showing at tap time rather than the starting index, so the user's
                // swipes are taken into account.
                final int imgId = myPager.getCurrentImageResource(viewPager.getCurrentItem());
                // The runtime permission check exists only from API 23 onward; on older versions
                // the manifest grant is enough, so the design is shared at once. If the permission
                // is missing, this tap only raises the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        ShareDesign(imgId);
                    }
                } else {
                    ShareDesign(imgId);
                }

            }
        });

        fab1_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int imgId = myPager.getCurrentImageResource(viewPager.getCurrentItem());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        SaveDesign(imgId);
                    }
                } else {
                    SaveDesign(imgId);
                }
            }
        });

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container3);

        adContainer.addView(adView);

        adView.loadAd();

        // LoadInterstitial is only called from the completion callback, so no interstitial is
        // requested before initialisation finishes; a failed initialisation leaves the activity
        // without one.
        InitializationConfiguration initializationConfiguration = InitializationConfiguration.builder()
                .setGameId("YOUR_GAME_ID")
                .setInitializationListener(new IInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        LoadInterstitial();
                    }
                    @Override
                    public void onInitializationFailed(SdkInitializationError initializationError, String errorMessage) {
                    }
                })
                .build();

        UnityMediation.initialize(initializationConfiguration);
    }

    /**
     * Each call builds a fresh InterstitialAd, which is shown as soon as it finishes loading
     * rather than being kept for later.
     */
    private void LoadInterstitial(){
        final InterstitialAd interstitialAd = new InterstitialAd(this, interstitialAdUnitId);
        final IInterstitialAdLoadListener load = new IInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                // The show listener only reacts to a failed show, which starts a new load and show
                // cycle; the other callbacks do nothing.
                IInterstitialAdShowListener shows = new IInterstitialAdShowListener() {
                    @Override
                    public void onInterstitialShowed(InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onInterstitialClicked(InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onInterstitialClosed(InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onInterstitialFailedShow(InterstitialAd interstitialAd, ShowError error, String message) {
                        LoadInterstitial();
                    }
                };
                interstitialAd.show(shows);
            }

            @Override
            public void onInterstitialFailedLoad(InterstitialAd interstitialAd, LoadError error, String message) {
                // Retry with exponential backoff, capped at 64 seconds
                retryAttempt++;
                // The exponent is clamped at 6, so the first failure waits 2 seconds, the third 8,
                // and the sixth and every later one 64 seconds. retryAttempt is not reset in this
                // class, so after several failures later retries stay at the longer delay.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // The Handler binds to the looper of the thread running this callback, and the
                // retry runs there after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadInterstitial();
                    }
                }, delayMillis);
            }
        };
        interstitialAd.load(load);
    }

    /**
     * Decodes the full drawable into a bitmap and writes it into the shared image store through
     * the content resolver; that write is why the write-storage permission is checked before
     * calling.
     */
    private void SaveDesign(int imgId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgId);
        // Each save inserts a new gallery entry titled with the current date and time, so saving
        // the same design twice makes two copies.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, new Date().toString(), null);
        // insertImage returns null when the write fails, and that null is what picks the failure
        // message.
        Toast.makeText(this, path == null ? "Image could not be saved." : "Image is saved successfully.", Toast.LENGTH_LONG).show();
    }
    /**
     * Shares by first writing the image to the gallery exactly as SaveDesign does, so each share
     * also leaves a new gallery copy.
     */
    private void ShareDesign(int imgId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgId);
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, new Date().toString(), null);
        // Without a stored image there is no URI to attach, so the method reports the failure and
        // stops before building the intent.
        if (pathofBmp == null) {
            Toast.makeText(this, "Image could not be shared.", Toast.LENGTH_LONG).show();
            return;
        }
        // The string returned by insertImage is a content URI, so parsing it gives a stream other
        // apps can open through the content resolver.
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // Wrapping the intent in a chooser makes the system always list the receiving apps instead
        // of reusing a default.
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }
}
