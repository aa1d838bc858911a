/*
 * Builds a dialog that explains a denied permission and offers to open this app's system details
 * settings page. Builder collects the host (an activity or either kind of fragment), a context
 * taken from that host, the message and optional texts. create() passes them to the private
 * constructor, which fills in defaults and builds the AlertDialog, and show() displays it. The
 * positive button starts settings for result through the same host, so that host's
 * onActivityResult receives the request code.
 */
package com.alnevex.nutil.PermissionDispatcher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * 权限被拒绝，带设置的帮助提示框
 * 
 */
public class AppSettingsDialog {
	/**
	 * 默认的事件请求码
	 */
	public static final int REQUEST_CODE = 16061;
	/**
	 * 提示框
	 */
	private AlertDialog dialog;

	/**
	 * Builder
	 */
	public static class Builder {

		private Object host;
		private Context mContext;
		private String message;
		private String mTitle;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * -1 means unset; the constructor replaces any value of zero or below with REQUEST_CODE.
		 */
		private int requestCode = -1;

		public Builder(@NonNull Activity host, @NonNull String message) {
			this.host = host;
			this.mContext = host;
			this.message = message;
		}

		@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
		public Builder(@NonNull android.app.Fragment host,
				@NonNull String message) {
			this.host = host;
			// getActivity() gives null while the fragment is detached, so build only from an
			// attached fragment.
			this.mContext = host.getActivity();
			this.message = message;
		}

		public Builder(@NonNull Fragment host, @NonNull String message) {
			this.host = host;
			// Like the platform-fragment case, the support fragment must be attached for
			// getContext() to return a context.
			this.mContext = host.getContext();
			this.message = message;
		}

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setPositiveButtonText(String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener negativeListener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeListener = negativeListener;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public AppSettingsDialog create() {
			return new AppSettingsDialog(host, mContext, message, mTitle,
					positiveButtonText, negativeButtonText, negativeListener,
					requestCode);
		}

	}

	private AppSettingsDialog(@NonNull final Object host,
			@NonNull final Context context, @NonNull String message,
			@Nullable String title, @Nullable String positiveButtonText,
			@Nullable String negativeButtonText,
			@Nullable DialogInterface.OnClickListener negativeListener,
			int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		// Null or empty texts fall back to the platform OK and Cancel strings.
		positiveButtonText = TextUtils.isEmpty(positiveButtonText) ? context
				.getString(android.R.string.ok) : positiveButtonText;
		negativeButtonText = TextUtils.isEmpty(negativeButtonText) ? context
				.getString(android.R.string.cancel) : negativeButtonText;
		// For example, leaving the default -1 or calling setRequestCode(0) gives 16061, while
		// setRequestCode(5) keeps 5.
		final int finalRequestCode = requestCode > 0 ? requestCode
				: REQUEST_CODE;
		builder.setPositiveButton(positiveButtonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The "package" scheme with this app's package name selects which app's
						// details page the settings screen opens.
						Uri uri = Uri.fromParts("package",
								context.getPackageName(), null);
						intent.setData(uri);
						startSettingsForResult(host, intent, finalRequestCode);

					}
				});
		// With a null listener the negative button still dismisses the dialog, because AlertDialog
		// buttons dismiss by default.
		builder.setNegativeButton(negativeButtonText, negativeListener);
		dialog = builder.create();
		// Both settings together mean the dialog can only be closed through its buttons; back
		// presses and outside taps are ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	// 开启 界面
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	private void startSettingsForResult(Object object, Intent intent,
			int requestCode) {
		// The Builder constructors only accept these three host types, so one of these branches
		// runs and the result reaches the host that asked.
		if (object instanceof Activity) {
			((Activity) object).startActivityForResult(intent, requestCode);
		} else if (object instanceof Fragment) {
			((Fragment) object).startActivityForResult(intent, requestCode);
		} else if (object instanceof android.app.Fragment) {
			((android.app.Fragment) object)
					.startActivityForResult(intent, requestCode);
		}
	}

	public void show() {
		dialog.show();
	}
}
