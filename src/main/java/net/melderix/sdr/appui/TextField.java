/*
 * A single-line, transparent, bold EditText whose keyboard, capitalization and accepted characters
 * are set from integer codes, and which reports back to native code. setKeyboardType and
 * setAutocapitalizationType both rebuild the input type from the two stored values, so they can be
 * called in either order. Once the stored pointer is non-zero, each text change calls valueChanged
 * with it. Pressing Enter hides the keyboard and calls focusLost.
 */
package net.melderix.sdr.appui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TextField extends EditText
{
	/**
	 * Keyboard codes passed to setKeyboardType and mapped in updateInputType.
	 */
	public static final int TEXT = 0;
	public static final int NUMERIC = 1;
	public static final int EMAIL = 2;
	
	/**
	 * Bit flags that can be combined; e.g. 3 allows ASCII letters and digits, and 16 adds the
	 * characters of the custom filter string.
	 */
	public static final int INPUT_FILTER_NONE = 0;
	public static final int INPUT_FILTER_ASCII_LETTERS = 1;
	public static final int INPUT_FILTER_DIGITS = 2;
	public static final int INPUT_FILTER_UNDERSCORE = 4;
	public static final int INPUT_FILTER_SPACE = 8;
	public static final int INPUT_FILTER_CUSTOM = 16;
	
	private int _inputType = 0;
	private int _autocapitalizationType = 0;
	private long _nativeListenerPointer = 0;
	
	public TextField(Context context)
	{
		super(context);
		
		setBackgroundColor(Color.TRANSPARENT);
		setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		setSingleLine();
		setCompoundDrawablePadding(0);
		setCompoundDrawables(null, null, null, null);
		setPadding(0,0,0,0);
		
		// The selection callback API and ActionMode exist only from API level 11, so older
		// releases skip this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			Helper.setDummyActionModeCallback(this);
		}
		
		setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter is consumed on key down; other keys return false and keep the default
				// handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
					focusLost();
					
					return true;
				}
				
				return false;
			}
		});
	}

	public String getValue()
	{
		return getText().toString();
	}
	
	public void setValue(String value)
	{
		setText(value);
	}
	
	private void updateInputType()
	{
		// An unknown keyboard code leaves the base at 0, though a capitalization flag can still be
		// added to it.
		int typeInt = 0;
		
		if (_inputType == TextField.TEXT)
			typeInt = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		else if (_inputType == TextField.NUMERIC)
			typeInt = InputType.TYPE_CLASS_NUMBER;
		else if (_inputType == TextField.EMAIL)
			typeInt = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		
		// 1 capitalizes words, 2 capitalizes sentences and 3 capitalizes every character; other
		// values add nothing.
		switch (_autocapitalizationType)
		{
			case 1:
				typeInt |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				break;
			case 2:
				typeInt |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				break;
			case 3:
				typeInt |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				break;
			default:
				break;
		}

		setInputType(typeInt);
	}
	
	public void setKeyboardType(int inputType)
	{
		_inputType = inputType;
		
		updateInputType();
	}
	
	public void setInputFilters(int inputFilters, int characterLimit, String customInputFilter)
	{
		// With both a limit and flags, the length filter runs before the character filter. With
		// neither, setFilters is not called and the existing filters stay. A limit of zero or less
		// means no length limit.
		if ((characterLimit > 0) && (inputFilters != INPUT_FILTER_NONE))
		{
			InputFilter lengthFilter = new InputFilter.LengthFilter(characterLimit);
			InputFilter characterFilter = new CustomInputFilter(inputFilters, customInputFilter);
			setFilters(new InputFilter[]{lengthFilter, characterFilter});
		}
		else if (characterLimit > 0)
		{
			InputFilter lengthFilter = new InputFilter.LengthFilter(characterLimit);
			setFilters(new InputFilter[]{lengthFilter});
		}
		else if (inputFilters != INPUT_FILTER_NONE)
		{
			InputFilter characterFilter = new CustomInputFilter(inputFilters, customInputFilter);
			setFilters(new InputFilter[]{characterFilter});
		}
	}
	
	public void setAutocapitalizationType(int autocapitalizationType)
	{
		_autocapitalizationType = autocapitalizationType;
		
		updateInputType();
	}
	
	public void setNativeListenerPointer(long nativeListenerPointer)
	{
		_nativeListenerPointer = nativeListenerPointer;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		// A pointer of 0 means no native listener is attached.
		if (_nativeListenerPointer != 0)
			valueChanged(_nativeListenerPointer);
	}
	
	private static class CustomInputFilter implements InputFilter 
	{
		private int _filter;
		private String _customFilter;
		
		public CustomInputFilter(int inputFilter, String customFilter)
		{
			_filter = inputFilter;
			_customFilter = customFilter;
		}
		
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			// Returning null keeps the input unchanged.
			if (source == null)
				return null;

			for (int i = start; i < end; i++)
			{
				char c = source.charAt(i);
				
				boolean validCharacter = false;
				
				// Flag 0 accepts every character; otherwise each set flag is tried until one
				// matches.
				if (_filter == INPUT_FILTER_NONE)
					validCharacter = true;
				
				if (((_filter & INPUT_FILTER_ASCII_LETTERS) != 0) && !validCharacter)
					if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')))
						validCharacter = true;
				
				if (((_filter & INPUT_FILTER_DIGITS) != 0) && !validCharacter)
					if ((c >= '0') && (c <= '9'))
						validCharacter = true;
				
				if (((_filter & INPUT_FILTER_UNDERSCORE) != 0) && !validCharacter)
					if (c == '_')
						validCharacter = true;
				
				if (((_filter & INPUT_FILTER_SPACE) != 0) && !validCharacter)
					if (c == ' ')
						validCharacter = true;
				
				// The character is compared with each char of the custom string in turn.
				if (((_filter & INPUT_FILTER_CUSTOM) != 0) && !validCharacter)
					for (int j = 0; j < _customFilter.length(); j++)
						if (_customFilter.charAt(j) == c)
						{
							validCharacter = true;
							break;
						}
				
				// Keep only the accepted prefix of the input.
				if (!validCharacter)
				{
					// The first rejected character cuts the input there and drops later valid
					// characters too; e.g. with letters only, "ab-cd" becomes "ab". Spanned input
					// is copied into a SpannableString so its spans survive.
					if (source instanceof Spanned)
					{
						return new SpannableString(source.subSequence(start, i));
					}
					else
						return source.subSequence(start, i);
				}
			}

			return null;
		}
	}
	
	private static class Helper
	{
		// Suppresses the text selection action mode.
		private static void setDummyActionModeCallback(TextField editText)
		{
			editText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
			{
				public boolean onPrepareActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				public void onDestroyActionMode(ActionMode mode)
				{
				}

				// Returning false here cancels the action mode, so no copy and paste bar appears.
				public boolean onCreateActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				public boolean onActionItemClicked(ActionMode mode, MenuItem item)
				{
					return false;
				}
			});
		}
	}
	
	private native void valueChanged(long nativeListenerPointer);
	
	private native void focusLost();
	/**
	 * Static, so Root can call it without an instance, as it does when pausing.
	 */
	public native static void resetActiveTextField();
}
