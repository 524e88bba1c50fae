/*
 * Builds a themed BaseDialog from an inflated custom layout: the setters only record the title,
 * message, optional custom view and up to three button texts with listeners, and create reads them
 * all at once. Each shown button gets either a forwarding click handler, which calls the caller's
 * DialogInterface listener with the dialog and the button constant, or a handler used when no
 * listener was given. Buttons without text are hidden along with their divider lines, and the
 * remaining main button switches to a single-button background. The forwarding handlers keep the
 * builder and read its listener fields on each click, so a setter called after create changes
 * which listener a click reaches.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalia.ttools.R;

/**
 * Custom Dialog Builder
 *
 */
public class CustomDialogBuilder
{
	private Context context;
	private String title;
	private String message;
	private View customView;

	private String positiveText;
	/**
	 * Package-private, like the other two listener fields, so the forwarding click handlers can
	 * read it when a button is pressed.
	 */
	DialogInterface.OnClickListener positiveListener;

	private String negativeText;
	DialogInterface.OnClickListener negativeListener;
	
	private String neutralText;
	DialogInterface.OnClickListener neutralListener;

	public CustomDialogBuilder(Context context)
	{
		this.context = context;
	}

	public BaseDialog create()
	{
		// The system inflater builds the dialog body from R.layout.customdialog, which must
		// contain every view id looked up below.
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final BaseDialog dialog = new BaseDialog(context, R.style.mystyle);
		// Inflated with a null root, so the layout params are supplied when the view is added to
		// the dialog.
		View layout = inflater.inflate(R.layout.customdialog, null);
		
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		((TextView)layout.findViewById(R.id.title)).setText(title);
		((TextView)layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
		//if there is no title 
		if(title==null ||title.trim().length()==0)
		{
			// With no title, or one that is only whitespace, the message is centred instead; the
			// title text view is still filled with whatever title holds.
			TextView tView =(TextView)layout.findViewById(R.id.message);
			tView.setGravity(Gravity.CENTER);
		}
		// set the neutral button, only shown together with both other buttons
		if (neutralText!=null&&positiveText!=null&&negativeText!=null)
		{
			((Button) layout.findViewById(R.id.neutral_btn))
					.setText(neutralText);
			// Reached only when neutral, positive and negative texts are all set; setting just a
			// neutral button leaves it hidden.
			if (neutralListener!=null)
			{
				((Button) layout.findViewById(R.id.neutral_btn))
				.setOnClickListener(
						new CustomDialogNeutralListener(this, dialog));
			}
			else
			{// without a listener the button just dismisses the dialog
				((Button) layout.findViewById(R.id.neutral_btn))
						.setOnClickListener(
								new CustomDialogNeutralDismissListener(this, dialog));
			}
		}
		else
		{
			// The neutral button and its divider line use GONE so they take no space in the
			// layout.
			layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
			layout.findViewById(R.id.single_line).setVisibility(View.GONE);
		}

		// set the confirm button
		if (positiveText!=null)
		{
			((Button) layout.findViewById(R.id.confirm_btn))
					.setText(positiveText);
			// With a listener, clicks are forwarded and the dialog stays open unless that listener
			// dismisses it; without one, a click only dismisses the dialog.
			if (positiveListener != null)
			{
				((Button) layout.findViewById(R.id.confirm_btn))
						.setOnClickListener(
								new CustomDialogPositiveListener(this, dialog));
			}
			else
			{// without a listener the button just dismisses the dialog
				((Button) layout.findViewById(R.id.confirm_btn))
						.setOnClickListener(
								new CustomDialogPositiveDismissListener(this, dialog));
			}
		}
		else
		{
			// With no positive text, the confirm button and the divider between the two main
			// buttons go, and the cancel button takes the single-button background.
			layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
			layout.findViewById(R.id.second_line).setVisibility(View.GONE);
			((View) layout.findViewById(R.id.cancel_btn)).setBackgroundResource(R.drawable.single_btn_select);
		}

		// set the cancel button
		if (negativeText!=null)
		{
			((Button) layout.findViewById(R.id.cancel_btn))
					.setText(negativeText);
			// Without a negative listener the cancel button gets DialogDismissListener instead of
			// a forwarding handler.
			if (negativeListener != null)
			{
				((Button) layout.findViewById(R.id.cancel_btn))
						.setOnClickListener(
								new CustomDialogNegativeListener(this, dialog));
			}
			else
			{
				((Button) layout.findViewById(R.id.cancel_btn))
						.setOnClickListener(
								new DialogDismissListener(this, dialog));
			}
		}
		else
		{
			// Mirror of the positive case: when cancel is hidden, the confirm button takes the
			// single-button background.
			layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
			layout.findViewById(R.id.second_line).setVisibility(View.GONE);
			((View) layout.findViewById(R.id.confirm_btn)).setBackgroundResource(R.drawable.single_btn_select);
		}

		// set the content message
		if (message!=null)
		{
			((TextView) layout.findViewById(R.id.message)).setText(message);
		}
		else if (customView!=null)
		{
			// if no message set
			// add the customView to the dialog
			View messageView = layout.findViewById(R.id.message);
			// The custom view is used only when message is null, and it takes the message view's
			// place at the same index in its parent, sized to wrap its content.
			ViewGroup messageParent = (ViewGroup) messageView.getParent();
			int messageIndex = messageParent.indexOfChild(messageView);
			messageParent.removeView(messageView);
			messageParent.addView(customView, messageIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The fully configured layout becomes the dialog content; the dialog is returned without
		// being shown.
		dialog.setContentView(layout);
		return dialog;
	}

	public CustomDialogBuilder setMessage(int message)
	{
		// Resource setters resolve the text through the context at call time; every setter
		// overwrites the earlier value and returns the builder for chaining.
		this.message = (String) context.getText(message);
		return this;
	}

	/**
	 * A null listener is allowed and makes the button only dismiss the dialog; the text alone
	 * decides whether the button is shown.
	 */
	public CustomDialogBuilder setPositiveButton(int positiveButtonText,
			DialogInterface.OnClickListener listener)
	{
		this.positiveText = (String) context.getText(positiveButtonText);
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Used only if no message is set when create runs.
	 */
	public CustomDialogBuilder setCustomView(View v)
	{
		this.customView = v;
		return this;
	}

	public CustomDialogBuilder setMessage(String message)
	{
		this.message = message;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String positiveButtonText,
			DialogInterface.OnClickListener listener)
	{
		this.positiveText = positiveButtonText;
		this.positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setTitle(int title)
	{
		this.title = (String) context.getText(title);
		return this;
	}

	public CustomDialogBuilder setNegativeButton(int negativeButtonText,
			DialogInterface.OnClickListener listener)
	{
		this.negativeText = (String) context.getText(negativeButtonText);
		this.negativeListener = listener;
		return this;
	}

	public CustomDialogBuilder setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String negativeButtonText,
			DialogInterface.OnClickListener listener)
	{
		this.negativeText = negativeButtonText;
		this.negativeListener = listener;
		return this;
	}
	
	/**
	 * A neutral button appears only if positive and negative texts are also set before create.
	 */
	public CustomDialogBuilder setNeutralButton(int neutralButtonText,
			DialogInterface.OnClickListener listener)
	{
		this.neutralText = (String) context.getText(neutralButtonText);
		this.neutralListener = listener;
		return this;
	}
	
	public CustomDialogBuilder setNeutralButton(String neturalButtonText,
			DialogInterface.OnClickListener listener)
	{
		this.neutralText = neturalButtonText;
		this.neutralListener = listener;
		return this;
	}
	
}
