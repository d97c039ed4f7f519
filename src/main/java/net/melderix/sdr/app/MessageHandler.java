/*
 * Wraps a ProcessMessage in a Message, so any thread can queue work for the handler's thread.
 */
package net.melderix.sdr.app;

import android.os.Handler;
import android.os.Message;

/**
 * Runs each ProcessMessage, sent from any thread, on the thread that created the handler.
 */
public class MessageHandler extends Handler {
	
	public void sendMessage(ProcessMessage message) {
		sendMessage(obtainMessage(0, message));
	}
	
	/**
	 * The obj of every message is cast, so only ProcessMessage payloads may be posted to this
	 * handler.
	 */
	@Override
	public void handleMessage(Message msg) {
		((ProcessMessage)msg.obj).process();
	}
}
