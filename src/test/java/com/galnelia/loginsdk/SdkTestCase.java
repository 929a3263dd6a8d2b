package com.galnelia.loginsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import example.gameservice.GameService;
import example.keystore.AndroidKeyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Security;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Installs the keystore stand-in, starts the game-service stand-in and a game's activity that has called LoginSdk.init.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	static final String APP_ID = "app-1";
	static final String APP_KEY = "key-1";
	static final String SIGN = "sign-1";

	final Properties settings = new Properties();
	GameService service;
	Activity activity;
	final Listener listener = new Listener();

	static final class Listener implements LoginResultListener, PayResultListener {
		String playerId;
		String loginName;
		boolean failed;
		boolean paid;

		public void loginSuccess(String playerId, String loginName) {
			this.playerId = playerId;
			this.loginName = loginName;
		}

		public void loginFail() {
			failed = true;
		}

		public void paySuccess() {
			paid = true;
		}
	}

	@Before
	public void startGame() throws Exception {
		settings.setProperty("appId", APP_ID);
		settings.setProperty("sign", SIGN);
		service = new GameService(settings);
		service.start();
		// The device's keystore, where SdkUtils keeps the key for the saved password
		Security.addProvider(new AndroidKeyStore());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoginSdk.init(activity, APP_ID, APP_KEY, SIGN);
	}

	@After
	public void stopService() {
		service.stop();
		PayTask.setPaid(false);
	}

	/** Starts the stand-in again with what settings now holds. */
	void restartService() throws Exception {
		service.stop();
		service = new GameService(settings);
		service.start();
	}

	/** Runs the main looper until the condition holds, for up to 10 s. */
	static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The newest showing dialog of that class, once there is one. */
	static <T extends Dialog> T shown(Class<T> type) {
		Object[] found = new Object[1];
		until(type.getSimpleName(), () -> {
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
				if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
					found[0] = dialogs.get(i);
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** The message of the showing prompt, once there is one; then clicks its button. */
	static String prompt() {
		PromptDialog prompt = shown(PromptDialog.class);
		String message = text(prompt, "asyx_user_prompt_box_message");
		click(prompt, "asyx_user_prompt_box_submit");
		return message;
	}

	/** Registers a player with a bound phone through SoapApi, as the dialogs do; gives its id. */
	String registerPlayer(String phone, String password) {
		SoapApi.createPhoneCaptcha(APP_ID, SIGN, phone, 0);
		return (String) SoapApi.registerPlayerByPhone(APP_ID, APP_KEY, SIGN, "0", phone, password,
				service.smsCode(phone), "device-1").get("PlayerID");
	}

	/** Fills the phone tab of the registration dialog with the code the stand-in sent, and submits. */
	LoginRegisterDialog registerByPhone(String phone, String password) {
		LoginSdk.login(listener);
		LoginRegisterDialog dialog = shown(LoginRegisterDialog.class);
		type(dialog, "asyx_registered_phonenumber", phone);
		type(dialog, "asyx_registered_sms_code", sendSmsCode(dialog, "asyx_registered_sms", phone));
		type(dialog, "asyx_registered_mobile_password", password);
		click(dialog, "asyx_registered_submit");
		return dialog;
	}

	/** Clicks the dialog's SMS button and gives the code the stand-in then sent to the phone. */
	String sendSmsCode(Dialog dialog, String buttonId, String phone) {
		int sent = service.received("CreatePhoneCaptchaByCodeType").size();
		click(dialog, buttonId);
		until("SMS code", () -> service.received("CreatePhoneCaptchaByCodeType").size() > sent);
		return service.smsCode(phone);
	}

	static String text(Dialog dialog, String id) {
		TextView view = (TextView) dialog.findViewById(SoapApi.getViewId(dialog.getContext(), id));
		assertNotNull(id, view);
		return view.getText().toString();
	}

	static void type(Dialog dialog, String id, String text) {
		((TextView) dialog.findViewById(SoapApi.getViewId(dialog.getContext(), id))).setText(text);
	}

	/** Clicks, then runs what the click posted, such as dismiss listeners. */
	static void click(Dialog dialog, String id) {
		dialog.findViewById(SoapApi.getViewId(dialog.getContext(), id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
