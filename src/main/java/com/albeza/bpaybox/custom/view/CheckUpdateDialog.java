/*
 * Builds a dialog from a fixed layout. The Builder collects a title, a message or a custom content
 * view, and up to two button texts with listeners. create() then inflates the layout, fills it and
 * returns a new dialog. Buttons with no text are hidden. The Builder keeps the created buttons so
 * callers can reach them after create(). A click is forwarded to its listener together with the
 * dialog and the button constant.
 */
package com.albeza.bpaybox.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;

/**
 * 版本更新对话框：标题、内容（文字或自定义视图）和两个按钮。
 * 按钮点击不会自动关闭对话框，由监听者决定。
 */
public class CheckUpdateDialog extends Dialog {

	public CheckUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private Button positiveButton;
		private Button negativeButton;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** create() 之后才有按钮，没有设置的按钮为 null */
		public Button getPositiveButton() {
			return positiveButton;
		}

		public Button getNegativeButton() {
			return negativeButton;
		}

		public CheckUpdateDialog create() {
			// Every create() makes a fresh dialog and layout and overwrites the stored buttons, so
			// the getters always refer to the latest dialog.
			final CheckUpdateDialog dialog = new CheckUpdateDialog(context, R.style.custom_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			positiveButton = setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			negativeButton = setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			TextView msg = (TextView) layout.findViewById(R.id.message);
			// message wins over contentView: when both are set, the custom view is never added.
			// When neither is set, the message view is left as inflated.
			if (message != null) {
				msg.setText(message);
			} else if (contentView != null) {
				// The message view is hidden so only the custom view shows, added at full width
				// and as tall as its content.
				msg.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

		private Button setButton(final CheckUpdateDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// No text means the button is hidden and null is stored, which is what the matching
			// getter then returns.
			if (text == null) {
				button.setVisibility(View.GONE);
				return null;
			}
			button.setText(text);
			// A button with text but no listener is shown but does nothing when clicked.
			if (listener != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve
						// both buttons.
						listener.onClick(dialog, which);
					}
				});
			}
			return button;
		}
	}
}
