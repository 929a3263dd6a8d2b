/*
 * Wraps the SOAP operations of a remote account, payment and logging service, plus Android
 * resource lookups by name. Each operation builds a ksoap2 SOAP 1.1 envelope in .NET style,
 * attaches the header from buildSoapHeader, fills in the request parameters, posts over HTTPS with
 * a five-second timeout and unpacks the reply. buildSoapHeader first fetches a timestamp through
 * getServerTimestamp and signs it with Md5Hasher and md5Hex, so each operation can make two
 * network round trips. Most methods return a HashMap whose "Success" entry is the string "true" or
 * "false", with "Message" on failure and extra reply fields on success; exceptions from the call
 * or from reading the reply become a fixed fallback message. Order-creation methods also read the
 * current role and server from the shared SdkState singleton, and since every call blocks on the
 * network, callers need a background thread.
 */
package com.galnelia.loginsdk;

import android.content.Context;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SoapApi {

	/**
	 * Used in three places: the namespace of every request body element, the namespace of every
	 * header element, and the prefix of each SOAPAction. The service matches requests on it, so it
	 * must stay identical to the service's target namespace.
	 */
	private static final String SDK_SOAP_NAMESPACE = "http://gameservice.example/";
	
	/**
	 * Sends a real-name check for a login name with a name and ID number. The map holds only
	 * "Success" when the service accepts, or "Success" = "false" plus the service's "Message". Any
	 * transport or parsing exception gives the fixed fallback message instead. Parameter names
	 * such as the lowercase "loginname" must match the service's parameter names exactly, or the
	 * service will not see the value.
	 */
	static HashMap verifyRealName(String visitKey, String verifyCode, String loginname,
			String realname, String idno) {
		String methodName = "VerifiedPlayerRealNameSDK";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // In .NET mode ksoap2 writes the request parameters in the style an ASP.NET web service
        // expects; without it the service can receive empty parameters.
        envelope.dotNet = true;
        // The header is rebuilt for every request because it carries a fresh timestamp and a
        // signature derived from it, which the service compares with its own clock.
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("loginname", loginname);
        soapObj.addProperty("realname", realname);
        soapObj.addProperty("idno", idno);
        
        envelope.bodyOut = soapObj;
        // Assigning bodyOut directly and passing the same object here both leave the request
        // object as the single body element.
        envelope.setOutputSoapObject(soapObj);
        
        // Host, TLS port 443, the service path and a 5000 ms timeout; each method builds its own
        // transport, so no connection state is shared between calls.
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            // The SOAPAction is the namespace followed by the method name, which is how the
            // service dispatches the call; it must agree with the body element's name.
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            // getResponse yields the first element of the reply body; a reply that is not a
            // structured object fails this cast and ends in the catch below.
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            // Only the exact string "true" counts as success, so a reply of "True" or a missing
            // value is treated as a failure, or as an exception if the value is null.
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "服务器忙！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Reports a role's state to the separate logging host and returns nothing: the caller gets no
	 * signal of success or failure, and the reply is only printed. The role fields are read from
	 * roleData before the try block, so a null roleData throws to the caller instead of being
	 * caught.
	 */
	static void uploadRoleInfo(String visitKey, String gameKey, String verifyCode, String playerID,
			RoleData roleData) {
		String methodName = "WriteRoleInfo";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerID);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("RoleID", roleData.getRoleID());
        soapObj.addProperty("RoleName", roleData.getRoleName());
        soapObj.addProperty("RoleLevel", roleData.getRoleLevel());
        soapObj.addProperty("ServerID", roleData.getServerID());
        soapObj.addProperty("ServerName", roleData.getServerName());
        soapObj.addProperty("MoneyNum", roleData.getMoneyNum());
        soapObj.addProperty("RoleCreateTime", roleData.getRoleCreateTime());
        soapObj.addProperty("RoleLevelUpTime", roleData.getRoleLevelUpTime());
        soapObj.addProperty("Vip", roleData.getVip());
        soapObj.addProperty("RoleGender", roleData.getRoleGender());
        soapObj.addProperty("ProfessionID", roleData.getProfessionID());
        soapObj.addProperty("ProfessionName", roleData.getProfessionName());
        soapObj.addProperty("Power", roleData.getPower());
        soapObj.addProperty("PartyID", roleData.getPartyID());
        soapObj.addProperty("PartyName", roleData.getPartyName());
        soapObj.addProperty("PartyMasterID", roleData.getPartyMasterID());
        soapObj.addProperty("PartyMasterName", roleData.getPartyMasterName());
        // "PlatformID" is fixed to "SDK" on every request in this class.
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        // Unlike the other operations, this one posts to the logging host rather than the main
        // service host.
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("log.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            System.out.print(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Sends a presence update for a player with device model, device code, version and remark. The
	 * IP is sent empty in every case. Like uploadRoleInfo it returns nothing and only prints the
	 * reply, and failures are printed but not reported. Here the player property is spelled
	 * "PlayerId", and the service matches that spelling.
	 */
	static void updateOnlinePlayers(String visitKey, String gameKey, String verifyCode, String playerID,
			String modelNo, String deviceCode, String versionCode, String remark) {
		String methodName = "UpdatePlayersOnLine";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("PlayerId", playerID);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("ModelNo", modelNo);
        soapObj.addProperty("DeviceCode", deviceCode);
        soapObj.addProperty("Version", versionCode);
        soapObj.addProperty("IP", "");
        soapObj.addProperty("Remark", remark);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            System.out.println(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Fetches the game's notice. On success the map always has "IsShow"; "Title", "Content" and
	 * "IntoGame" are added only when IsShow reads "true". For example, a reply with IsShow "false"
	 * gives {Success=true, IsShow=false} and no title. Values are stored as the raw objects ksoap2
	 * returns, not cast to String.
	 */
	static HashMap getNotice(String visitKey, String gameKey, String verifyCode) {
		String methodName = "GetNotice";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	SoapObject DataInfo = (SoapObject) response.getProperty("DataInfo");
            	SoapPrimitive IsShow = (SoapPrimitive) DataInfo.getProperty("IsShow");
            	result.put("IsShow", IsShow.getValue());
            	// toString is used here because getValue returns an Object; the notice text fields
            	// are read only when the notice is to be shown, so a hidden notice may omit them
            	// without failing.
            	if (IsShow.getValue().toString().equals("true")) {
                	SoapPrimitive Title = (SoapPrimitive) DataInfo.getProperty("Title");
                	result.put("Title", Title.getValue());
                	SoapPrimitive Content = (SoapPrimitive) DataInfo.getProperty("Content");
                	result.put("Content", Content.getValue());
                	SoapPrimitive IntoGame = (SoapPrimitive) DataInfo.getProperty("IntoGame");
                	result.put("IntoGame", IntoGame.getValue());
            	}
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "公告获取失败！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Asks the service for the state of an order by id and reduces the reply to "Success", plus
	 * "Message" on failure. Transport or parse errors use the payment fallback message, the same
	 * one the order-creation methods use.
	 */
	static HashMap queryOrder(String visitKey, String verifyCode, String orderId) {
		String methodName = "QueryOrderService";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("OrderId", orderId);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Creates a recharge-card order. Along with goods, amount and card number, password, value and
	 * code, it sends the visit key again as "CPKey" and a fixed recharge-platform label. On
	 * success the raw "DataInfo" reply property is put in the map unconverted, so callers must
	 * cast it to whatever type ksoap2 produced. Role and server come from SdkState, not from
	 * parameters, so that state must be set before this call or the order carries whatever it last
	 * held.
	 */
	static HashMap createCardOrder(String visitKey, String gameKey, String verifyCode, String playerId,
			String goods, String goodsDescription, String rechargeDirection, String money, String gameZero,
			String memo,
			String cardNum, String cardPass, String cardMoney, String cardCode) {
		String methodName = "CreateCardOrder";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerId);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("CPKey", visitKey);
        soapObj.addProperty("Goods", goods);
        soapObj.addProperty("GoodsDescription", goodsDescription);
        soapObj.addProperty("RechargeDirection", rechargeDirection);
        soapObj.addProperty("Money", money);
        soapObj.addProperty("GameZero", gameZero);
        soapObj.addProperty("RechargePlatform", "充值卡");
        soapObj.addProperty("Memo", memo);
        soapObj.addProperty("PlatformType", "android");
        soapObj.addProperty("CardNum", cardNum);
        soapObj.addProperty("CardPass", cardPass);
        soapObj.addProperty("CardMoney", cardMoney);
        soapObj.addProperty("CardCode", cardCode);
        
        // NotifyType is sent as an integer property, not a string, which ksoap2 serializes with an
        // integer type.
        soapObj.addProperty("NotifyType", 1);
        // Each SdkState getter is read separately through getInstance, so all four values reflect
        // the singleton's contents at the moment the request is built.
        soapObj.addProperty("RoleID", SdkState.getInstance().getRoleId());
        soapObj.addProperty("RoleName", SdkState.getInstance().getRoleName());
        soapObj.addProperty("ServerID", SdkState.getInstance().getServerId());
        soapObj.addProperty("ServerName", SdkState.getInstance().getServerName());
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	// Stored as returned, either a nested object or a primitive, so the map value type
            	// depends on the reply shape.
            	result.put("DataInfo", response.getProperty("DataInfo"));
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Creates an order for the aggregated WeChat payment channel; the request matches
	 * createCardOrder without the card fields and with a different fixed recharge-platform label.
	 * On success the raw "DataInfo" property is returned under "DataInfo" for the caller to pass
	 * on to the payment step.
	 */
	static HashMap createIpayNowWeixinOrder(String visitKey, String gameKey, String verifyCode, String playerId,
			String goods, String goodsDescription, String rechargeDirection, String money, String gameZero,
			String memo) {
		String methodName = "CreateIpayNowWeiXinOrder";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerId);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("CPKey", visitKey);
        soapObj.addProperty("Goods", goods);
        soapObj.addProperty("GoodsDescription", goodsDescription);
        soapObj.addProperty("RechargeDirection", rechargeDirection);
        soapObj.addProperty("Money", money);
        soapObj.addProperty("GameZero", gameZero);
        soapObj.addProperty("RechargePlatform", "聚合微信");
        soapObj.addProperty("Memo", memo);
        soapObj.addProperty("PlatformType", "android");
        
        soapObj.addProperty("NotifyType", 1);
        soapObj.addProperty("RoleID", SdkState.getInstance().getRoleId());
        soapObj.addProperty("RoleName", SdkState.getInstance().getRoleName());
        soapObj.addProperty("ServerID", SdkState.getInstance().getServerId());
        soapObj.addProperty("ServerName", SdkState.getInstance().getServerName());
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	result.put("DataInfo", response.getProperty("DataInfo"));
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Creates a bank-card payment order. It builds the same request as createIpayNowWeixinOrder
	 * except for the recharge-platform label and the method name. The success and failure maps
	 * have the same shape.
	 */
	static HashMap createUnionPayOrder(String visitKey, String gameKey, String verifyCode, String playerId,
			String goods, String goodsDescription, String rechargeDirection, String money, String gameZero,
			String memo) {
		String methodName = "CreateUnionPayOrder";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerId);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("CPKey", visitKey);
        soapObj.addProperty("Goods", goods);
        soapObj.addProperty("GoodsDescription", goodsDescription);
        soapObj.addProperty("RechargeDirection", rechargeDirection);
        soapObj.addProperty("Money", money);
        soapObj.addProperty("GameZero", gameZero);
        soapObj.addProperty("RechargePlatform", "银行卡");
        soapObj.addProperty("Memo", memo);
        soapObj.addProperty("PlatformType", "android");
        
        soapObj.addProperty("NotifyType", 1);
        soapObj.addProperty("RoleID", SdkState.getInstance().getRoleId());
        soapObj.addProperty("RoleName", SdkState.getInstance().getRoleName());
        soapObj.addProperty("ServerID", SdkState.getInstance().getServerId());
        soapObj.addProperty("ServerName", SdkState.getInstance().getServerName());
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	result.put("DataInfo", response.getProperty("DataInfo"));
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Creates an order paid from the account balance. Unlike the other order methods it sends no
	 * "RechargePlatform" property, and on success the map holds only "Success", without
	 * "DataInfo".
	 */
	static HashMap createConsumeOrder(String visitKey, String gameKey, String verifyCode, String playerId,
			String goods, String goodsDescription, String rechargeDirection, String money, String gameZero,
			String memo) {
		String methodName = "CreateConsumeOrder";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerId);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("CPKey", visitKey);
        soapObj.addProperty("Goods", goods);
        soapObj.addProperty("GoodsDescription", goodsDescription);
        soapObj.addProperty("RechargeDirection", rechargeDirection);
        soapObj.addProperty("Money", money);
        soapObj.addProperty("GameZero", gameZero);
        soapObj.addProperty("Memo", memo);
        soapObj.addProperty("PlatformType", "android");
        
        soapObj.addProperty("NotifyType", 1);
        soapObj.addProperty("RoleID", SdkState.getInstance().getRoleId());
        soapObj.addProperty("RoleName", SdkState.getInstance().getRoleName());
        soapObj.addProperty("ServerID", SdkState.getInstance().getServerId());
        soapObj.addProperty("ServerName", SdkState.getInstance().getServerName());
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Reads a player's balance. On success the map gets "AccountMoney" and "PaymentMoney" from the
	 * nested "DataInfo" object as raw values, with no numeric conversion; the caller parses them
	 * if it needs numbers.
	 */
	static HashMap getAccountMoney(String visitKey, String verifyCode, String playerId) {
		String methodName = "GetAccountMoneySDK";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerId);
        soapObj.addProperty("PlatformType", "android");
        soapObj.addProperty("IP", "");
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	// DataInfo must be a structured object here; if it is missing or primitive, the
            	// cast or lookup throws and the catch fills in the fallback message.
            	SoapObject dataInfo = (SoapObject) response.getProperty("DataInfo");
            	SoapPrimitive AccountMoney = (SoapPrimitive) dataInfo.getProperty("AccountMoney");
            	result.put("AccountMoney", AccountMoney.getValue());
            	SoapPrimitive PaymentMoney = (SoapPrimitive) dataInfo.getProperty("PaymentMoney");
            	result.put("PaymentMoney", PaymentMoney.getValue());
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "请求订单失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Creates an Alipay order. It is built like the other order methods, but on success the raw
	 * "DataInfo" property is stored under the key "AliPayInfo" rather than "DataInfo", so callers
	 * must look up that key.
	 */
	static HashMap createAlipayOrder(String visitKey, String gameKey, String verifyCode, String playerId,
			String goods, String goodsDescription, String rechargeDirection, String money, String gameZero,
			String memo) {
		String methodName = "CreateAlipayOrder";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PlayerID", playerId);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("CPKey", visitKey);
        soapObj.addProperty("Goods", goods);
        soapObj.addProperty("GoodsDescription", goodsDescription);
        soapObj.addProperty("RechargeDirection", rechargeDirection);
        soapObj.addProperty("Money", money);
        soapObj.addProperty("GameZero", gameZero);
        soapObj.addProperty("RechargePlatform", "支付宝");
        soapObj.addProperty("Memo", memo);
        soapObj.addProperty("PlatformType", "android");
        
        soapObj.addProperty("NotifyType", 1);
        soapObj.addProperty("RoleID", SdkState.getInstance().getRoleId());
        soapObj.addProperty("RoleName", SdkState.getInstance().getRoleName());
        soapObj.addProperty("ServerID", SdkState.getInstance().getServerId());
        soapObj.addProperty("ServerName", SdkState.getInstance().getServerName());
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	result.put("AliPayInfo", response.getProperty("DataInfo"));
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "请求订单失败，请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Binds a phone number to a quick-play account using a login name, phone, SMS captcha and a
	 * password. The password is sent in the request body as given, and the map reports only
	 * success or the service's message.
	 */
	static HashMap bindFastPlayerPhone(String visitKey, String verifyCode, String loginName,
			String phoneNumber, String captcha, String password) {
		String methodName = "BindFastPlayerPhone";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("LoginName", loginName);
        soapObj.addProperty("PhoneNumber", phoneNumber);
        soapObj.addProperty("Captcha", captcha);
        soapObj.addProperty("Password", password);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	// The String cast assumes the message value is a string; another type throws
            	// ClassCastException, which the catch turns into the fallback message.
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "绑定失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Binds a phone to an account authenticated by its password. It sends the same four properties
	 * as bindFastPlayerPhone; only the service method differs, and the result map and fallback
	 * message are the same.
	 */
	static HashMap bindPlayerPhoneByPassword(String visitKey, String verifyCode, String loginName,
			String phoneNumber, String captcha, String password) {
		String methodName = "BindPlayerPhoneByPwd";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("LoginName", loginName);
        soapObj.addProperty("PhoneNumber", phoneNumber);
        soapObj.addProperty("Captcha", captcha);
        soapObj.addProperty("Password", password);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "绑定失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Resets a password using a phone number and the SMS code received for it. The parameter
	 * verCode is that SMS code and goes into the body as "VerifyCode", while verifyCode goes only
	 * into the header signature. Swapping the two breaks both the signature and the reset.
	 */
	static HashMap resetPasswordByVerifyCode(String visitKey, String verifyCode, String phoneNumber,
			String verCode, String newPassword) {
		String methodName = "ResetPlayerPasswordByVerifyCodeEx";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("PhoneNumber", phoneNumber);
        soapObj.addProperty("VerifyCode", verCode);
        soapObj.addProperty("newpassword", newPassword);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "重置密码失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Changes a password given the old one, the new one and a captcha, keyed by login name. The
	 * login property is spelled "loginname" in lowercase for this method, unlike "LoginName" in
	 * the bind methods.
	 */
	static HashMap changePlayerPassword(String visitKey, String verifyCode, String loginName,
			String oldPassword, String newPassword, String captcha) {
		String methodName = "ChangePlayerPasswordEx";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("loginname", loginName);
        soapObj.addProperty("OldPassword", oldPassword);
        soapObj.addProperty("NewPassword", newPassword);
        soapObj.addProperty("Captcha", captcha);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "修改失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}

	/**
	 * Logs in with a login name or phone number and a password. On success the map holds
	 * "PlayerID", "Loginname", "isbind", "isRealName" and "isRealNameBind", each cast to String
	 * from the nested "DataInfo". If any of these five is absent or not a string, the whole result
	 * becomes the fallback failure, even though the service accepted the login.
	 */
	static HashMap loginPlayer(String visitKey, String gameKey, String verifyCode, String loginNameOrPhone,
			String password) {
		String methodName = "LoginPlayerSDK";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("LoginNameOrPhoneNumber", loginNameOrPhone);
        soapObj.addProperty("Password", password);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("PlatformType", "android");
        soapObj.addProperty("IP", "");
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	
            	// The first failing field lookup aborts the rest, but fields already put into the
            	// map stay, so a failed map can hold "Success" = "false" alongside a partial
            	// PlayerID.
            	SoapObject playInfo = (SoapObject) response.getProperty("DataInfo");
            	SoapPrimitive playerId = (SoapPrimitive) playInfo.getProperty("PlayerID");
            	result.put("PlayerID", (String) playerId.getValue());
            	SoapPrimitive loginname = (SoapPrimitive) playInfo.getProperty("Loginname");
            	result.put("Loginname", (String) loginname.getValue());
            	SoapPrimitive isbind = (SoapPrimitive) playInfo.getProperty("isbind");
            	result.put("isbind", (String) isbind.getValue());
            	
            	SoapPrimitive isRealName = (SoapPrimitive) playInfo.getProperty("isRealName");
        		result.put("isRealName", (String) isRealName.getValue());
        		SoapPrimitive isRealNameBind = (SoapPrimitive) playInfo.getProperty("isRealNameBind");
        		result.put("isRealNameBind", (String) isRealNameBind.getValue());
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "登录失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Looks up or creates the player tied to a device identifier for quick play, sending the IMEI
	 * string, channel key and device code. It returns the same five player fields as loginPlayer,
	 * with a quick-play fallback message on exceptions.
	 */
	static HashMap getPlayerByImei(String visitKey, String gameKey, String verifyCode, String imei,
			String channelKey, String deviceCode) {
		String methodName = "GetPlayerByIMEISDK";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("IMEI", imei);
        soapObj.addProperty("ChannelKey", channelKey);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("PlatformType", "android");
        soapObj.addProperty("IP", "");
        soapObj.addProperty("DeviceCode", deviceCode);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	
            	SoapObject playInfo = (SoapObject) response.getProperty("DataInfo");
            	SoapPrimitive playerId = (SoapPrimitive) playInfo.getProperty("PlayerID");
            	result.put("PlayerID", (String) playerId.getValue());
            	SoapPrimitive loginname = (SoapPrimitive) playInfo.getProperty("Loginname");
            	result.put("Loginname", (String) loginname.getValue());
            	SoapPrimitive isbind = (SoapPrimitive) playInfo.getProperty("isbind");
            	result.put("isbind", (String) isbind.getValue());
            	
            	SoapPrimitive isRealName = (SoapPrimitive) playInfo.getProperty("isRealName");
        		result.put("isRealName", (String) isRealName.getValue());
        		SoapPrimitive isRealNameBind = (SoapPrimitive) playInfo.getProperty("isRealNameBind");
        		result.put("isRealNameBind", (String) isRealNameBind.getValue());
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "快速游戏失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Registers a player by login name and password. The success map carries "PlayerID",
	 * "Loginname", "isRealName" and "isRealNameBind" but, unlike loginPlayer, no "isbind", so
	 * callers cannot read binding state from a registration result.
	 */
	static HashMap registerPlayerByLoginName(String visitKey, String gameKey, String verifyCode, String loginname,
	        String password, String channelKey, String deviceCode) {
		String methodName = "RegistePlayerByLoginNameSDK";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("Loginname", loginname);
        soapObj.addProperty("Password", password);
        soapObj.addProperty("ChannelKey", channelKey);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("PlatformType", "android");
        soapObj.addProperty("IP", "");
        soapObj.addProperty("DeviceCode", deviceCode);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	
            	SoapObject playInfo = (SoapObject) response.getProperty("DataInfo");
            	SoapPrimitive playerId = (SoapPrimitive) playInfo.getProperty("PlayerID");
            	result.put("PlayerID", (String) playerId.getValue());
            	// A separate variable name is used because the parameter loginname is already in
            	// scope; the value stored is the name the service returns, which may differ from
            	// the one requested.
            	SoapPrimitive loginnameRslt = (SoapPrimitive) playInfo.getProperty("Loginname");
            	result.put("Loginname", (String) loginnameRslt.getValue());
            	
            	SoapPrimitive isRealName = (SoapPrimitive) playInfo.getProperty("isRealName");
        		result.put("isRealName", (String) isRealName.getValue());
        		SoapPrimitive isRealNameBind = (SoapPrimitive) playInfo.getProperty("isRealNameBind");
        		result.put("isRealNameBind", (String) isRealNameBind.getValue());
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "注册失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Registers a player by phone number with an SMS captcha and password. The success map has the
	 * same four fields as registerPlayerByLoginName.
	 */
	static HashMap registerPlayerByPhone(String visitKey, String gameKey, String verifyCode, String channelKey,
			String phoneNumber, String password, String captcha, String deviceCode) {
		String methodName = "RegistePlayerByPhoneSDK";
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
		SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
		soapObj.addProperty("PhoneNumber", phoneNumber);
        soapObj.addProperty("Captcha", captcha);
        soapObj.addProperty("Password", password);
        soapObj.addProperty("ChannelKey", channelKey);
        soapObj.addProperty("GameKey", gameKey);
        soapObj.addProperty("PlatformType", "android");
        soapObj.addProperty("IP", "");
        soapObj.addProperty("DeviceCode", deviceCode);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        HashMap result = new HashMap();
        try {
            httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
            
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	
            	SoapObject playInfo = (SoapObject) response.getProperty("DataInfo");
            	SoapPrimitive playerId = (SoapPrimitive) playInfo.getProperty("PlayerID");
            	result.put("PlayerID", (String) playerId.getValue());
            	SoapPrimitive loginnameRslt = (SoapPrimitive) playInfo.getProperty("Loginname");
            	result.put("Loginname", (String) loginnameRslt.getValue());
            	
            	SoapPrimitive isRealName = (SoapPrimitive) playInfo.getProperty("isRealName");
        		result.put("isRealName", (String) isRealName.getValue());
        		SoapPrimitive isRealNameBind = (SoapPrimitive) playInfo.getProperty("isRealNameBind");
        		result.put("isRealNameBind", (String) isRealNameBind.getValue());
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        } catch (Exception e) {
        	result.put("Success", "false");
        	result.put("Message", "注册失败,请稍后再试！");
            e.printStackTrace();
        }
        
		return result;
	}
	
	/**
	 * Asks the service to send an SMS captcha to a phone number. codeType is sent as an integer
	 * and selects the purpose of the code on the service side. On success this method, unlike the
	 * others, also puts a fixed success text in "Message", so callers can show "Message" in both
	 * cases.
	 */
	static HashMap createPhoneCaptcha(String visitKey, String verifyCode, String phoneNumber,
			int codeType) {
		String methodName = "CreatePhoneCaptchaByCodeType";
		// Created before the envelope, unlike in the other methods; this changes nothing, since
		// the envelope code outside the try does not use it.
		HashMap result = new HashMap();
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = buildSoapHeader(visitKey, verifyCode);
        
        SoapObject soapObj = new SoapObject(SDK_SOAP_NAMESPACE, methodName);
        soapObj.addProperty("PhoneNumber", phoneNumber);
        soapObj.addProperty("CodeType", codeType);
        soapObj.addProperty("PlatformID", "SDK");
        
        envelope.bodyOut = soapObj;
        envelope.setOutputSoapObject(soapObj);
        
        HttpsTransportSE httpTransportSE = new HttpsTransportSE("ws.gameservice.example", 443, "/Services.asmx", 5 * 1000);
        try{
        	httpTransportSE.call(SDK_SOAP_NAMESPACE + methodName, envelope);
        	
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapPrimitive Success = (SoapPrimitive) response.getProperty("Success");
            if (Success.getValue().equals("true")) {
            	result.put("Success", "true");
            	result.put("Message", "验证码获取成功！");
            } else {
            	result.put("Success", "false");
            	SoapPrimitive Message = (SoapPrimitive) response.getProperty("Message");
            	result.put("Message", (String) Message.getValue());
            }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	result.put("Success", "false");
        	result.put("Message", "验证码获取失败，请稍后再试！");
        }
        
        return result;
	}
	
	
	// Header carries VisitKey, Timestamp and Code = md5(md5(timestamp + salt + visitKey) + verifyCode)
	private static Element[] buildSoapHeader(String visitKey, String verifyCode) {
		// Builds a single JDSoapHeader element with three children in this order: VisitKey,
		// Timestamp and Code. The timestamp is fetched once and used both as the Timestamp text
		// and inside the signed text, so both always agree. For timestamp T and visit key K, the
		// first hash is taken over T, then a fixed host-name literal, then K, concatenated without
		// separators; that hash followed directly by verifyCode is hashed again with md5Hex to
		// give Code. A null verifyCode concatenates as the text "null".
		Element[] header = new Element[1];  
		Element jdSoapHeader = new Element().createElement(SDK_SOAP_NAMESPACE, "JDSoapHeader"); 
		
		Element nsVisitKey = new Element().createElement(SDK_SOAP_NAMESPACE, "VisitKey"); 
		nsVisitKey.addChild(Node.TEXT, visitKey); 
		jdSoapHeader.addChild(Node.ELEMENT, nsVisitKey); 
		
		// This is a blocking network call, made before the SOAP request even starts and outside
		// any try in the callers.
		String timestamp = getServerTimestamp();
		
		Element nsTimestamp = new Element().createElement(SDK_SOAP_NAMESPACE, "Timestamp"); 
		nsTimestamp.addChild(Node.TEXT, timestamp); 
		jdSoapHeader.addChild(Node.ELEMENT, nsTimestamp);
		
		String plainText = timestamp + "www.gameservice.example" + visitKey;
		// The inner hash comes from the shared Md5Hasher instance and the outer one from md5Hex,
		// so both must produce the same text form for the service's check to match.
		String firstMd5Value = Md5Hasher.getInstance().digest(plainText);
		String secondMd5Value = md5Hex(firstMd5Value + verifyCode);
		Element nsCode = new Element().createElement(SDK_SOAP_NAMESPACE, "Code"); 
		nsCode.addChild(Node.TEXT, secondMd5Value); 
		jdSoapHeader.addChild(Node.ELEMENT, nsCode);
		
		// ksoap2 writes each array element as one child of the SOAP Header, so this array of
		// length one yields exactly one header block.
		header[0] = jdSoapHeader;
        
        return header;
    }
	
	// Falls back to the local clock when the server time cannot be fetched
	private static String getServerTimestamp() {
		// Fetches the current time from the service with a 3000 ms connect timeout and returns the
		// response body decoded as UTF-8, exactly as received with no trimming or parsing. Any
		// exception or non-200 status falls through to the local epoch milliseconds. No read
		// timeout is set, so only connection setup is bounded by the 3000 ms limit.
		HttpURLConnection con = null;
		try{
			URL url = new URL("https://ws.gameservice.example/gettimestamp.ashx");
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            InputStream inStream = con.getInputStream();
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Reads in 1024-byte chunks until read returns -1, so a body of any length is
                // accumulated whole before decoding.
                while( (len=inStream.read(buffer)) != -1 ){
                    data.write(buffer, 0, len);
                }
                byte[] newData = data.toByteArray();
                data.close();
                inStream.close();
                con.disconnect();
                return new String(newData, "UTF-8");
            }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (con != null) {
				con.disconnect();
			}
		}
		// Epoch milliseconds as decimal digits, e.g. "1700000000000" for a clock at that instant;
		// the header then carries this value in place of the server's.
		return String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * Hashes the UTF-8 bytes of str with MD5 and converts the 16-byte digest to text through
	 * HexUtil. A null input returns an empty string rather than throwing. Any exception during
	 * hashing or encoding is printed and yields null, which then appears as "null" in the Code
	 * text.
	 */
	private static String md5Hex(String str) {
        if(str==null) return "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String value = null;
        try {
            value = HexUtil.toHexString(md.digest(str.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
	
	
	/*
	 * 查找layout下的布局文件
	 */
	public static int getLayoutId(Context context, String name) {
		// Resolves a layout by name in the calling app's package at run time, so it works from
		// code with no compiled R references; returns 0 when no layout has that name.
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	/*
	 * 查找drawable下的图片资源
	 */
	public static int getDrawableId(Context context, String name) {
		// Same lookup for a drawable; 0 means no drawable of that name exists in the app's
		// package, and passing 0 on to a resource load fails there.
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/*
	 * 查找style下的样式
	 */
	public static int getStyleId(Context context, String name) {
		// Same lookup for a style by name; a 0 result means the style was not found.
		return context.getResources().getIdentifier(name, "style",
				context.getPackageName());
	}

	/*
	 * 查找控件的Id
	 */
	public static int getViewId(Context context, String name) {
		// Same lookup for a view id declared in the app's resources; 0 means no such id, and
		// findViewById with 0 returns null.
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

}
