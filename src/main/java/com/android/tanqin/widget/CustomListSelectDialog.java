/*
 * Builds a themed dialog whose body is a custom linear container filled from a string array. The
 * first string is drawn as a header row with white text on the title background. Each later string
 * is a tappable row that reports the dialog, the tapped view and its text to the builder's item
 * listener. Callers set the items and the listener on a Builder, then call create.
 */
package com.android.tanqin.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanix.parents.R;

@SuppressLint("WrongViewCast")
public class CustomListSelectDialog extends Dialog {

	public CustomListSelectDialog(Context context) {
		super(context);
	}

	public CustomListSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private String[] items;
		private Context context;
		private String title;
		private DialogInterface.OnClickListener confirm_btnClickListener;
		private DialogInterface.OnClickListener cancel_btnClickListener;
		/**
		 * Invoked for every tap on a non-header row with no null check, so it must be set before
		 * the dialog is shown.
		 */
		MyItemOnClickListener myItemOnClickListener;
		public void setItemOnClickListener(
				MyItemOnClickListener myItemOnClickListener) {
			this.myItemOnClickListener = myItemOnClickListener;
		}

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setItems(String[] items) {
			this.items = items;
			return this;
		}

		public Builder setTitle(int title) {
			// Resolves the string resource through the builder's context.
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		private View contentView;

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnClickListener = listener;
			return this;
		}

		@SuppressLint("WrongViewCast")
		public CustomListSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// R.style.mystyle themes the dialog. The dialog is passed to the adapter so row clicks
			// can hand it to the listener, for example to dismiss it.
			final CustomListSelectDialog dialog = new CustomListSelectDialog(
					context, R.style.mystyle);
			View layout = inflater.inflate(R.layout.customlinearlayout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			CustomLinearLayout mCustomLinearLayout = (CustomLinearLayout) layout
					.findViewById(R.id.itemcontainer);
			// The adapter keeps the array the builder holds at this moment; a later setItems does
			// not reach this dialog.
			ContainerAdapter mContainerAdapter = new ContainerAdapter(items,
					context, dialog);
			mCustomLinearLayout.setCustomAdapter(mContainerAdapter);
			dialog.setContentView(layout);
			return dialog;
		}

		public class ContainerAdapter extends BaseAdapter {
			private String[] items;
			private Context mContext;
			CustomListSelectDialog mDialog;

			/**
			 * Leaves mDialog null, so the listener would receive a null dialog.
			 */
			public ContainerAdapter(String[] items, Context mContext) {
				super();
				this.items = items;
				this.mContext = mContext;
			}

			public ContainerAdapter(String[] items, Context mContext,
					CustomListSelectDialog mDialog) {
				super();
				this.items = items;
				this.mContext = mContext;
				this.mDialog = mDialog;
			}

			@Override
			public int getCount() {
				// A null array yields zero rows, so the container has no rows to build.
				return this.items == null ? 0 : items.length;
			}

			@Override
			public Object getItem(int position) {
				return this.items == null ? "" : this.items[position];
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0; rows are told apart by position and text.
				return 0;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Uses the enclosing builder's context; when built by create, mContext is the same
				// one.
				LayoutInflater inflater = (LayoutInflater) Builder.this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.spinner_item, null);
				ViewHolder holder = new ViewHolder();
				holder.mTextView = (TextView) view
						.findViewById(R.id.tv);
				holder.mImageView = (ImageView) view.findViewById(R.id.divline);
				holder.mTextView.setText(getItem(position).toString());
				// Example: items {"Pick a grade", "Grade 1", "Grade 2"} shows "Pick a grade" as a
				// header with no click listener and its divider hidden. Tapping "Grade 2" calls
				// the listener with the dialog, that TextView and "Grade 2".
				if (position == 0) {
					holder.mTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
					holder.mTextView.setBackgroundResource(R.drawable.titlebg);
					holder.mImageView.setVisibility(View.GONE);
				} else {
					holder.mTextView.setTextColor(Color.parseColor("#333333"));
					// The text is kept as the tag so the click listener reads it from the view it
					// receives.
					holder.mTextView.setTag(getItem(position).toString());
					holder.mTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							myItemOnClickListener.onClick(
									mDialog,
									v,v.getTag().toString());
						}
					});
				}
				return view;
			}

			public class ViewHolder {
				TextView mTextView;
				ImageView mImageView;
			}
		}

		public interface MyItemOnClickListener {
			/**
			 * Receives the dialog (null if the adapter was built without one), the tapped row's
			 * TextView and its text.
			 */
			void onClick(CustomListSelectDialog dialog, View view, String name);
		}
	}
}
