/*
 * Hosts the app's native-driven UI on an Android activity: a full-screen SdrView inside a
 * RelativeLayout, with text fields, web views, message boxes and progress dialogs layered over it.
 * Public methods wrap each request in a ProcessMessage and hand it to _handler, and that message's
 * process() does the view work. Components are stored by index in _components. When a component is
 * created from a thread other than the constructing one, the request is queued and the caller
 * spins until that index is filled. Only one text field is tracked, in _textField.
 */
package net.melderix.sdr.appui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import net.melderix.sdr.app.ComponentManager;
import net.melderix.sdr.app.MessageHandler;
import net.melderix.sdr.app.ProcessMessage;
import net.melderix.sdr.app.SdrActivity;
import net.melderix.sdr.app.SdrView;

public class Root
{
	/**
	 * Tags the component kinds createComponent can build; the tag travels in
	 * ProcessCreateComponent when creation must be deferred.
	 */
	enum NdkComponentType
	{
		NDK_COMPONENT_TEXT_FIELD,
		NDK_COMPONENT_WEB_VIEW,

		NDK_COMPONENT_PROGRESSDIALOG,
	}

	private SdrActivity _context;
	
	private ComponentManager _components = new ComponentManager(); 
	
	private RelativeLayout _layoutR;
	private SdrView _view;
	
	private MessageHandler _handler = new MessageHandler();
	
	/**
	 * Captured when Root is constructed; createComponent builds a component directly only when
	 * called on this same thread.
	 */
	private Thread _uiThread = Thread.currentThread();
	
	/**
	 * The most recently created text field; each createTextField call overwrites it, and
	 * removeTextField and getTextFieldValue read it.
	 */
	private TextField _textField;
	
	public Root(SdrActivity context)
	{
		_context = context;
		// requestWindowFeature has to come before setContentView, so the window flags are set
		// first.
		_context.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_view = new SdrView(_context);
		_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		_layoutR = new RelativeLayout(_context);
		_layoutR.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The SdrView is the first child, so components added later by ProcessComponentPosition
		// draw above it.
		_layoutR.addView(_view);

		_context.setContentView(_layoutR);
	}

	public void onResume()
	{
		_view.onResume();
		_view.setVisibility(View.VISIBLE);
	}
	
	public void onPause()
	{
		// The text field is queued for removal, and the native side is told no field is active,
		// before the view pauses.
		removeTextField();
		TextField.resetActiveTextField();

		_view.onPause();
		_view.setVisibility(View.INVISIBLE);
	}
	
	public void forceHideKeyboard()
	{
		_context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager mgr = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the SdrView's window token.
		mgr.hideSoftInputFromWindow(_view.getWindowToken(), 0);
	}
	
	public void createTextField(String text, int x, int y, int width, int height, int fontSize, int inputType, int characterLimit, int filter, String customFilter, long nativeListenerPointer, int textColor, int textAlign, String placeholder, String fontFamily, int autocapitalizationType)
	{
		// Index -1 asks createComponent for the next free slot; the returned field replaces any
		// earlier _textField.
		_textField = (TextField)createComponent(NdkComponentType.NDK_COMPONENT_TEXT_FIELD, -1, "");
		
		_textField.setKeyboardType(inputType);
		_textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		_textField.setInputFilters(filter, characterLimit, customFilter);
		_textField.setNativeListenerPointer(nativeListenerPointer);
		_textField.setTextColor(textColor);
		
		// textAlign 1 gives right, 2 gives centered, and any other value, such as 0, gives left;
		// text is always centered vertically.
		int alignment = Gravity.LEFT;
		if (textAlign == 1)
			alignment = Gravity.RIGHT;
		else if (textAlign == 2)
			alignment = Gravity.CENTER_HORIZONTAL;

		_textField.setGravity(alignment | Gravity.CENTER_VERTICAL);
		_textField.setHint(placeholder);
		// An empty family keeps the bold default typeface set in the TextField constructor.
		if (fontFamily.length() != 0)
			_textField.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
		_textField.setAutocapitalizationType(autocapitalizationType);
	
		_textField.setValue(text);

		// ProcessComponentPosition adds the field to the layout, then focuses it and shows the
		// keyboard.
		_handler.sendMessage(new ProcessComponentPosition(_textField, x, y, width, height));
	}
	
	public String removeTextField()
	{
		// Stays empty when no text field exists.
		String result = "";
		
		if (_textField == null)
			return result;
	
		// The text is read now, before the queued removal runs, so the caller gets the value as it
		// stood at this call.
		result = _textField.getValue();

		_handler.sendMessage(new ProcessRemoveComponent(_textField));
		
		return result;
	}
	
	public String getTextFieldValue()
	{
		if (_textField == null)
			return "";
	
		return _textField.getValue();
	}
	
	public MessageBox createMessageBox(String title, String message, int buttons, long buttonNames, long nativeListenerPointer)
	{
		// Unlike createComponent, this always builds the message box through the handler, even on
		// the constructing thread, and then waits until the slot is filled.
		int index = _components.getNextFreeIndex();
		
		_handler.sendMessage(new ProcessCreateMessageBox(index, title, message, buttons, buttonNames, nativeListenerPointer));
		return (MessageBox)getRequestedComponent(index);
	}
	
	public void removeMessageBox(MessageBox messageBox)
	{
		_handler.sendMessage(new ProcessRemoveComponent(messageBox));
	}
	
	public WebView createWebView()
	{
		return (WebView)createComponent(NdkComponentType.NDK_COMPONENT_WEB_VIEW, -1, "");
	}
	
	public void loadUrl(WebView view, String page)
	{
		_handler.sendMessage(new WebView.ProcessLoadUrl(view, page));
	}
	
	public ProgressDialog createProgressDialog(String message)
	{
		return (ProgressDialog)createComponent(NdkComponentType.NDK_COMPONENT_PROGRESSDIALOG, -1, message);
	}
	
	public void removeProgressDialog(ProgressDialog progress)
	{
		_handler.sendMessage(new ProcessRemoveComponent(progress));
	}
	
	public void setComponentPosition(View view, int x, int y, int width, int height)
	{
		_handler.sendMessage(new ProcessComponentPosition(view, x, y, width, height));
	}
	
	public void setComponentVisibility(View view, int visible)
	{
		_handler.sendMessage(new ProcessComponentVisibility(view, visible));
	}
	
	public void removeComponent(View view)
	{
		_handler.sendMessage(new ProcessRemoveComponent(view));
	}
	
	public void backKeyEvent()
	{
		// The back key sends the task to the background through ProcessFinishActivity rather than
		// finishing the activity.
		_handler.sendMessage(new ProcessFinishActivity());
	}
	
	public void sendEmail(String to, String cc, String subject, String text)
	{
		_handler.sendMessage(new ProcessSendEmail(to, cc, subject, text));
	}
	
	private Object createComponent(NdkComponentType type, int index, String param)
	{
		Object component = null;
		
		// -1 means a free slot is picked here; a deferred call carries the chosen index, so the
		// repeat call in ProcessCreateComponent fills that same slot.
		if (index == -1)
			index =  _components.getNextFreeIndex();
		
		if (_uiThread == Thread.currentThread())
		{
			switch (type)
			{
				case NDK_COMPONENT_WEB_VIEW:
					_components.createComponent(index, new WebView(_context));
					break;
				case NDK_COMPONENT_TEXT_FIELD:
					_components.createComponent(index, new TextField(_context));
					break;
				case NDK_COMPONENT_PROGRESSDIALOG:
					// The dialog is shown at once with empty texts and then given the message;
					// because it is not focusable, input stays with the SdrView, which takes focus
					// back.
					ProgressDialog dialog = ProgressDialog.show(_context, "", "");
					dialog.setMessage(param);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

					_components.createComponent(index, dialog);

					_view.requestFocus();
					break;
				default:
					break;
			}
			
			component = _components.getComponent(index);
		}
		else
		{
			// On another thread the build is queued, and this thread polls the slot until
			// process() has created the component.
			_handler.sendMessage(new ProcessCreateComponent(type, index, param));
			component = getRequestedComponent(index);
		}
		
		return component;
	}
	
	// Blocks until the UI thread has created the component at the given index.
	private Object getRequestedComponent(int index)
	{
		// Polls every millisecond and swallows interruptions, so the loop ends only once the slot
		// holds a component.
		while (_components.getComponent(index) == null)
		{
			try
			{
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
			}
		}
		
		return _components.getComponent(index);
	}
	
	public RelativeLayout getLayout()
	{
		return _layoutR;
	}
	
	private class ProcessCreateComponent implements ProcessMessage
	{
		private NdkComponentType type;
		private int index;
		private String message;
		
		public ProcessCreateComponent(NdkComponentType type, int index, String message)
		{
			this.type = type;
			this.index = index;
			this.message = message;
		}
		
		@Override
		public void process()
		{
			// Runs createComponent again with a concrete index; because the index is no longer -1,
			// no new slot is picked.
			createComponent(type, index, message);
		}
	}
	
	private class ProcessRemoveComponent implements ProcessMessage
	{
		private Object component;
		
		public ProcessRemoveComponent(Object component)
		{
			this.component = component;
		}
		
		@Override
		public void process()
		{
			// The checks are independent: a ProgressDialog is dismissed but is not a View, while a
			// TextField is removed from the layout and also has the keyboard hidden.
			if (component instanceof ProgressDialog)
			{
				((ProgressDialog)component).dismiss();
			}
			
			if (component instanceof View)
			{
				_layoutR.removeView((View)component);
			}
			
			if (component instanceof TextField)
			{
				forceHideKeyboard();
			}
			
			// Every component, whatever its type, is handed back to _components last.
			_components.freeComponent(component);
		}
	}
	
	private class ProcessComponentPosition implements ProcessMessage
	{
		private View component;
		private int x;
		private int y;
		private int w;
		private int h;
		
		public ProcessComponentPosition(View component, int x, int y, int width, int height)
		{
			this.component = component;
			this.x = x;
			this.y = y;
			this.w = width;
			this.h = height;
		}
		
		@Override
		public void process()
		{
			// Removing first lets an already placed view be moved, because addView throws for a
			// view that still has a parent, and removing a non-child does nothing.
			_layoutR.removeView(component);

			// Width and height become the layout size, and x and y become left and top margins in
			// pixels; e.g. (10, 20, 200, 40) gives a 200 by 40 box offset 10 right and 20 down.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;

			_layoutR.addView(component, layoutParams);

			// Placing a text field also focuses it and forces the keyboard open.
			if (component instanceof TextField)
			{
				component.requestFocus();

				_context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

				InputMethodManager mgr = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(component, InputMethodManager.SHOW_FORCED);
			}
		}
	}
	
	private class ProcessCreateMessageBox implements ProcessMessage
	{
		private String _title;
		private String _message;
		private int _index;
		private int _buttonCount;
		private long _buttonNames;
		private long _listenerPointer;

		public ProcessCreateMessageBox(int index, String title, String message, int buttons, long buttonNames, long nativeListenerPointer)
		{
			_index = index;
			_title = title;
			_message = message;
			_buttonCount = buttons;
			_buttonNames = buttonNames;
			_listenerPointer = nativeListenerPointer;
		}
		
		@Override
		public void process()
		{
			MessageBox messageBox = new MessageBox(_context, _title, _message, _buttonCount, _buttonNames, _listenerPointer);
			// Filling the slot releases the thread waiting in createMessageBox.
			_components.createComponent(_index, messageBox);
		}
	}
	
	private static class ProcessComponentVisibility implements ProcessMessage
	{
		private View component;
		private int visibility;
		
		public ProcessComponentVisibility(View component, int visible)
		{
			this.component = component;
			this.visibility = visible;
		}
		
		@Override
		public void process()
		{
			// Any non-zero value shows the view; zero uses GONE, so the view also gives up its
			// layout space.
			if (visibility != 0)
				component.setVisibility(View.VISIBLE);
			else
				component.setVisibility(View.GONE);
		}
	}
	
	private class ProcessFinishActivity implements ProcessMessage
	{
		public ProcessFinishActivity()
		{
		}
		
		@Override
		public void process()
		{
			// The argument true lets the task move back even when this activity is not its root.
			_context.moveTaskToBack(true);
		}
	}
	
	private class ProcessSendEmail implements ProcessMessage
	{
		private String to;
		private String cc;
		private String subject;
		private String text;
		
		public ProcessSendEmail(String to, String cc, String subject, String text)
		{
			this.to = to;
			this.cc = cc;
			this.subject = subject;
			this.text = text;
		}
		
		@Override
		public void process()
		{
			try
			{
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				// Recipients are separated by semicolons, so "a;b" yields two entries.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, to.split(";"));
				// An empty cc adds no CC extra.
				if (cc.length()!=0)
					emailIntent.putExtra(Intent.EXTRA_CC, cc.split(";"));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// The body is parsed as HTML and sent as styled text.
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
		
				_context.startActivity(emailIntent);
			}
			catch (Exception ex)
			{
				// Any failure, such as no app able to take the intent, is logged with its stack
				// trace instead of being thrown.
				Log.e("SDR", "Exceptiopn thown while sending email");
				Log.e("SDR", ex.getMessage());
				
				StackTraceElement[] elements = ex.getStackTrace();
				for (StackTraceElement element : elements)
					Log.e("SDR", element.toString());
			}
				
		}
		
	}
}
