/*
 * Robolectric tests that build and set up a LoneRangerActivity, call its Root the way the engine
 * would, and check the outcome on real Android views, dialogs and intents. Each test makes its
 * calls, then runs idle() to drain the main looper so that any work queued there has happened
 * before the asserts. Results are read from the views' layout params, the input method shadow, the
 * latest dialog, the activity's started intents and the strings in Engine.calls. onEngineThread
 * keeps the main looper turning while a call runs on a second thread.
 */
package net.melderix.sdr.appui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.evtetec.loneranger_goo.LoneRangerActivity;

import net.melderix.sdr.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.ShadowSdrRoot.class, Engine.ShadowTextField.class, Engine.ShadowMessageBox.class})
public class RootTest {
	
	// JUnit makes a new instance for each test, so every test gets its own activity, taken through
	// create, start, resume and visible by setup().
	private final ActivityController<LoneRangerActivity> game = Robolectric.buildActivity(LoneRangerActivity.class).setup();
	private final Root root = game.get().getRoot();
	
	@After
	public void close() {
		// Tears each activity down so its destroy work runs before the next test builds a fresh
		// one.
		game.pause().stop().destroy();
	}
	
	private static void idle() {
		// Runs every task due on the paused main looper. Without this, changes posted to the UI
		// thread would not have happened when asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private boolean keyboardShown() {
		// The Robolectric shadow records show and hide requests, so this reflects the last one
		// made.
		return shadowOf((InputMethodManager) game.get().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}
	
	private static String placement(View view) {
		// The cast fails with ClassCastException for a view that is not in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Gives "left top width height", for example "5 6 70 30" for margins 5 and 6 with a size
		// of 70 by 30.
		return params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height;
	}
	
	/** Runs the call on another thread, as the engine does, while the UI thread keeps running. */
	private static void onEngineThread(Runnable call) throws InterruptedException {
		Thread engine = new Thread(call);
		engine.start();
		// Draining the looper between 1 ms joins lets a call that waits on the main looper finish.
		// A plain join could wait forever, because only this thread drives that looper.
		while (engine.isAlive()) {
			idle();
			engine.join(1);
		}
	}
	
	@Test
	public void textFieldTakesFilteredInputAndReportsToTheEngine() {
		root.createTextField("ab1", 5, 6, 70, 30, 12, TextField.NUMERIC, 4, TextField.INPUT_FILTER_DIGITS, "", 42, Color.RED, 2, "PIN", "", 1);
		idle();
		TextField field = (TextField) root.getLayout().getChildAt(1);
		assertEquals("5 6 70 30", placement(field));
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_WORDS, field.getInputType());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, field.getGravity());
		assertEquals("PIN", field.getHint().toString());
		assertTrue(keyboardShown());
		
		// The test expects the initial text "ab1" to leave the value empty.
		assertEquals("", root.getTextFieldValue());
		field.append("12x3");
		field.append("3456");
		// "12x3" passes the digit filter as "123", then the limit of 4 keeps only the "4" of
		// "3456", giving "1234".
		assertEquals("1234", root.getTextFieldValue());
		// 42 is the id passed to createTextField.
		assertTrue(Engine.calls.contains("valueChanged 42"));
		// The Enter key is expected to end editing and report focusLost.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Engine.calls.contains("focusLost"));
		
		// Removing the field returns its last text, and the keyboard is expected to close with it.
		assertEquals("1234", root.removeTextField());
		idle();
		assertNull(field.getParent());
		assertFalse(keyboardShown());
	}
	
	@Test
	public void textFieldFilterCombinesCharacterClassesWithoutALimit() {
		// A limit of 0 means no limit. Letters, underscore, space and the custom "-" pass, so only
		// the trailing "1" is dropped.
		root.createTextField("Lone_ Ranger-1", 0, 0, 100, 30, 12, TextField.TEXT, 0, TextField.INPUT_FILTER_ASCII_LETTERS
				| TextField.INPUT_FILTER_UNDERSCORE | TextField.INPUT_FILTER_SPACE | TextField.INPUT_FILTER_CUSTOM, "-", 0, Color.RED, 1, "", "serif", 0);
		// Read before idle(), so the filtered value is expected at once, before the view exists in
		// the layout.
		assertEquals("Lone_ Ranger-", root.getTextFieldValue());
		idle();
		TextField field = (TextField) root.getLayout().getChildAt(1);
		// Alignment 1 is expected to give right alignment here, while 2 gave centring in the
		// previous test.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, field.getInputType());
		assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, field.getGravity());
	}
	
	@Test
	public void dialogsRequestedFromTheEngineThreadAreMadeOnTheUiThread() throws InterruptedException {
		MessageBox[] box = new MessageBox[1];
		// The one-element array carries the result out of the lambda, which can only capture
		// effectively final locals.
		onEngineThread(() -> box[0] = root.createMessageBox("Title", "Ride on?", 2, 0, 5));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Button1", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// 5 is the id passed to createMessageBox, and 1 is the button that was clicked.
		assertTrue(Engine.calls.contains("buttonClicked 5 1"));
		assertFalse(dialog.isShowing());
		root.removeMessageBox(box[0]);
		
		ProgressDialog[] progress = new ProgressDialog[1];
		onEngineThread(() -> progress[0] = root.createProgressDialog("Loading"));
		// No idle() is needed here, because onEngineThread kept the looper running until the call
		// returned.
		assertTrue(progress[0].isShowing());
		root.removeProgressDialog(progress[0]);
		idle();
		assertFalse(progress[0].isShowing());
	}
	
	@Test
	public void webViewIsPlacedShownHiddenAndRemoved() {
		WebView view = root.createWebView();
		// All four calls are queued before a single idle(), so the test expects them to be applied
		// in order.
		root.loadUrl(view, "http://localhost/help");
		root.setComponentPosition(view, 1, 2, 30, 40);
		// Visibility 0 is expected to give GONE, and 1 to give VISIBLE.
		root.setComponentVisibility(view, 0);
		idle();
		assertEquals("http://localhost/help", shadowOf(view).getLastLoadedUrl());
		assertEquals("1 2 30 40", placement(view));
		assertEquals(View.GONE, view.getVisibility());
		root.setComponentVisibility(view, 1);
		idle();
		assertEquals(View.VISIBLE, view.getVisibility());
		root.removeComponent(view);
		idle();
		assertNull(view.getParent());
	}
	
	@Test
	public void emailSplitsAddressesAndBackKeyMovesTheTaskBack() {
		root.sendEmail("a@x", "c@x;d@x", "Hi", "text");
		root.sendEmail("a@x;b@x", "", "Hi", "<b>Silver</b>");
		root.backKeyEvent();
		idle();
		// getNextStartedActivity consumes the most recently started intent first, so this is the
		// second email.
		Intent last = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, last.getAction());
		// Addresses are expected to be split on ';', and an empty CC to add no CC extra.
		assertArrayEquals(new String[] {"a@x", "b@x"}, last.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertFalse(last.hasExtra(Intent.EXTRA_CC));
		// The HTML body "<b>Silver</b>" is expected to arrive as the plain text "Silver".
		assertEquals("Silver", last.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertArrayEquals(new String[] {"c@x", "d@x"}, shadowOf(game.get()).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_CC));
		// The back key is expected to move the task to the back rather than finish the activity.
		assertTrue(shadowOf(game.get()).isTaskMovedToBack());
	}
}
