/*
 * Tests call start first, then drive the app with show, saveAccount and waitFor, and read screens
 * through tabs and activity. start clears the app's static singletons, waits for the splash screen
 * to start SipHome and creates each tab's activity without starting it. sync then moves the
 * lifecycle as the current tab changes. Everything runs on the main looper, which the helpers idle
 * so that posted work lands before the checks.
 */
package com.fenvelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.fenvelix.host.ContactsStandIn;
import com.fenvelix.host.StandInServer;
import com.fenvelix.ui.CWhatsNew;
import com.fenvelix.ui.ProntoSplashScreen;
import com.fenvelix.ui.SipHome;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Android host's part under Robolectric: registers the stand-in contacts provider,
 * starts the stand-in server, launches the splash screen, follows it to SipHome and builds each
 * tab's activity from its tab intent (Robolectric's TabHost launches none), resuming the one
 * whose tab is at the front.
 */
public class AppHost {
	public SipHome home;
	public boolean whatsNewShown;
	/**
	 * Keyed by tab tag in TabSpec order; the exit tab has no entry, because its content is not an
	 * intent.
	 */
	public final Map<String, ActivityController<? extends Activity>> tabs = new LinkedHashMap<>();
	/**
	 * Tags whose activity has already been started once, so a later visit only resumes it.
	 */
	private final List<String> shown = new ArrayList<>();
	private String front;

	public static AppHost start() throws Exception {
		// the app's singletons outlive a test in Robolectric's sandbox
		String[][] singletons = {{"com.telravel.util.ProntoTabBridge", "_self"},
				{"com.telravel.util.ProntoWebSettingParser", "_self"}, {"com.fenvelix.ui.LoadContact", "instance"},
				{"com.fenvelix.ui.Repository", "instance"}, {"com.fenvelix.ui.MessageDatbaseHelper", "instance"},
				{"com.fenvelix.ui.webservice", "_webservice"}};
		// Nulling each static field means the app starts without objects left by an earlier test
		// in the same sandbox.
		for (String[] singleton : singletons) {
			ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
		}
		StandInServer.start();
		// Cleared so that a test counts only its own requests.
		StandInServer.sent.clear();
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);

		ActivityController<ProntoSplashScreen> splash = Robolectric.buildActivity(ProntoSplashScreen.class).setup();
		Intent[] next = new Intent[1];
		// The splash screen's next intent appears only after it has run, so the looper is idled
		// until one is recorded; the array lets the lambda store it.
		waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
		AppHost host = new AppHost();
		host.home = Robolectric.buildActivity(SipHome.class, next[0]).setup().get();
		Intent whatsNew = shadowOf(host.home).getNextStartedActivity();
		if (whatsNew != null && whatsNew.getComponent().getClassName().equals(CWhatsNew.class.getName())) {
			Robolectric.buildActivity(CWhatsNew.class, whatsNew).setup();
			host.whatsNewShown = true;
		}
		for (TabHost.TabSpec spec : host.specs()) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			if (intent != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				// Only create runs now; start, resume and visible wait for sync, when the tab
				// first comes forward.
				host.tabs.put(spec.getTag(), Robolectric.buildActivity(cls, intent).create());
			}
		}
		host.sync();
		return host;
	}

	public List<TabHost.TabSpec> specs() {
		// Robolectric's TabHost shadow keeps the specs in a private field, which is read here by
		// reflection.
		return ReflectionHelpers.getField(shadowOf(home.getTabHost()), "tabSpecs");
	}

	/** Runs what waits on the main looper, then resumes the activity of the tab at the front. */
	public void sync() {
		// Idling first lets queued tab changes, such as the bridge moving the dialer forward, take
		// effect before the current tag is read.
		shadowOf(Looper.getMainLooper()).idle();
		String tag = home.getTabHost().getCurrentTabTag();
		if (tag.equals(front)) {
			return;
		}
		if (front != null && tabs.containsKey(front)) {
			tabs.get(front).pause();
		}
		front = tag;
		// The exit tab has no entry: front still records it, and nothing is resumed.
		if (tabs.containsKey(tag)) {
			if (shown.contains(tag)) {
				tabs.get(tag).resume();
			} else {
				shown.add(tag);
				tabs.get(tag).start().postCreate(null).resume().visible();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the tab to the front as a tap on its indicator would. */
	public <T extends Activity> T show(String tag) {
		home.getTabHost().setCurrentTabByTag(tag);
		sync();
		return activity(tag);
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T activity(String tag) {
		return tabs.containsKey(tag) ? (T) tabs.get(tag).get() : null;
	}

	public String front() {
		// Syncs first so that a tab change made by the app itself is reported.
		sync();
		return front;
	}

	/** Types the account settings, taps Save and waits for the provisioning server's answer. */
	public void saveAccount(String code, String user, String password) throws Exception {
		Activity account = show("account");
		((EditText) account.findViewById(R.id.editOperatorCode)).setText(code);
		((EditText) account.findViewById(R.id.editUsername)).setText(user);
		((EditText) account.findViewById(R.id.editPassword)).setText(password);
		View save = account.findViewById(R.id.btnSave);
		save.performClick();
		// Returns once Save is enabled again, which relies on Save staying disabled until the
		// answer arrives.
		waitFor(save::isEnabled);
	}

	/** Idles the main looper until the condition holds (background threads post to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about ten seconds, before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
