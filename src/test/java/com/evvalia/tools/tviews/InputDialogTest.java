/*
 * Builds the input dialog on a plain activity with a title, sets an OK listener that copies the
 * typed text into a field, and shows the dialog with empty text. One test types a value and
 * presses OK: the listener must see the value and the dialog must close. The other presses cancel:
 * the field must stay untouched and the dialog must close.
 */
package com.evvalia.tools.tviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalia.ttools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The password dialog as the device and Wi-Fi screens use it: the OK listener reads the typed
 * text from the dialog, then the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {

	private InputDialog dialog;
	/**
	 * This stays null unless the OK listener runs; the cancel test depends on that.
	 */
	private String okText;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new InputDialog(activity, "Password");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read from the dialog while the listener runs, so it must still be in
				// the field at that moment.
				okText = dialog.getInputText();
			}
		});
		// Starting from an empty field means the text read on OK is only what the test typed.
		dialog.showWithText("");
	}

	@Test
	public void okHandsTheTypedTextToTheListenerAndCloses() {
		assertTrue(dialog.isShowing());
		// The title given to the constructor must show in the dialog's title view.
		assertEquals("Password", ((TextView) dialog.findViewById(R.id.input_dialog_title)).getText().toString());

		((EditText) dialog.findViewById(R.id.input_edit)).setText("12345678");
		dialog.findViewById(R.id.input_ok_button).performClick();

		assertEquals("12345678", okText);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelClosesWithoutCallingTheOkListener() {
		((EditText) dialog.findViewById(R.id.input_edit)).setText("12345678");
		dialog.findViewById(R.id.input_cancel_button).performClick();

		assertNull(okText);
		assertFalse(dialog.isShowing());
	}
}
