/*
 * Runs ViewPagerActivity under Robolectric with the stubbed ad SDK and checks it through its views
 * and shadows. It covers the pager's starting item and images, the fab menu toggling, save and
 * share writing to the media store only once storage permission is granted, the banner, and
 * interstitial loading and retries. The static counters on InterstitialAd are shared by all tests,
 * so resetAds zeroes them before each one. start is also used by Screen.
 */
package com.melvetra.offlinemehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.unity3d.mediation.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
    /**
     * The counter fields are static, so without this reset counts from an earlier test would break
     * the exact load and show assertions below.
     */
    @Before
    public void resetAds() {
        InterstitialAd.loads = InterstitialAd.shows = InterstitialAd.failingLoads = InterstitialAd.failingShows = 0;
    }

    /**
     * Only builds the controller, so a caller chooses how far the lifecycle runs: setup goes
     * through create, start, postCreate, resume and visible, while create alone stops early.
     */
    private static ActivityController<ViewPagerActivity> open(String type, String id2) {
        return Robolectric.buildActivity(ViewPagerActivity.class, new Intent().putExtra("type", type).putExtra("id2", id2));
    }

    static ViewPagerActivity start(String type, String id2) {
        return open(type, id2).setup().get();
    }

    /**
     * Reads the expected resource id from the app's own array, so the checks follow the resources
     * rather than fixed ids.
     */
    private static int design(int array, int index) {
        return RuntimeEnvironment.getApplication().getResources().obtainTypedArray(array).getResourceId(index, 0);
    }

    @Test
    public void opensTheCategoryAtTheChosenDesign() {
        // The twelve types pair by position with the twelve arrays; beautiful maps to bindian, and
        // both tikki and other map to the tikki array.
        String[] types = {"arabic", "attractive", "beautiful", "bridal", "diwali", "eid", "finger", "foot", "full", "simple", "tikki", "other"};
        int[] arrays = {R.array.arabic, R.array.attractive, R.array.bindian, R.array.bridal, R.array.diwali, R.array.eid,
                R.array.finger, R.array.foot, R.array.fullhand, R.array.simplehenna, R.array.tikki, R.array.tikki};
        for (int i = 0; i < types.length; i++) {
            ViewPager pager = start(types[i], "Image#1").findViewById(R.id.view_pager);
            // Image#1 is expected to open at item 1 for every type.
            assertEquals(1, pager.getCurrentItem());
            assertEquals(types[i], design(arrays[i], 1), ((MyPager) pager.getAdapter()).getCurrentImageResource(1));
        }
        // The test also expects item 1 for Image#9 on bridal.
        assertEquals(1, ((ViewPager) start("bridal", "Image#9").findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void swipingShowsEachDesignOfTheCategory() {
        ViewPager pager = start("eid", "Image#0").findViewById(R.id.view_pager);
        // eid holds two designs, so item 1 is its last page.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        // Child 1 is taken to be the second page; the shadow drawable reports which resource it
        // was created from.
        assertEquals(design(R.array.eid, 1), shadowOf(((ImageView) pager.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fabOpensAndClosesTheMenu() {
        ViewPagerActivity activity = start("bridal", "Image#0");
        // The first click opens the menu and the second closes it; each time both labels'
        // visibility and both small fabs' clickability must match.
        for (boolean open : new boolean[] {true, false}) {
            activity.findViewById(R.id.fab).performClick();
            for (int label : new int[] {R.id.textview_save, R.id.textview_share}) {
                assertEquals(open ? View.VISIBLE : View.INVISIBLE, activity.findViewById(label).getVisibility());
            }
            assertEquals(open, activity.findViewById(R.id.fab1).isClickable());
            assertEquals(open, activity.findViewById(R.id.fab2).isClickable());
        }
    }

    /**
     * Permission is granted before the click so that this click already sees it.
     */
    private static ViewPagerActivity tap(int button, boolean granted) {
        ViewPagerActivity activity = start("foot", "Image#1");
        if (granted) {
            shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void saveInsertsTheDesignIntoTheGallery() {
        ViewPagerActivity activity = tap(R.id.fab1, true);
        // A single insert statement on the shadow content resolver shows the design was written to
        // the media store once.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals("Image is saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheInsertedImage() {
        ViewPagerActivity activity = tap(R.id.fab2, true);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        // A supplier that throws for the URI the next share is expected to use makes writing the
        // image fail, which must end in the failure toast.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(Uri.parse("content://media/external/images/media/2"), () -> {
            throw new IllegalStateException();
        });
        activity.findViewById(R.id.fab2).performClick();
        assertEquals("Image could not be shared.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionSaveAndShareOnlyAskForIt() {
        for (int button : new int[] {R.id.fab1, R.id.fab2}) {
            ViewPagerActivity activity = tap(button, false);
            // Request code 1 is expected for both buttons, and no insert follows because the click
            // stops at the request.
            assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        }
    }

    @Test
    public void bannerIsLoadedIntoItsContainer() {
        // The stub AdView is GONE until loaded, so a positive height on the container's first
        // child shows the banner was loaded and laid out.
        View banner = start("bridal", "Image#0").<ViewGroup>findViewById(R.id.banner_container3).getChildAt(0);
        assertTrue(banner.getHeight() > 0);
    }

    @Test
    public void interstitialIsShownOnStartAndLoadedAgainAfterAFailedShow() {
        start("bridal", "Image#0");
        assertEquals(1, InterstitialAd.loads);
        assertEquals(1, InterstitialAd.shows);
        // On the second start, load is 2 and the failing show is 2, then the reload is 3 and the
        // show is 3, so one failed show leads to a fresh load and another show.
        InterstitialAd.failingShows = 1;
        start("bridal", "Image#0");
        assertEquals(3, InterstitialAd.loads);
        assertEquals(3, InterstitialAd.shows);
    }

    @Test
    public void failedLoadRetriesAfterADoublingWaitCappedAt64Seconds() {
        // A hundred failures is more than the eight loads checked, so every load here fails.
        InterstitialAd.failingLoads = 100;
        // Only create runs, so the first load must already happen there.
        open("bridal", "Image#0").create();
        int[] waits = {2, 4, 8, 16, 32, 64, 64};
        for (int i = 0; i < waits.length; i++) {
            // One millisecond short of each wait must not retry and the last millisecond must; for
            // i = 2 the test idles 7999 ms with 3 loads, then 1 ms more gives 4.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits[i] * 1000L - 1));
            assertEquals(i + 1, InterstitialAd.loads);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(i + 2, InterstitialAd.loads);
        }
    }
}
