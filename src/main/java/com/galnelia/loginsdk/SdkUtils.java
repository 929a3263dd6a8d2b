/*
 * Static helpers shared across the SDK: channel lookup from the installed APK, one process-wide
 * heartbeat Timer, phone and network checks, a device id with a stored UUID fallback, and the
 * saved-login store. Saved passwords are encrypted with AES/GCM under a key kept in
 * AndroidKeyStore. They are stored as Base64 IV and ciphertext joined by a colon, and
 * getSavedUserInfo reverses this.
 */
package com.galnelia.loginsdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class SdkUtils {
	/**
	 * Kept so that startHeartbeat can cancel the previous schedule before starting a new one.
	 */
	private static Timer heartbeatTimer = null;
	
	/**
	 * 获取渠道信息：在apk中查找名为META-INF/asyx_channel_xxxx的条目，xxxx即为渠道名。
	 * 找不到时返回"0"。
	 */
	static String getChannel(Context context) {
		String channel = null;
		String prefix = "META-INF/asyx_channel_";
		ApplicationInfo appInfo = context.getApplicationInfo();
		String appSourceDir = appInfo.sourceDir;
		
		ZipFile zipFile = null;
		
		try {
			zipFile = new ZipFile(appSourceDir);
			
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				// Matches by contains, and the first matching entry wins. For example,
				// "META-INF/asyx_channel_abc" gives "abc".
				if (entryName.contains(prefix)) {
					channel = entryName.replace(prefix, "");
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// A missing entry, an unreadable APK, or an entry with nothing after the prefix all give
		// "0".
		if (channel == null || channel.length() <= 0) {
			channel = "0";
		}
		
		return channel;
	}
	
	static void startHeartbeat(Context context, String playerId) {
		// The device id is resolved once on the caller's thread, so HeartbeatTask never needs a
		// Context.
		String deviceId = SdkUtils.getDeviceId(context);
		
		// 若已经开启了心跳，则取消它，开启一个新的心跳
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		
		heartbeatTimer = new Timer(true);
		HeartbeatTask heartbeatTask = new HeartbeatTask(playerId, deviceId);
		// The first report comes after 1 second, then every 3,600,000 ms, which is one hour. The
		// timer runs on a daemon thread.
		heartbeatTimer.schedule(heartbeatTask, 1000, 3600000);
	}
	
	/**
	 * 判断字符串是否是正确的手机号
	 */
	static boolean isValidPhone(String phone) {
		// Needs 11 digits: a 1, then 3 to 8, then nine more. "13812345678" passes, while
		// "12812345678" and any 10-digit string fail.
		Pattern pattern = Pattern.compile("^[1][3-8]\\d{9}");
		return pattern.matcher(phone).matches();
	}
	
	/**
	 * 判断网络是否可用
	 */
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true exactly when the connectivity service reports some active network info.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取设备ID；无权限或设备ID无效时使用本地保存的UUID
	 */
	static String getDeviceId(Context context) {
		String deviceId = null;
		
		// From API 23 on, the permission is checked at run time. Without READ_PHONE_STATE, the
		// UUID is returned before TelephonyManager is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				// 没有权限
				deviceId = getOrCreateUuid(context);
				return deviceId;
			}
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		deviceId = telephonyManager.getDeviceId();
		// An id shorter than 10 characters, or one starting with ten zeros, falls through to the
		// stored UUID.
		if (deviceId != null && deviceId.length() >= 10 && !deviceId.startsWith("0000000000")) {
			return deviceId;
		}
		
		deviceId = getOrCreateUuid(context);
		
		return deviceId;
	}
	
	/**
	 * 从SharedPreferences获取UUID，若没有则产生之，然后再保存起来
	 */
    private static String getOrCreateUuid(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences("asyx_sdk_uuid", Context.MODE_PRIVATE);
    	final String DEVICE_ID = "asyx_sdk_uuid";
    	// A random UUID is generated and saved only when none is stored, so later calls return the
    	// same value until the app's data is cleared.
    	String sdkUuid = sharedPreferences.getString(DEVICE_ID, "");
    	if (sdkUuid.equals("")) {
    		sdkUuid = UUID.randomUUID().toString();
    		SharedPreferences.Editor editor = context.getSharedPreferences("asyx_sdk_uuid", Context.MODE_PRIVATE).edit();
    		editor.putString(DEVICE_ID, sdkUuid);
    		editor.apply();
    	}
    	return sdkUuid;
    }
	
	static String getModel() {
		return android.os.Build.MODEL;
	}
	
	static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * 保存用户登录账号
	 */
	protected static void saveUserInfo(Context context, String username, String password, boolean isVisit) {
		SharedPreferences.Editor editor = context.getSharedPreferences("asyx_sdk_userInfo", Context.MODE_PRIVATE).edit();
		editor.putString("username", username);
		// If encryption fails, an empty string is stored in place of the password. isVisit is
		// stored as the text "true" or "false".
		editor.putString("password", encryptPassword(password));
		editor.putString("isVisit", isVisit ? "true" : "false");
		editor.apply();
	}
	
	/**
	 * 获取保存的用户信息
	 * @return 含有账号，密码，是否游客，会话id
	 */
	protected static HashMap<String, String> getSavedUserInfo(Context context) {
		HashMap<String, String> userInfo = new HashMap<String, String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences("asyx_sdk_userInfo", Context.MODE_PRIVATE);
		userInfo.put("username", sharedPreferences.getString("username", ""));
		userInfo.put("password", decryptPassword(sharedPreferences.getString("password", "")));
		userInfo.put("isVisit", sharedPreferences.getString("isVisit", ""));
		userInfo.put("sid", sharedPreferences.getString("sid", ""));
		return userInfo;
	}
	
	/**
	 * 用AndroidKeyStore中的密钥加密密码，保存为"IV:密文"（Base64）；加密失败时不保存密码
	 */
	private static String encryptPassword(String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, getPasswordKey());
			// The cipher creates a fresh IV on init. The IV and ciphertext are Base64-encoded
			// without line breaks, which never produces a colon, so splitting on ":" recovers the
			// two parts.
			return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 解密保存的密码；没有保存或无法解密时返回空串
	 */
	private static String decryptPassword(String saved) {
		try {
			// With nothing saved or a malformed value, split leaves fewer than two parts, indexing
			// throws, and the catch returns an empty string.
			String[] parts = saved.split(":");
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// Decrypts with a 128-bit tag and the IV read from the first part.
			cipher.init(Cipher.DECRYPT_MODE, getPasswordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
			return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 从AndroidKeyStore取出加密密码用的密钥，若没有则产生之
	 */
	private static SecretKey getPasswordKey() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		// Generates the key under this alias on first use. The generated key is kept in
		// AndroidKeyStore, so later calls take the getKey path.
		if (!keyStore.containsAlias("asyx_sdk_password")) {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			keyGenerator.init(new KeyGenParameterSpec.Builder("asyx_sdk_password",
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
			return keyGenerator.generateKey();
		}
		return (SecretKey) keyStore.getKey("asyx_sdk_password", null);
	}
}
