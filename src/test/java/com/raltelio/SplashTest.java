/*
 * Robolectric tests of the launcher splash screen: each test starts whatever activity the
 * manifest's launch intent names, then inspects its window, its view tree and its side effects.
 * The layout and spinner helpers read a fixed view order (logo first, spinner second), so a change
 * in how the splash adds its views must be mirrored there. Qualifier changes and package-info
 * edits are made before a launch, because the splash reads them while it is created.
 */
package com.raltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The application context, used both to find the launch intent and to reach the shadowed
     * package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Creates the activity that the app's manifest gives as its launcher entry. */
    private Activity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class from the intent keeps the tests tied to the manifest's launcher
        // entry; asSubclass throws if that class is not an Activity.
        Class<?> main = Class.forName(intent.getComponent().getClassName());
        // Only create() is driven, so checks here see the state after onCreate, not after start or
        // resume.
        return Robolectric.buildActivity(main.asSubclass(Activity.class), intent).create().get();
    }

    private static RelativeLayout layout(Activity splash) {
        // The first child of the content frame is taken as the splash's root layout; the cast
        // fails if the content view is not a RelativeLayout.
        return (RelativeLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertSpinner(Activity splash, int size, int left, int top) {
        ImageView spinner = (ImageView) layout(splash).getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        assertNotNull(spinner.getDrawable());
        assertTrue(spinner.getAnimation() instanceof RotateAnimation);
        // The rotation is checked by type and its 3500 ms duration only, not by its angles or
        // pivot.
        assertEquals(3500, spinner.getAnimation().getDuration());
    }

    @Test
    public void launcherOpensFullScreenSplashWithLogoAndSpinner() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof Splash);
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Masking with the flag checks that one bit, whatever other window flags are set.
        assertEquals(fullScreen, splash.getWindow().getAttributes().flags & fullScreen);
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(Color.parseColor("#e6fb01"), ((ColorDrawable) layout(splash).getBackground()).getColor());
        ImageView logo = (ImageView) layout(splash).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, logo.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, logo.getLayoutParams().height);
        assertNotNull(logo.getDrawable());
        assertSpinner(splash, 45, 138, 352);

        // New qualifiers affect only activities created afterwards, so a second launch is needed
        // to see the landscape sizes.
        RuntimeEnvironment.setQualifiers("land");
        assertSpinner(launch(), 40, 215, 256);
    }

    @Test
    public void splashHandsOverToPlayerAfter2500ms() throws Exception {
        Activity splash = launch();
        // At 1500 ms in total nothing may have started yet and the splash must still be alive.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 1300 ms brings the total to 2800 ms, past the 2500 ms in the test's name, so the
        // handover must have happened.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerProxyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void foreignSignatureKillsProcess() throws Exception {
        // The package's signatures are replaced before launch, since the check that kills the
        // process runs during creation.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
        launch();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
