/*
 * Lets a player bind a phone number after login, or skip binding with the close button. The SMS
 * button validates the number, starts a one-second countdown through SmsCountdownTask and
 * SmsCountdownHandler, and requests the code on a thread via SmsSendTask2. Submit validates the
 * inputs, shows a wait dialog and runs one of two submit tasks, chosen by passwordRequired. Both
 * tasks post to messageHandler, a BindPhoneHandler, and the package-private fields here are the
 * state shared by the dialog, the handlers and the tasks.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

final class BindPhoneDialog extends Dialog implements View.OnClickListener {
  // 绑定按钮，关闭按钮。短信验证号发送按钮。

  private Button closeButton;

  private Button submitButton;

  /**
   * Package-private so SmsCountdownHandler can update its label.
   */
  Button smsButton;

  /**
   * Created anew for each accepted SMS request and cancelled by SmsCountdownHandler when the
   * countdown reaches zero.
   */
  Timer countdownTimer;

  /**
   * False while a countdown runs, which turns further SMS clicks into no-ops until
   * SmsCountdownHandler sets it back.
   */
  boolean smsIdle = true;

  /**
   * Seconds left in the countdown; SmsCountdownHandler lowers it each tick and restores 60 at
   * zero.
   */
  byte countdown = 60;

  Dialog waitDialog;

  /**
   * Starts as the saved password and is replaced by the typed one when passwordRequired; the
   * submit tasks send whatever this holds when they run.
   */
  String password;

  // Determine if need a new password
  boolean passwordRequired;

  EditText phoneInput;
  EditText passwordInput;
  private EditText smsCodeInput;

  SdkState sdk;

  String loginName;

  String playerId;

  String username;

  /**
   * Built in onCreate, before any task that posts to it can be started.
   */
  BindPhoneHandler messageHandler;

  boolean realNamed;

  /**
   * Passed to RealNameDialog as hideClose.
   */
  boolean realNameBound;

  BindPhoneDialog(Context context, int theme, boolean needPassword, 
      String playerId, String loginName, boolean realNamed,
      boolean realNameBound) {
    super(context, theme);
    passwordRequired = needPassword;
    this.loginName = loginName;
    this.playerId = playerId;
    this.realNamed = realNamed;
    this.realNameBound = realNameBound;
    this.sdk = SdkState.getInstance();
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(SoapApi.getLayoutId(getContext(), "asyx_binding_phone"));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // 90% of the shorter side: a 720x1280 portrait screen gives 0.9 × 720 = 648 px.
    if (displayMetrics.widthPixels > displayMetrics.heightPixels)
      layoutParams.width = ((int) (0.9F * displayMetrics.heightPixels));
    else
      layoutParams.width = ((int) (0.9F * displayMetrics.widthPixels));
    getWindow().setAttributes(layoutParams);
    getWindow().getAttributes().dimAmount = 0.0F;
    setCancelable(false);
    phoneInput = ((EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_binding_phone_number")));
    passwordInput = ((EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_binding_password")));
    smsCodeInput = ((EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_binding_sms_code")));
    closeButton = ((Button) findViewById(SoapApi.getViewId(getContext(), "asyx_binding_close")));
    closeButton.setOnClickListener(this);
    smsButton = ((Button) findViewById(SoapApi.getViewId(getContext(), "asyx_binding_sms")));
    smsButton.setOnClickListener(this);
    submitButton = ((Button) findViewById(SoapApi.getViewId(getContext(), "asyx_binding_submit")));
    submitButton.setOnClickListener(this);
    waitDialog = new Dialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"));
    waitDialog.setContentView(SoapApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
    waitDialog.setCancelable(false);
    // Without a password requirement the field is hidden and the saved password is used instead.
    if (!passwordRequired)
      passwordInput.setVisibility(View.GONE);
    HashMap<String, String> userInfoMap = SdkUtils.getSavedUserInfo(getContext());
    username = userInfoMap.get("username");
    password = userInfoMap.get("password");
    messageHandler = new BindPhoneHandler(this);
  }

  public final void onClick(View view) {
    // Closing skips binding but finishes the login the same way a successful bind does: heartbeat,
    // then success or real-name verification.
    if (view.getId() == closeButton.getId()) {
      SdkUtils.startHeartbeat(getContext(), playerId);
      if (realNamed) {
        sdk.getLoginListener().loginSuccess(playerId, loginName);
      } else {
        new RealNameDialog(getContext(), realNameBound, playerId, loginName).show();
      }
      dismiss();
      return;
    }
    String phone;
    if (view.getId() == smsButton.getId()) {
      phone = phoneInput.getText().toString().trim();
      if (phone.length() == 0) {
        createMessageDialog("请输入手机号码！").show();
        return;
      }
      if (!SdkUtils.isValidPhone(phone)) {
        createMessageDialog("请输入正确的手机号码！").show();
        return;
      }
      if (!SdkUtils.isNetworkAvailable(getContext())) {
        createMessageDialog("亲,网络好像不通啊...").show();
        return;
      }
      // Only one request per countdown; while smsIdle is false the click is dropped after
      // validation.
      if (smsIdle) {
        smsIdle = false;
        countdownTimer = new Timer(true);
        // Delay 0 and period 1000 ms, so the first tick arrives at once and the label shows 59
        // right away.
        countdownTimer.schedule(new SmsCountdownTask(this, new SmsCountdownHandler(this)), 0L,
            1000L);
        new Thread(new SmsSendTask2(this, phone)).start();
      }
      return;
    }
    if (view.getId() == submitButton.getId()) {
      phone = this.phoneInput.getText().toString().trim();
      if (phone.length() == 0) {
        createMessageDialog("请输入手机号码！").show();
        return;
      }
      if (!SdkUtils.isValidPhone(phone)) {
        createMessageDialog("请输入正确的手机号码！").show();
        return;
      }
      if (passwordRequired)
        this.password = passwordInput.getText().toString();
      // The empty check only applies to a typed password; otherwise the saved password is sent as
      // it is.
      if ((password.length() == 0) && (passwordRequired)) {
        createMessageDialog("请输入密码！").show();
        return;
      }
      String smsCode = smsCodeInput.getText().toString();
      // Exactly six digits: "123456" passes, while "12345" or "12a456" fail.
      Pattern pattern = Pattern.compile("\\d{6}");
      if (!pattern.matcher(smsCode).matches()) {
        createMessageDialog("请输入6位有效验证码！").show();
        return;
      }
      // Re-read from storage and must be non-empty, because it is sent as the account in the bind
      // request.
      String savedUsername = SdkUtils.getSavedUserInfo(getContext()).get("username");
      if (savedUsername.equals("")) {
        createMessageDialog("初始化失败，请稍后再试！").show();
        return;
      }
      if (!SdkUtils.isNetworkAvailable(getContext())) {
        createMessageDialog("亲,网络好像不通啊...").show();
        return;
      }
      TextView waitMessage = (TextView) waitDialog.findViewById(SoapApi.getViewId(getContext(),
          "id_wait_progressbar_message"));
      waitMessage.setText("请稍后...");
      waitDialog.show();

      // passwordRequired selects BindPhoneSubmitTask (bindFastPlayerPhone); otherwise
      // BindPhoneLegacySubmitTask (bindPlayerPhoneByPassword) is used. Both post message 1.
      if (this.passwordRequired)
        new Thread(new BindPhoneSubmitTask(this, savedUsername, phone, smsCode)).start();
      else
        new Thread(new BindPhoneLegacySubmitTask(this, savedUsername, phone, smsCode)).start();
    }
  }

  final PromptDialog createMessageDialog(String message) {
    return new PromptDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"),
        message);
  }
}
