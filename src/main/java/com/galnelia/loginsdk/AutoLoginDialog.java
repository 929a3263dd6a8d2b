/*
 * Shows the saved account name in a dialog that cannot be cancelled. Three seconds after creation
 * it starts an automatic login, unless the player taps the change-account button first. onCreate
 * reads the saved user info, then schedules an AutoLoginTimerTask on a daemon Timer. That task
 * posts to an AutoLoginHandler, which later reads isVisit, username and password from this dialog
 * and calls showMessage or dismiss. Tapping change account or dismissing the dialog cancels the
 * timer, so the login is not started after the dialog is gone.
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

import java.util.HashMap;
import java.util.Timer;

// ========================================================
// Shows the saved account and starts the auto login after
// a delay, unless the player chooses to change the account.
// ========================================================
final class AutoLoginDialog extends Dialog implements View.OnClickListener {

  /**
   * Set from the saved "isVisit" value; only the exact text "true" makes the handler choose
   * visitor login over password login.
   */
  boolean isVisit;

  private Button changeAccountButton;

  SdkState sdk = SdkState.getInstance();

  private Timer timer = null;

  String username;
  String password;

  AutoLoginDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(SoapApi.getLayoutId(getContext(), "asyx_automatic_login"));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // Width is 80% of the shorter screen side, so it fits in either orientation: a 1920x1080
    // landscape screen gives 0.8 × 1080 = 864 px.
    if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
      layoutParams.width = ((int) (0.8F * displayMetrics.heightPixels));
    } else {
      layoutParams.width = ((int) (0.8F * displayMetrics.widthPixels));
    }
    getWindow().setAttributes(layoutParams);
    getWindow().getAttributes().dimAmount = 0.0F;
    setCancelable(false);

    changeAccountButton = (Button) findViewById(SoapApi.getViewId(getContext(),
        "asyx_automatic_change"));
    changeAccountButton.setOnClickListener(this);

    HashMap<String, String> userInfoMap = SdkUtils.getSavedUserInfo(getContext());
    username = userInfoMap.get("username");
    password = userInfoMap.get("password");
    // A saved map without an "isVisit" entry would make this line throw, so the saved info must
    // contain that key.
    isVisit = userInfoMap.get("isVisit").equals("true");

    Button accountButton = (Button) findViewById(SoapApi.getViewId(getContext(),
        "asyx_automatic_account"));
    accountButton.setText(username);

    AutoLoginHandler autoLoginHandler = new AutoLoginHandler(this);
    AutoLoginTimerTask autoLoginTimeTask = new AutoLoginTimerTask(this, autoLoginHandler);
    // The timer runs on a daemon thread, and the 3000 ms delay is the window in which the player
    // can pick another account.
    timer = new Timer(true);
    timer.schedule(autoLoginTimeTask, 3000L);
  }

  public final void onClick(View view) {
    if (view.getId() == changeAccountButton.getId()) {
      // Cancel first so the queued auto login cannot fire behind the login dialog opened next.
      timer.cancel();
      new LoginRegisterDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"))
          .show();
      dismiss();
    }
  }

  /**
   * Called by the handler on any failure; when the prompt is dismissed, AutoLoginDismissListener
   * opens the manual login dialog.
   */
  final void showMessage(String message) {
    PromptDialog promptDialog = new PromptDialog(getContext(), SoapApi.getStyleId(
        getContext(), "AsyxDialogStyle"), message);
    promptDialog.setOnDismissListener(new AutoLoginDismissListener(this));
    promptDialog.show();

    // 网络不通时保留已保存的账号，网络恢复后仍可自动登录
    if (SdkUtils.isNetworkAvailable(getContext())) {
      SdkUtils.saveUserInfo(getContext(), "", "", false);
    }
  }

  @Override
  public final void dismiss() {
    super.dismiss();
    // Cancelling here means every dismissal path stops a pending auto login, including the
    // handler's dismiss on success.
    timer.cancel();
  }
}
