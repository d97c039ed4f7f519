/*
 * Runs the game's startup under Robolectric from a main method and prints its window's view tree
 * depth first. This lets the layout be checked without a device.
 */
package com.evtetec.loneranger_goo;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as the host does, prints the activity's view tree and closes it:
 * mvn -q test-compile exec:exec@start. Log lines go to stdout through -Drobolectric.logging=stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		// Each failure's stack trace goes to stdout. The exit status is 0 only when every test
		// passed.
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Robolectric leaves threads running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
	
	@Test
	public void run() {
		ActivityController<LoneRangerActivity> controller = Robolectric.buildActivity(LoneRangerActivity.class).setup();
		print(controller.get().getWindow().getDecorView(), "");
		controller.pause().stop().destroy();
	}
	
	/**
	 * Each level indents two more spaces. A view at left 0, top 25, 320 wide and 455 high prints
	 * its class name and then "at 0,25 size 320x455".
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " at " + view.getLeft() + "," + view.getTop()
				+ " size " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
