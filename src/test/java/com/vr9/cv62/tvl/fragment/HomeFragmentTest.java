/*
 * Tests the home fragment inside MainActivity: its date header, and that each poster opens its
 * module with the "security" key once the needed permissions are held. When permissions are
 * missing, tapAndAnswer answers the system permission screen through Robolectric. The tests then
 * check the toast naming what is still missing and that no module opened. tapPoster clears the
 * click guard, clicks, idles the main looper and returns the next started intent, or null when
 * nothing started.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldator.draft_whiteboard.WhiteboardActivity;
import com.raldator.draw_something.ui.DrawSomethingActivity;
import com.raldator.expression_package.AllPhotoActivity;
import com.raldator.photo_signature.ui.PhotoSignatureActivity;
import com.raldator.screenrecorder.ui.ScreenRecorderActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import app.photo.draw.PhotoUtils;
import gl.render.GlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    private MainActivity activity;
    private View home;
    /**
     * Permissions granted on this shadow are what checkSelfPermission reports for the app.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Slot 0 of the fragments array is the home fragment.
        home = activity.fragments[0].getView();
    }

    private Intent tapPoster(int id) {
        GlUtils.lastClickTime = 0;
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps a poster whose permissions are not all held, so the system's permission screen opens
     * (not the module), and answers it as the user would: all granted or all refused.
     */
    private void tapAndAnswer(int poster, int requestCode, boolean granted) {
        Intent asked = tapPoster(poster);
        // Robolectric records a runtime permission request as a started activity with this action,
        // so tapPoster returns it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The names and results go under the extras the platform uses for a permission answer, and
        // receiveResult routes it back as the outcome of the request recorded for that intent.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void homeShowsTodayAndEachPosterOpensItsModuleWithTheKey() {
        Calendar today = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; for example, 5 March must show "3.5".
        assertEquals((today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH),
                ((TextView) home.findViewById(R.id.tv_home_date)).getText().toString());
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), ((TextView) home.findViewById(R.id.tv_home_year)).getText().toString());

        // With all three permissions held, every poster skips the request and opens its module
        // directly.
        app.grantPermissions(WRITE, READ, MIC);
        int[] posters = {R.id.iv_poster_1, R.id.iv_poster_2, R.id.iv_poster_3, R.id.iv_poster_4, R.id.iv_poster_top};
        Class<?>[] screens = {DrawSomethingActivity.class, AllPhotoActivity.class, PhotoSignatureActivity.class,
                ScreenRecorderActivity.class, WhiteboardActivity.class};
        for (int i = 0; i < posters.length; i++) {
            Intent started = tapPoster(posters[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("YOUR_APP_KEY", started.getStringExtra("security"));
        }
    }

    @Test
    public void recorderAsksForStorageAndMicAndNamesWhatIsStillMissing() {
        // The recorder poster asks for storage write and microphone only, in that order, under
        // 0x43d. When both are refused, the toast names both.
        tapAndAnswer(R.id.iv_poster_4, 0x43d, false);
        assertEquals(Arrays.asList(WRITE, MIC), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals("请到设置-应用-权限管理中开启存储麦克风权限", ShadowToast.getTextOfLatestToast());

        // With write storage now held, the refused answer leaves only the microphone missing, and
        // the toast names just that.
        app.grantPermissions(WRITE);
        tapAndAnswer(R.id.iv_poster_4, 0x43d, false);
        assertEquals("请到设置-应用-权限管理中开启麦克风权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granting in the answer alone does not change the shadow's granted set, so the recorder
        // opening here follows from the reported results.
        tapAndAnswer(R.id.iv_poster_4, 0x43d, true);
        assertEquals(ScreenRecorderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStorageToastsAndOpensNothing() {
        int[] posters = {R.id.iv_poster_2, R.id.iv_poster_3, R.id.iv_poster_top};
        // The second poster and the top poster share 0x409, while the third poster uses 0x4a1;
        // nothing is granted in this test, so each poster asks.
        int[] codes = {0x409, 0x4a1, 0x409};
        for (int i = 0; i < posters.length; i++) {
            // Clears earlier toasts so the check reads only this round's toast.
            ShadowToast.reset();
            tapAndAnswer(posters[i], codes[i], false);
            assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void refusedCameraInTheSignatureToolToastsTheCamera() {
        // With storage held, poster 3 opens PhotoSignatureActivity directly, and the tool is built
        // from that start intent.
        app.grantPermissions(WRITE, READ);
        PhotoSignatureActivity picker = Robolectric.buildActivity(PhotoSignatureActivity.class, tapPoster(R.id.iv_poster_3)).setup().get();
        // The photo module has its own click guard, which must be cleared separately from GlUtils.
        PhotoUtils.lastClickTime = 0;
        picker.cameraButton.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // The answer goes straight to the activity, under the same code 0x4a1 that the poster's
        // storage request used.
        picker.onRequestPermissionsResult(0x4a1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
    }
}
