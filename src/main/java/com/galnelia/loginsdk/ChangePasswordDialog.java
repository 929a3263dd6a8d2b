/*
 * Password-change dialog that sizes itself as a square window, collects phone number, old
 * password, new password and SMS code, and runs the network calls on background threads. Submit
 * validates the fields, shows the wait dialog and starts a ChangePasswordTask. The SMS button
 * starts a one-second Timer driving CountdownTask2 and a SmsSendTask. ChangePasswordTask reads
 * sdkState and posts its result through handler, while smsSendable, countdown and timer hold the
 * SMS cooldown state.
 */
package com.galnelia.loginsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;

final class ChangePasswordDialog
        extends Dialog
        implements
            OnClickListener {

    /**
     * Shared SDK singleton, fetched in the constructor; ChangePasswordTask reads the app id and
     * sign from it.
     */
    SdkState sdkState;
    /**
     * Created at the end of onCreate; worker tasks post their results here.
     */
    UiHandler handler;

    private Button closeButton;
    private Button submitButton;
    Button smsButton;

    private EditText usernameField;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText smsCodeField;

    /**
     * Progress dialog built once in onCreate, shown by showWaitDialog and closed together with
     * this dialog.
     */
    Dialog waitDialog;

    /**
     * Gate for the SMS button: once cleared, further taps on it do nothing while it stays false.
     */
    boolean smsSendable = true;
    /**
     * Seconds left in the SMS cooldown, starting at 60.
     */
    byte countdown = 60;
    Timer timer;

    ChangePasswordDialog(Context context, int style) {
        super(context, style);
        sdkState = SdkState.getInstance();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SoapApi.getLayoutId(getContext(), "asyx_change_password"));
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Makes a square window at 90% of the shorter screen side, e.g. a 1920x1080 landscape
        // screen gives 1080 * 0.9 = 972, so 972x972.
        if (dm.widthPixels > dm.heightPixels) {
            p.width = (int) (dm.heightPixels * 0.9f);
            p.height = (int) (dm.heightPixels * 0.9f);
        }
        else {
            p.width = (int) (dm.widthPixels * 0.9f);
            p.height = (int) (dm.widthPixels * 0.9f);
        }
        getWindow().setAttributes(p);
        // Turns off dimming of whatever is behind the window.
        getWindow().getAttributes().dimAmount = 0f;
        // Back key and outside taps do not close it, so the close button is the way out.
        setCancelable(false);
        closeButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_change_password_close"));
        closeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_change_submit"));
        submitButton.setOnClickListener(this);
        smsButton = (Button) findViewById(SoapApi.getViewId(getContext(), "asyx_change_sms"));
        smsButton.setOnClickListener(this);
        usernameField = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_change_username"));
        oldPasswordField = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_change_old_password"));
        newPasswordField = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_change_new_password"));
        smsCodeField = (EditText) findViewById(SoapApi.getViewId(getContext(), "asyx_change_sms_code"));
        waitDialog = new Dialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"));
        waitDialog.setContentView(SoapApi.getLayoutId(getContext(), "asyx_wait_progressdialog"));
        waitDialog.setCancelable(false);
        handler = new UiHandler(this);
    }

    public final void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            // Closing brings up a LoadingDialog before this dialog goes away.
            new LoadingDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxWindowStyle")).show();
            dismiss();
        }
        else if (v.getId() == submitButton.getId()) {
            // Fields are trimmed and checked in order; the first empty one shows its alert and
            // returns, so the network check runs only when all four are filled.
            String username = usernameField.getText().toString().trim();
            if (username.length() == 0) {
                createAlert("请输入你所需要修改密码的手机号！").show();
                return;
            }
            String oldPassword = oldPasswordField.getText().toString().trim();
            if (oldPassword.length() == 0) {
                createAlert("请输入旧密码！").show();
                return;
            }
            String newPassword = newPasswordField.getText().toString().trim();
            if (newPassword.length() == 0) {
                createAlert("请输入新密码！").show();
                return;
            }
            String smsCode = smsCodeField.getText().toString().trim();
            if (smsCode.length() == 0) {
                createAlert("请输入验证码！").show();
                return;
            }
            if (!SdkUtils.isNetworkAvailable(getContext())) {
                createAlert("亲,网络好像不通啊...").show();
                return;
            }
            // The wait dialog stays up while ChangePasswordTask runs on its own thread and posts
            // back through handler.
            showWaitDialog("请稍后...");
            new Thread(new ChangePasswordTask(this, username, oldPassword, newPassword, smsCode)).start();
        }
        else if (v.getId() == smsButton.getId()) {
            // Unlike submit, this path also requires the number to pass SdkUtils.isValidPhone.
            String username = usernameField.getText().toString().trim();
            if (username.length() == 0) {
                createAlert("请输入手机号码！").show();
            }
            else if (!SdkUtils.isValidPhone(username)) {
                createAlert("请输入正确的手机号码！").show();
            }
            else if (!SdkUtils.isNetworkAvailable(getContext())) {
                createAlert("亲,网络好像不通啊...").show();
            }
            else if (smsSendable) {
                // Cleared before the timer starts, so a second tap cannot start another timer or
                // request.
                smsSendable = false;
                CountdownHandler countdownHandler = new CountdownHandler(this);
                CountdownTask2 countdownTask = new CountdownTask2(this, countdownHandler);
                timer = new Timer(true);
                // Daemon timer firing CountdownTask2 at once and then every 1000 ms.
                timer.schedule(countdownTask, 0L, 1000L);
                // The code request starts after the countdown is already running.
                new Thread(new SmsSendTask(this, username)).start();
            }
        }
    }

    /**
     * Builds the alert without showing it; callers call show().
     */
    final PromptDialog createAlert(String message) {
        return new PromptDialog(getContext(), SoapApi.getStyleId(getContext(), "AsyxDialogStyle"), message);
    }

    /**
     * Reuses the one waitDialog, only changing its message text.
     */
    final void showWaitDialog(String message) {
        TextView waitTextView = (TextView) waitDialog.findViewById(SoapApi.getViewId(getContext(), "id_wait_progressbar_message"));
        waitTextView.setText(message);
        waitDialog.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        waitDialog.dismiss();
    }

}
