/*
 * Builds a themed dialog from the dialog_custom layout with a title and two buttons. The Builder
 * collects the title, button text resource ids and listeners. create sets the content view first
 * and then wires each button, so a tap calls that button's listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.android.tanqin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanix.parents.R;

/**
 * A confirmation dialog with a title and two buttons. A button's listener gets the dialog and
 * dismisses it itself.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.mystyle);
	}

	public static class Builder {
		private Context context;
		private String title;
		private int positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			positiveText = textId;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			negativeText = textId;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// The content view must be set before findViewById, or the title and buttons would not
			// be found.
			dialog.setContentView(R.layout.dialog_custom);
			((TextView) dialog.findViewById(R.id.dialogtitle)).setText(title);
			bindButton(dialog, R.id.dialogpositive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.dialognegative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * which is passed through so that one listener can serve both buttons and tell them apart.
		 */
		private void bindButton(final CustomDialog dialog, int id, int text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			// text is a string resource id, not literal text.
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is not dismissed here; the listener decides whether to close it.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
