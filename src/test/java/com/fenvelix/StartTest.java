/*
 * Starts the app through AppHost and checks the tab order and the first front tab. It also checks
 * that the what's-new screen runs only once and that Exit finishes only its own SipHome. Two
 * screens that no tab reaches are checked to open without throwing.
 */
package com.fenvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.fenvelix.ui.BuddyList;
import com.fenvelix.ui.Dialer;
import com.fenvelix.ui.ProntoInCallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the README's start command runs this class. It prints SipHome's tabs and the screen
 * each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTabbedSipHome() throws Exception {
		AppHost host = AppHost.start();
		List<String> tags = new ArrayList<>();
		for (TabHost.TabSpec spec : host.specs()) {
			tags.add(spec.getTag());
			// Prints the activity's class for each tab, or "closes the app" for exit, which has no
			// activity.
			System.out.println(spec.getTag() + ": " + (host.tabs.containsKey(spec.getTag())
					? host.tabs.get(spec.getTag()).get().getClass().getSimpleName() : "closes the app"));
		}
		assertEquals(Arrays.asList("dialer", "contact", "sms", "Inbox", "cdr", "web", "account", "exit"), tags);
		assertEquals("dialer", host.front());
		assertTrue(host.activity("dialer") instanceof Dialer);
	}

	@Test
	public void whatsNewRunsOnceAndExitCloses() throws Exception {
		AppHost host = AppHost.start();
		// the what's-new screen was shown and recorded, so a second SipHome does not start it
		AppHost again = AppHost.start();
		assertTrue(host.whatsNewShown);
		assertFalse(again.whatsNewShown);
		again.show("exit");
		assertTrue(again.home.isFinishing());
		assertFalse(host.home.isFinishing());
	}

	@Test
	public void screensWithoutBehaviourOpen() {
		Robolectric.buildActivity(BuddyList.class).setup();
		// These check only that setup does not throw.
		Robolectric.buildActivity(ProntoInCallActivity.class).setup();
	}
}
