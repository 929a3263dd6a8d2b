/*
 * Shows the registration screen with a phone tab (phone, password, six-digit SMS code) and an
 * account tab (username, password), plus buttons for SMS code, submit, visitor login, switching to
 * login, and close. Each network action checks input and connectivity on the UI thread, shows the
 * shared wait dialog, and starts a Runnable on a new thread. That Runnable posts its result to a
 * RegisterResultHandler created on this thread. The SMS button also starts a one-second Timer
 * whose CountdownTask and CountdownHandler2 edit the package-visible countdown fields and
 * smsButton. dismiss closes the wait dialog and stops the timer together.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.regex.Pattern;

final class LoginRegisterDialog extends Dialog implements OnClickListener {
	private Button phoneTab;
	private Button normalTab;
	private LinearLayout phoneLayout;
	private LinearLayout normalLayout;
	/**
	 * Package-visible so RegisterResultHandler can re-read the entered phone and password when it
	 * saves the account after a successful phone registration.
	 */
	EditText phoneEditText;
	EditText passwordEditText;
	private EditText smsCodeEditText;
	/**
	 * Read by RegisterResultHandler, together with normalPasswordEditText, when it saves the
	 * account after a successful account registration.
	 */
	EditText usernameEditText;
	EditText normalPasswordEditText;
	private Button loginButton;
	private Button closeButton;
	/**
	 * Relabelled each second by CountdownHandler2 while the SMS cooldown runs.
	 */
	Button smsButton;
	private Button submitButton;
	private Button visitorButton;
	/**
	 * Built once in onCreate and reused. RegisterResultHandler hides it when any result arrives,
	 * and dismiss closes it with this dialog.
	 */
	Dialog waitDialog;
	/**
	 * The SdkState singleton, read by the request runnables on their worker threads for app id,
	 * key, sign and game id.
	 */
	SdkState sdkState;
	/**
	 * Null until the first SMS request and again after dismiss. CountdownHandler2 cancels it when
	 * the countdown reaches zero.
	 */
	Timer countdownTimer;
	/**
	 * False while a countdown runs, so further taps on the SMS button do nothing until
	 * CountdownHandler2 reaches zero.
	 */
	boolean smsRequestable = true;
	/**
	 * Seconds left in the SMS cooldown. It never exceeds 60 because CountdownHandler2 resets it to
	 * 60, so a byte holds it.
	 */
	byte countdownSeconds = 60;
	
	LoginRegisterDialog(Context context, int themeId) {
		super(context, themeId);
		sdkState = SdkState.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout, view and style ids are all looked up by name through SoapApi rather than through
		// R constants.
		setContentView(SoapApi.getLayoutId(getContext(), "asyx_login_register"));
		
		// 让对话框占据更大的屏幕空间
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutParams params = this.getWindow().getAttributes();
		// Makes the window square at 90% of the shorter screen side. On a 1920x1080 landscape
		// display, width and height both become (int)(1080 * 0.9) = 972.
		if (dm.widthPixels > dm.heightPixels) {
			// 横屏
			params.width =(int)(dm.heightPixels * 0.9f);
			params.height = (int)(dm.heightPixels * 0.9f);
		} else {
			// 竖屏
			params.width =(int)(dm.widthPixels * 0.9f);
			params.height = (int)(dm.widthPixels * 0.9f);
		}
		this.getWindow().setAttributes(params);
		this.getWindow().getAttributes().dimAmount = 0;
		
		// The back key cannot close this dialog. The user has to pick login, close, or complete a
		// registration.
		setCancelable(false);
		phoneTab = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_phone_button"));
		normalTab = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_normal_button"));
		phoneLayout = (LinearLayout) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_phone_layout"));
		normalLayout = (LinearLayout) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_normal_layout"));
		loginButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_login"));
		phoneTab.setOnClickListener(this);
		normalTab.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		closeButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_close"));
		closeButton.setOnClickListener(this);
		
		smsButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_sms"));
		smsButton.setOnClickListener(this);
		submitButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_submit"));
		submitButton.setOnClickListener(this);
		visitorButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_visitor"));
		visitorButton.setOnClickListener(this);
		
		phoneEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_phonenumber"));
		passwordEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_mobile_password"));
		smsCodeEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_sms_code"));
		usernameEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_username"));
		normalPasswordEditText = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_registered_normal_password"));
		
		// dismiss calls waitDialog.dismiss directly, so onCreate must have run before this dialog
		// is dismissed.
		waitDialog = new Dialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"));
		waitDialog.setContentView(SoapApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
		waitDialog.setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		// Dispatches by comparing the clicked view's id with each button's id, so every button
		// wired in onCreate needs a distinct id.
		if (view.getId() == phoneTab.getId()) {
			// Switches only when the target layout is hidden. The active tab gets blue text (82,
			// 177, 245) and the other tab gets grey text.
			if (phoneLayout.getVisibility() != View.VISIBLE) {
				phoneTab.setTextColor(Color.rgb(82, 177, 245));
				normalTab.setTextColor(Color.rgb(180, 183, 185));
				phoneLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.GONE);
			}
		} else if (view.getId() == normalTab.getId()) {
			if (normalLayout.getVisibility() != View.VISIBLE) {
				phoneTab.setTextColor(Color.rgb(180, 183, 185));
				normalTab.setTextColor(Color.rgb(82, 177, 245));
				phoneLayout.setVisibility(View.GONE);
				normalLayout.setVisibility(View.VISIBLE);
			}
		} else if (view.getId() == loginButton.getId()) {
			// Opens LoadingDialog on the SdkState activity, not on this dialog's context, then
			// dismisses this dialog, which also stops any running countdown.
			new LoadingDialog(sdkState.getActivity(), SoapApi.getStyleId(sdkState.getActivity(), "AsyxWindowStyle")).show();
			this.dismiss();
		} else if (view.getId() == closeButton.getId()) {
			// Close dismisses first and then reports loginFail to the game's login listener.
			this.dismiss();
			sdkState.getLoginListener().loginFail();
		} else if (view.getId() == smsButton.getId()) {
			// The checks run in order: empty, format, network, then the cooldown lock. A tap
			// during the cooldown passes the first three checks and is then ignored without any
			// prompt.
			String phone = phoneEditText.getText().toString().trim();
			
			if (phone.length() == 0) {
				createPromptDialog("请输入手机号码！").show();
			} else if (!SdkUtils.isValidPhone(phone)) {
				createPromptDialog("请输入正确的手机号码！").show();
			} else if (!SdkUtils.isNetworkAvailable(getContext())) {
				createPromptDialog("亲,网络好像不通啊...").show();
			} else if (smsRequestable) {
				// 锁定按钮
				smsRequestable = false;
				
				// 执行短信验证码倒计时任务
				CountdownHandler2 countdownHandler = new CountdownHandler2(this);
				CountdownTask countdownTask = new CountdownTask(this, countdownHandler);
				countdownTimer = new Timer(true);
				// The Timer runs on a daemon thread. The first tick comes at delay 0, so the label
				// shows 59 at once. The 60th tick, about 59 seconds later, brings the count to 0
				// and unlocks the button.
				countdownTimer.schedule(countdownTask, 0, 1000);
				
				// 执行短信请求
				RegisterResultHandler resultHandler = new RegisterResultHandler(this);
				Runnable getSmscodeRequest = new SmsCodeRequest(this, phone, resultHandler);
				// The SMS request posts code 0, which RegisterResultHandler shows as a toast of
				// the server's message.
				new Thread(getSmscodeRequest).start();
			}
		} else if (view.getId() == submitButton.getId()) {
			// A null game id blocks both kinds of registration before any input is read.
			if (sdkState.getGameId() == null) {
				createPromptDialog("groupId异常！").show();
				return;
			}
			
			// Whichever layout is visible decides which kind of registration is submitted.
			if (phoneLayout.getVisibility() == View.VISIBLE) {
				// 手机号码+密码+验证码注册
				String phone = phoneEditText.getText().toString().trim();
				
				if (phone.length() == 0) {
					createPromptDialog("请输入手机号码！").show();
					return;
				}
				
				if (!SdkUtils.isValidPhone(phone)) {
					createPromptDialog("请输入正确的手机号码！").show();
					return;
				}
				
				String password = passwordEditText.getText().toString();
				if (password.length() == 0) {
					createPromptDialog("请输入密码！").show();
					return;
				}
				
				String smsCode = smsCodeEditText.getText().toString();
				// Requires exactly six digits, so "12345" and "12345a" are rejected. Unlike the
				// phone number, the password and code are not trimmed.
				Pattern smsCodePattern = Pattern.compile("\\d{6}");
				if (!smsCodePattern.matcher(smsCode).matches()) {
					createPromptDialog("请输入6位有效验证码！").show();
					return;
				}
				
				// 至此动作的输入都符合逻辑，最终判断是否有网络
				if (SdkUtils.isNetworkAvailable(getContext())) {
					showWaitDialog("提交中...");
					RegisterResultHandler resultHandler = new RegisterResultHandler(this);
					// PhoneRegisterRequest posts code 1 to the handler.
					Runnable registerRequest = new PhoneRegisterRequest(this, phone, password, smsCode, resultHandler);
					new Thread(registerRequest).start();
				} else {
					createPromptDialog("亲,网络好像不通啊...").show();
				}
			} else {
				// 账号+密码注册
				String username = usernameEditText.getText().toString().trim();
				if (username.length() == 0) {
					createPromptDialog("请输入注册账号！").show();
					return;
				}
				
				String normalPassword = normalPasswordEditText.getText().toString();
				if (normalPassword.length() == 0) {
					createPromptDialog("请设置密码！").show();
					return;
				}
				
				if (!SdkUtils.isNetworkAvailable(getContext())) {
					createPromptDialog("亲,网络好像不通啊...").show();
				} else {
					showWaitDialog("提交中...");
					RegisterResultHandler resultHandler = new RegisterResultHandler(this);
					// AccountRegisterRequest posts code 2 to the handler.
					Runnable registerRequest = new AccountRegisterRequest(this, username, normalPassword, resultHandler);
					new Thread(registerRequest).start();
				}
			}
		} else if (view.getId() == visitorButton.getId()) {
			// Visitor login needs no input, only a network. Its result goes to the same kind of
			// handler.
			if (!SdkUtils.isNetworkAvailable(getContext())) {
				createPromptDialog("亲,网络好像不通啊...").show();
			} else {
				showWaitDialog("登录中...");
				RegisterResultHandler resultHandler = new RegisterResultHandler(this);
				Runnable visitorRequest = new VisitorLoginRequest(this, resultHandler);
				new Thread(visitorRequest).start();
			}
		}
	}
	
	/**
	 * 封装创建提示对话框
	 */
	final PromptDialog createPromptDialog(String message) {
		// Builds a new PromptDialog on each call; the caller must call show.
		return new PromptDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
	}
	
	/**
	 * 显示等待对话框
	 */
	private void showWaitDialog(String message) {
		// Looks up the message view in the wait dialog on each call, which works because onCreate
		// already set that dialog's content view.
		TextView messageText = (TextView) waitDialog.findViewById(SoapApi.getViewId(getContext(), "id_wait_progressbar_message"));
		messageText.setText(message);
		waitDialog.show();
	}

	@Override
	public void dismiss() {
		// Cancelling and clearing the timer stops further CountdownTask ticks once this dialog is
		// closed.
		super.dismiss();
		waitDialog.dismiss();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
