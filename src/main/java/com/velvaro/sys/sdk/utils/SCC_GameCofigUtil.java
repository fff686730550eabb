/*
 * Reads app configuration from two places: properties files in the APK's assets and meta-data
 * declared in the manifest. getAssetPropConfig loads a whole asset file, named by the caller, into
 * a map. getMetaData looks up one manifest key. Each remaining getter reopens and reparses
 * developer_configs_elvovia.properties to return the value of one fixed key. Nothing is cached,
 * and read failures are printed and turned into null or "" results, so callers must check for
 * both.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class SCC_GameCofigUtil {

	/**
	 * Returns the file's entries with keys and values trimmed, or null if the asset can't be
	 * opened or parsed; an empty file gives an empty map.
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String fileName){
		// The UTF-8 reader lets this file hold non-Latin characters directly, unlike the getters
		// below, whose Properties.load(InputStream) decodes bytes as ISO-8859-1.
		try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
			Properties properties = new Properties();
			properties.load(reader);

			Map<String, String> propConfigMap = new HashMap<String, String>();
			Iterator<Entry<Object, Object>> iterator = properties.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<Object, Object> entry = iterator.next();
				// Properties.load already strips leading whitespace from values, so these trims
				// mostly remove trailing spaces; for example, "appId = 123  " becomes "123".
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();

				// Keys that become equal only after trimming collapse to one entry, and the
				// Properties iteration order, not the order in the file, decides which value is
				// kept.
				if (!propConfigMap.containsKey(key)) {
					propConfigMap.put(key, value);
				}
			}
			return propConfigMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public static String getMetaData(String metaDataKey,Context context) {
		String value = "";
		// The lookup uses the context's own package name, so this always reads the running app's
		// manifest.
		String packageName = context.getPackageName();
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			// Bundle.getString gives null when the key is not declared; an app with no
			// meta-data at all has no bundle, and gets "".
			if (bundle != null) {
				// A meta-data value that the manifest parses as a number or a boolean is not a
				// String, so getString returns null for it as well.
				value = bundle.getString(metaDataKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This is "" only when the package lookup fails or there is no meta-data.
		return value;
	}
	
	/**
	 * 获取appID
	 * @param context
	 */
	public static String get_ELVOVIA_APPID(Context context){
		Properties prop = new Properties();
		String value = "";
		// Each call opens and parses the whole asset again, and try-with-resources closes the
		// stream even when load fails.
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			// getProperty replaces the initial "" with null when the key is absent, while an
			// IOException from open or load leaves the "" in place.
			value = prop.getProperty("ELVOVIA_APPID");
			// This fires only for a key written with an empty value, such as "ELVOVIA_APPID=", and
			// not for a missing key; every getter logs this same message whatever key it reads.
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	/**
	 * 获取 elvovia_tap_appId
	 * @param context
	 */
	public static String get_ELVOVIA_TAP_APPID(Context context){
		// Same rules as get_ELVOVIA_APPID: null for a missing key, "" for an unreadable file.
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			// Property keys are case-sensitive, so this key is distinct from the upper-case
			// ELVOVIA_ keys, and a case mismatch in the file yields null.
			value = prop.getProperty("elvovia_tap_appId");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	/**
	 * 获取 elvovia_tap_web
	 * @param context
	 */
	public static String get_ELVOVIA_TAP_WEB(Context context){
		// Same rules as get_ELVOVIA_APPID: null for a missing key, "" for an unreadable file.
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("elvovia_tap_web");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	/**
	 * 获取渠道号Channels_id
	 * @param context
	 */
	public static String getELVOVIA_channelsonId(Context context){
		// Same rules as get_ELVOVIA_APPID: null for a missing key, "" for an unreadable file.
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("ELVOVIA_channelsonId");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	public static String get_SCCTap_ClientId(Context context){
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			// Values are returned untrimmed, so any trailing spaces after the value in the file
			// stay part of the returned id.
			value = prop.getProperty("SCCTap_ClientId");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	/**
	 * 获取分配渠道　Elvovia_Channel
	 * @param context
	 */
	public static String get_ELVOVIA_Channel(Context context){
		// Same rules as get_ELVOVIA_APPID: null for a missing key, "" for an unreadable file.
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("ELVOVIA_Channel");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	/**
	 * 获取区分游戏Actvity	elvovia_Game_actvity
	 * @param context
	 */
	public static String getElvoviaGameActvity(Context context){
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("elvovia_Game_actvity");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	/**
	 * 获健康防沉迷接口	SCJH_JIANKANG
	 * @param context
	 */
	public static String getSCJH_JIANKANG(Context context){
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("SCJH_JIANKANG");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	/**
	 * 获要求屏幕横竖屏 elvovia_SCREEN
	 * @param context
	 */
	public static String getshunchen_SCREEN(Context context){
		// Same rules as get_ELVOVIA_APPID. The caller must handle null as well as "".
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			// The key read here is elvovia_SCREEN, which is not derived from the method name, so
			// the file must use exactly this spelling.
			value = prop.getProperty("elvovia_SCREEN");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	/**
	 * 获取绑定手机号配置 elvovia_bindPhone
	 * @param context
	 */
	public static String get_Elvovia_BindPhone(Context context){
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("elvovia_bindPhone");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	/**
	 * 获取登录类型配置 elvovia_LOGIN_TYPE
	 * @param context
	 */
	public static String get_Elvovia_LOGIN_TYPE(Context context){
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			value = prop.getProperty("elvovia_LOGIN_TYPE");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	/**
	 * 获取 elvovia_toutiao
	 * @param context
	 */
	public static String get_elvovia_toutiao(Context context){
		Properties prop = new Properties();
		String value = "";
		try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
			prop.load(in);
			// The raw string is returned, so a caller that parses it as a flag or a number must
			// handle null, "" and trailing spaces itself.
			value = prop.getProperty("elvovia_toutiao");
			if("".equals(value)){
				SCCLogger.i("参数配置错误,appsecret获取失败");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
		
	}
}
