/*
 * A single callback that MessageHandler invokes on the thread that owns its looper.
 */
package net.melderix.sdr.app;

/**
 * A piece of work that MessageHandler runs on the UI thread.
 */
public interface ProcessMessage {
	void process();
}
