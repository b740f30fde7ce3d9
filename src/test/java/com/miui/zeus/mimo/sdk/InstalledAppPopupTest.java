/*
 * Checks that InstalledAppPopup shows its prompt over the activity in front and reports shown,
 * open, cancel and dismissed through ActivatePopup.Callback. The first show carries a 3000 ms
 * duration and is left to end when the main looper's clock passes it. The second carries 0 and
 * ends when the activity is paused and stopped, which the test name ties to the app going to the
 * background.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppPopupTest {
    private final List<String> events = new ArrayList<>();
    private final ActivatePopup.Callback callback = new ActivatePopup.Callback() {
        public void onOpenClick(View view) { events.add("open"); }
        public void onCancelClick(View view) { events.add("cancel"); }
        public void onViewShown() { events.add("shown"); }
        public void onViewDismissed() { events.add("dismissed"); }
    };

    @Test
    public void showsPromptOverTopActivityUntilDurationOrAppGoesToBackground() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        ActivityTracker.getInstance().started = 0; // activities of earlier tests are never stopped
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        InstalledAppPopup popup = new InstalledAppPopup();
        popup.show(new ActivateInfo("名称", null, 3000), callback);
        // show posts its work to the main looper, so the popup's content view can only be read
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ActivatePopupStyleViewB view = (ActivatePopupStyleViewB) popup.popup.contentView;
        assertEquals(activity, ViewUtils.getActivity(view));
        // The title embeds the name passed in ActivateInfo, in quotes, inside a fixed sentence.
        assertEquals("您已安装\"名称\",现在要打开吗？", view.titleView.getText().toString());
        // Clicking open and then cancel records both events without dismissing; the expected list
        // has no dismissed event between them.
        view.openView.performClick();
        view.cancelView.performClick();
        // Advancing the clock by exactly the 3000 ms duration produces the first dismissed event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        // With a duration of 0 no timer is advanced, so the second dismissed event can only come
        // from stopping the activity below.
        popup.show(new ActivateInfo("名称", null, 0), callback);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "open", "cancel", "dismissed", "shown", "dismissed"), events);
    }
}
