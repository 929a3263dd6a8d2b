/*
 * Runs on the LoginRegisterDialog's UI thread and turns results from the request runnables into
 * UI. Code 0 is the SMS message text, 1 is phone registration, 2 is account registration, and 3 is
 * visitor login. Success paths save credentials through SdkUtils.saveUserInfo and dismiss the
 * registration dialog. Failures show the server's Message in a PromptDialog. Server flags arrive
 * as strings and are compared with "true".
 */
package com.galnelia.loginsdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
final class RegisterResultHandler extends Handler {
	private LoginRegisterDialog dialog;
	
	RegisterResultHandler(LoginRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// 若载入框还显示着，则取消它
		if (dialog.waitDialog.isShowing()) {
			// Only hides the wait dialog; a later dialog.dismiss closes it for good.
			dialog.waitDialog.hide();
		}
		
		try {
			switch (msg.what) {
			case 0: {
				Toast.makeText(dialog.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			
			case 1: {
				HashMap<String, String> registerResult = (HashMap<String, String>) msg.obj;
				if (registerResult.get("Success").equals("true")) {
					// 获取手机号和密码，并保存
					String phone = dialog.phoneEditText.getText().toString().trim();
					String password = dialog.passwordEditText.getText().toString();
					SdkUtils.saveUserInfo(dialog.getContext(), phone, password, false);
					
					boolean isRealName = registerResult.get("isRealName").equals("true");
					boolean isRealNameBind = registerResult.get("isRealNameBind").equals("true");
					
					// A player already verified by real name gets loginSuccess at once. Otherwise
					// RealNameDialog is shown with the player id and login name.
					if (isRealName) {
						// 实名
						dialog.sdkState
							.getLoginListener()
							.loginSuccess(
								registerResult.get("PlayerID"),
								registerResult.get("Loginname"));
					} else {
						new RealNameDialog(
							dialog.getContext(),
							isRealNameBind,
							registerResult.get("PlayerID"),
							registerResult.get("Loginname")
						).show();
					}
					
					// 开启心跳
					SdkUtils.startHeartbeat(dialog.getContext(), registerResult.get("PlayerID"));
					
					dialog.dismiss();
				} else {
					dialog.createPromptDialog(registerResult.get("Message")).show();
				}
				break;
			}
			
			case 2: {
				HashMap<String, String> registerResult = (HashMap<String, String>) msg.obj;
				if (registerResult.get("Success").equals("true")) {
					// 获取账号和密码，并保存
					String username = dialog.usernameEditText.getText().toString().trim();
					String password = dialog.normalPasswordEditText.getText().toString();
					SdkUtils.saveUserInfo(dialog.getContext(), username, password, false);
					
					boolean isRealName = registerResult.get("isRealName").equals("true");
					boolean isRealNameBind = registerResult.get("isRealNameBind").equals("true");
					
					// Account registration always continues to BindPhoneDialog, with false as its
					// third argument and the two real-name flags passed on.
					new BindPhoneDialog(
							dialog.getContext(),
							SoapApi.getStyleId(dialog.getContext(), "AsyxDialogStyle"),
							false,
							registerResult.get("PlayerID"),
							registerResult.get("Loginname"),
							isRealName,
							isRealNameBind
					).show();
					
					// 开启心跳
					SdkUtils.startHeartbeat(dialog.getContext(), registerResult.get("PlayerID"));
					
					dialog.dismiss();
				} else {
					dialog.createPromptDialog(registerResult.get("Message")).show();
				}
				break;
			}
			
			case 3: {
				HashMap<String, String> loginResult = (HashMap<String, String>) msg.obj;
				if (loginResult.get("Success").equals("true")) {
					// (游客)登陆成功
					SdkUtils.saveUserInfo(dialog.getContext(), loginResult.get("Loginname"), "", true);
					
					boolean isRealName = loginResult.get("isRealName").equals("true");
					boolean isRealNameBind = loginResult.get("isRealNameBind").equals("true");
					
					// Dismissed before branching, unlike cases 1 and 2, which dismiss last.
					dialog.dismiss();
					
					// Only a bound visitor gets loginSuccess and a heartbeat here. An unbound
					// visitor goes to BindPhoneDialog with true as its third argument.
					if (loginResult.get("isbind").equals("true")) {
						// 提示登陆成功
						dialog.sdkState
								.getLoginListener()
								.loginSuccess(
										loginResult.get("PlayerID"),
										loginResult.get("Loginname"));
						
						// 开启心跳
						SdkUtils.startHeartbeat(dialog.getContext(), loginResult.get("PlayerID"));
					} else {
						// 弹出手机绑定对话框
						new BindPhoneDialog(
								dialog.getContext(),
								SoapApi.getStyleId(dialog.getContext(), "AsyxDialogStyle"),
								true,
								loginResult.get("PlayerID"),
								loginResult.get("Loginname"),
								isRealName,
								isRealNameBind
						).show();
					}
				} else {
					dialog.createPromptDialog(loginResult.get("Message")).show();
				}
				break;
			}
			
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
