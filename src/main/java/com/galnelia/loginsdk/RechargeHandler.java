/*
 * Receives results for RechargeActivity on the thread it was created on and dispatches them by
 * code. Code 0 is an Alipay order map, 1 is the Alipay result string, and 2 to 7 are balance,
 * consumption, union-pay order, weixin order, card order and order-query maps. Each is passed to
 * the matching activity method. The wait dialog is hidden before any code is handled.
 */
package com.galnelia.loginsdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
final class RechargeHandler extends Handler {
	private RechargeActivity activity;

	RechargeHandler(RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// 若载入框还显示着，则取消它
		if (activity.waitDialog.isShowing()) {
			activity.waitDialog.hide();
		}
		
		try {
			switch (msg.what) {
			case 0: {
				HashMap<String, String> result = (HashMap<String, String>) msg.obj;
				// Flags are compared as the string "true". A missing key or an obj of the wrong
				// type throws inside the try, and the catch below only prints the trace.
				if (result.get("Success").equals("true")) {
					activity.startAliPay(result.get("AliPayInfo"));
				} else {
					activity.setButtonEnabled(false);
					Toast.makeText(activity, result.get("Message"), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 1: {
				PayResult payResult = new PayResult(msg.obj.toString());
				// Only status "9000" counts as success, which shows a toast, finishes the activity
				// and then calls paySuccess. Any other status shows the memo in a prompt and
				// disables the button.
				if (payResult.getResultStatus().equals("9000")) {
					Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT).show();
					activity.finish();
					activity.sdkState.getPayListener().paySuccess();
				} else {
					activity.createPromptDialog("支付失败:" + payResult.getMemo()).show();
					activity.setButtonEnabled(false);
				}
				break;
			}
			case 2: {
				activity.showBalance((HashMap<String, String>) msg.obj);
				break;
			}
			case 3: {
				activity.showConsumeResult((HashMap<String, String>) msg.obj);
				break;
			}
			case 4: {
				activity.unionPayOrderCreated((HashMap<String, String>) msg.obj);
				break;
			}
			case 5: {
				activity.weixinOrderCreated((HashMap<String, String>) msg.obj);
				break;
			}
			case 6: {
				activity.cardOrderCreated((HashMap<String, String>) msg.obj);
				break;
			}
			case 7: {
				activity.orderQueried((HashMap<String, String>) msg.obj);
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
