/*
 * Collects a real name and an ID number, checks their lengths, and sends them for verification on
 * a worker thread through RealNameSubmitTask. The result reaches RealNameHandler, which hides the
 * wait dialog and shows a prompt. On success, dismissing that prompt ends the flow with the login
 * listener's loginSuccess. The close button, unless hidden, skips verification and reports success
 * at once.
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

// 实名身份验证对话框
final class RealNameDialog extends Dialog implements View.OnClickListener {
  /**
   * Sent as the account in the verification request and reported to the login listener along with
   * playerId.
   */
  String loginName;
  String playerId;
  SdkState sdk = SdkState.getInstance();

  /**
   * Created in onCreate on the UI thread, so results posted by RealNameSubmitTask are handled on
   * that thread.
   */
  RealNameHandler handler;
  Dialog waitDialog;

  // 关闭按钮，hideClose 为 true 时隐藏
  private Button closeButton;
  private boolean hideClose;

  // 验证并提交按钮
  private Button submitButton;

  RealNameDialog(Context context, boolean hideClose, String playerId,
      String loginName) {
    // The style is resolved against the SDK's stored activity, not the given context.
    super(context, SoapApi.getStyleId(SdkState.getInstance().getActivity(),
        "AsyxDialogStyle"));
    this.hideClose = hideClose;
    this.playerId = playerId;
    this.loginName = loginName;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(SoapApi.getLayoutId(getContext(), "asyx_real_name_verification"));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    if (displayMetrics.widthPixels > displayMetrics.heightPixels)
      layoutParams.width = ((int) (0.9F * displayMetrics.heightPixels));
    else
      layoutParams.width = ((int) (0.9F * displayMetrics.widthPixels));
    getWindow().setAttributes(layoutParams);
    getWindow().getAttributes().dimAmount = 0.0F;
    setCancelable(false);
    closeButton = (Button) findViewById(SoapApi.getViewId(sdk.getActivity(),
        "asyx_real_name_verification_close"));
    if (hideClose)
      closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(this);
    submitButton = (Button) findViewById(SoapApi.getViewId(sdk.getActivity(),
        "asyx_real_name_verification_submit"));
    submitButton.setOnClickListener(this);
    waitDialog = new Dialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"));
    waitDialog.setContentView(SoapApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
    waitDialog.setCancelable(false);
    handler = new RealNameHandler(this);
  }

  public final void onClick(View view) {
    if (view.getId() == closeButton.getId()) {
      // Closing skips verification yet still reports the login as successful.
      dismiss();
      sdk.getLoginListener().loginSuccess(playerId, loginName);
      return;
    }
    if (view.getId() == submitButton.getId()) {
      EditText realNameInput = (EditText) findViewById(SoapApi.getViewId(sdk.getActivity(),
          "asyx_real_name"));
      EditText idCardInput = (EditText) findViewById(SoapApi.getViewId(sdk.getActivity(),
          "asyx_id_card"));
      String realName = realNameInput.getText().toString().trim();
      String idCard = idCardInput.getText().toString().trim();
      // Names of 2 to 15 characters pass: a 3-character name is accepted, while 1 or 16 characters
      // are rejected.
      if ((realName.length() < 2) || (realName.length() > 15)) {
        createMessageDialog("请输入真实姓名！").show();
        return;
      }
      // Only the length is checked, so any 18-character text passes here.
      if (idCard.length() != 18) {
        createMessageDialog("请输入真实身份证号！").show();
        return;
      }
      TextView waitMessage = (TextView) waitDialog.findViewById(SoapApi.getViewId(getContext(),
          "id_wait_progressbar_message"));
      waitMessage.setText("请稍后...");
      // The wait dialog stays up until RealNameHandler hides it when the result arrives.
      waitDialog.show();
      new Thread(new RealNameSubmitTask(this, realName, idCard)).start();
    }
  }

  final PromptDialog createMessageDialog(String message) {
    return new PromptDialog(getContext(), SoapApi.getStyleId(getContext(),
        "AsyxDialogStyle"), message);
  }
}
