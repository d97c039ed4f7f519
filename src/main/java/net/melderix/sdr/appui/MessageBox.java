/*
 * Builds and shows a non-cancelable dialog inside the constructor. Button index 0, 1 and 2 maps to
 * positive, negative and neutral, and each click goes back to the engine with the listener pointer
 * given here.
 */
package net.melderix.sdr.appui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.melderix.sdr.app.SdrActivity;

/**
 * An alert dialog with up to three buttons, whose names are read from the engine and whose
 * clicks are reported to it. A click closes the dialog.
 */
public class MessageBox
{
	private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
	
	public MessageBox(SdrActivity context, String title, String message, int buttons, long buttonNames, final long nativeListenerPointer)
	{
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).create();
		
		// At most three buttons are made: a request for 5 yields indices 0 to 2.
		for (int i = 0; i < buttons && i < BUTTONS.length; i++)
		{
			// Copied to a final local so that each listener reports its own index, not the loop's
			// last value.
			final int index = i;
			dialog.setButton(BUTTONS[i], getButtonName(buttonNames, i), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					buttonClicked(nativeListenerPointer, index);
				}
			});
		}
		
		dialog.show();
	}
	
	private native String getButtonName(long buttonNames, int index);
	private native void buttonClicked(long nativeListenerPointer, int index);
}
