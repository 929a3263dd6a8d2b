/*
 * Holds the SDK's shared session data: the app credentials, the user's channel id, token and sign,
 * the current role and server, the pending payment order and the result listeners. One lazily
 * created instance is read by every dialog and worker task here. Those tasks read the order fields
 * at run time, so the setters must run before the tasks start.
 */
package com.galnelia.loginsdk;

import android.app.Activity;

final class SdkState {

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static SdkState instance = null;
    private String gameId = null;

    private String channelUserId;
    private String token;
    /**
     * Sent, along with appId, with every server call made here.
     */
    private String sign;

    /**
     * Passed to the notice and order-creation calls, but not to the balance or order-query calls.
     */
    private String appKey;
    private String appId;

    private Activity activity;
    /**
     * Receives loginFail when the wait dialog's error prompt is dismissed or when the notice does
     * not allow entry.
     */
    private LoginResultListener loginListener;
    /**
     * Identifies the player to the balance and order-creation calls.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    // 支付订单参数
    private String amount;
    /**
     * Sent to every order-creation call; the poll task queries by an order id given to it instead.
     */
    private String orderId;
    private String callbackUrl;
    private String productName;
    private PayResultListener payListener;

    // 游戏退出参数
    private ExitGameListener exitListener;
    
    //额外参数A
    private String extraA;
    //额外参数B
    private String extraB;
    //额外参数C
    private String extraC;
    //额外参数D
    private String extraD;

    private SdkState() {
    }

    /**
     * Returns the same instance on every call after the first.
     */
    static SdkState getInstance() {
        if (instance == null) {
            instance = new SdkState();
        }
        return instance;
    }

    final String getChannelUserId() {
        return channelUserId;
    }

    final void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    final String getToken() {
        return token;
    }

    final void setToken(String token) {
        this.token = token;
    }

    public final String getSign() {
        return sign;
    }

    final void setSign(String sign) {
        this.sign = sign;
    }

    final String getAppKey() {
        return appKey;
    }

    final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAppId() {
        return appId;
    }

    final void setAppId(String appId) {
        this.appId = appId;
    }

    final Activity getActivity() {
        return activity;
    }

    final void setActivity(Activity activity) {
        this.activity = activity;
    }

    final LoginResultListener getLoginListener() {
        return loginListener;
    }

    final void setLoginListener(LoginResultListener loginListener) {
        this.loginListener = loginListener;
    }

    final String getGameId() {
        return gameId;
    }

    final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    final String getRoleId() {
        return roleId;
    }

    final void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    final String getRoleName() {
        return roleName;
    }

    final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final String getServerId() {
        return serverId;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    final String getServerName() {
        return serverName;
    }

    final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Already formatted with two decimals by setAmount.
     */
    final String getAmount() {
        return amount;
    }

    /**
     * Parses the text as a float and stores it with two decimals, so "6" becomes "6.00" and "12.5"
     * becomes "12.50". Non-numeric or null input throws inside the try, so the message is printed
     * and the earlier amount is kept. The formatting uses the default locale's decimal separator.
     */
    final void setAmount(String amount) {
        try {
            this.amount = String.format("%.2f", Float.valueOf(amount));
        } catch(Exception e) {
            System.out.println("充值金额异常！");
            e.printStackTrace();
        }
    }

    final String getOrderId() {
        return orderId;
    }

    final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    final String getCallbackUrl() {
        return callbackUrl;
    }

    final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    final String getProductName() {
        return productName;
    }

    final void setProductName(String productName) {
        this.productName = productName;
    }

    final PayResultListener getPayListener() {
        return payListener;
    }

    final void setPayListener(PayResultListener payListener) {
        this.payListener = payListener;
    }

    final ExitGameListener getExitListener() {
        return exitListener;
    }

    final void setExitListener(ExitGameListener exitListener) {
        this.exitListener = exitListener;
    }

	public final void setExtraA(String extraA) {
		this.extraA = extraA;
	}

	public final String getExtraA() {
		return extraA;
	}

	public final void setExtraB(String extraB) {
		this.extraB = extraB;
	}

	public final String getExtraB() {
		return extraB;
	}

	public final void setExtraC(String extraC) {
		this.extraC = extraC;
	}

	public final String getExtraC() {
		return extraC;
	}

	public final void setExtraD(String extraD) {
		this.extraD = extraD;
	}

	public final String getExtraD() {
		return extraD;
	}
}
