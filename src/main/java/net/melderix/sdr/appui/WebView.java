/*
 * A platform WebView subclass, plus a ProcessMessage that loads a URL when MessageHandler runs it
 * on the handler's thread.
 */
package net.melderix.sdr.appui;

import android.content.Context;

import net.melderix.sdr.app.ProcessMessage;

public class WebView extends android.webkit.WebView
{
	public WebView(Context context)
	{
		super(context);
	}
	
	public static class ProcessLoadUrl implements ProcessMessage
	{
		private WebView view;
		private String url;
		
		public ProcessLoadUrl(WebView view, String url)
		{
			this.view = view;
			this.url = url;
		}
		
		@Override
		public void process()
		{
			view.loadUrl(url);
		}
	}
}
