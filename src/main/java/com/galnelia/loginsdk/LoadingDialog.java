/*
 * Shows the account-and-password login screen as a square dialog and routes its four buttons.
 * Login checks the fields and the network, saves the account and hands over to AutoLoginDialog;
 * register and change password open their own dialogs. Each of these replaces this one. Close
 * dismisses it and reports loginFail to the game's listener held in SdkState. Views are looked up
 * by resource name through SoapApi, so the layout must define every id that onCreate asks for.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

/**
 * 账号登录界面：保存账号后交给AutoLoginDialog登录
 */
final class LoadingDialog extends Dialog implements OnClickListener {
	private EditText accountEditText;
	private EditText passwordEditText;
	private Button loginButton;
	private Button registerButton;
	private Button changePasswordButton;
	private Button closeButton;
	/**
	 * The shared singleton, taken at construction; close reads the login listener from it, so
	 * LoginSdk.login must have set one first.
	 */
	SdkState sdkState;

	LoadingDialog(Context context, int themeId) {
		super(context, themeId);
		sdkState = SdkState.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(SoapApi.getLayoutId(getContext(), "asyx_login"));

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutParams params = this.getWindow().getAttributes();
		// The side is 90% of the shorter screen edge, e.g. 1920x1080 in landscape gives 972x972,
		// so the square fits either orientation.
		if (dm.widthPixels > dm.heightPixels) {
			params.width = (int) (dm.heightPixels * 0.9f);
			params.height = (int) (dm.heightPixels * 0.9f);
		} else {
			params.width = (int) (dm.widthPixels * 0.9f);
			params.height = (int) (dm.widthPixels * 0.9f);
		}
		this.getWindow().setAttributes(params);
		this.getWindow().getAttributes().dimAmount = 0;

		// Back and outside taps cannot close it; the close button is the way out, and that one
		// reports the failure.
		setCancelable(false);
		accountEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_login_account"));
		passwordEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_login_password"));
		loginButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_login_submit"));
		registerButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_login_register"));
		changePasswordButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_login_change_password"));
		closeButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_login_close"));
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == loginButton.getId()) {
			// The account is trimmed but the password is not, so spaces in a password are kept.
			String account = accountEditText.getText().toString().trim();
			if (account.length() == 0) {
				createPromptDialog("请输入账号！").show();
				return;
			}

			String password = passwordEditText.getText().toString();
			if (password.length() == 0) {
				createPromptDialog("请输入密码！").show();
				return;
			}

			if (!SdkUtils.isNetworkAvailable(getContext())) {
				createPromptDialog("亲,网络好像不通啊...").show();
				return;
			}

			// 保存账号，由自动登录完成密码登录
			SdkUtils.saveUserInfo(getContext(), account, password, false);
			new AutoLoginDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle")).show();
			this.dismiss();
		} else if (view.getId() == registerButton.getId()) {
			new LoginRegisterDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle")).show();
			this.dismiss();
		} else if (view.getId() == changePasswordButton.getId()) {
			new ChangePasswordDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle")).show();
			this.dismiss();
		} else if (view.getId() == closeButton.getId()) {
			this.dismiss();
			// The dialog is dismissed before the listener is called, so the game's callback runs
			// with it already gone.
			sdkState.getLoginListener().loginFail();
		}
	}

	/**
	 * 封装创建提示对话框
	 */
	final PromptDialog createPromptDialog(String message) {
		return new PromptDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
	}
}
