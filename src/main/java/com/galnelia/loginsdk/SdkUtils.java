package com.galnelia.loginsdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class SdkUtils {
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
			
			Enumeration<?> entres = zipFile.entries();
			while (entres.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entres.nextElement();
				String entryName = entry.getName();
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
		
		if (channel == null || channel.length() <= 0) {
			channel = "0";
		}
		
		return channel;
	}
	
	static void startHeartbeat(Context context, String gameId) {
		String deviceId = SdkUtils.getDeviceId2(context);
		
		// 若已经开启了心跳，则取消它，开启一个新的心跳
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		
		heartbeatTimer = new Timer(true);
		HeartbeatTask heartbeatTask = new HeartbeatTask(gameId, deviceId);
		heartbeatTimer.schedule(heartbeatTask, 1000, 3600000);
	}
	
	/**
	 * 判断字符串是否是正确的手机号
	 */
	static boolean isValidPhone(String phone) {
		Pattern pattern = Pattern.compile("^[1][3-8]+\\d{9}");
		return pattern.matcher(phone).matches();
	}
	
	/**
	 * 判断网络是否可用
	 */
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	static String getDeviceId2(Context context) {
		String deviceId = null;
		
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			int readPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				// 没有权限
				deviceId = getOrCreateUuid(context);
				return deviceId;
			}
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		deviceId = telephonyManager.getDeviceId();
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
		editor.putString("password", password);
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
		userInfo.put("password", sharedPreferences.getString("password", ""));
		userInfo.put("isVisit", sharedPreferences.getString("isVisit", ""));
		userInfo.put("sid", sharedPreferences.getString("sid", ""));
		return userInfo;
	}
}
