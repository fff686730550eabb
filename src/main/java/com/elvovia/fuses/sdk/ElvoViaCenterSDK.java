/*
 * Connects a host game framework (ElvoViaVSDK) to the com.velvaro.sys.sdk channel SDK. It reads
 * configuration, initializes the channel SDK and hooks into the activity lifecycle, then passes on
 * login, logout, pay, role-data and exit requests, reporting results through ElvoViaVSDK.onResult
 * codes. One holder-created instance tracks progress in SDKState; login and pay compare against
 * it, and a login that arrives before init sets loginAfterInit so initSDK can finish it. When
 * elvovia_toutiao is "1", the lifecycle onCreate also sets up AppLog tracking, server-checked
 * register and purchase reports, and a delayed recheck of pending orders.
 */
package com.elvovia.fuses.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.bdtracker.q5;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.f.ElvoViaActivityCallbackAdapter;
import com.elvovia.rh.sdk.h.SCTrustHttp;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.u.LogUtils;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;
import com.elvovia.rh.sdk.vw.SCGameExitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.support.v4.app.ActivityCompat;

public class ElvoViaCenterSDK {
	/**
	 * Tracking settings read in parseSDKParams; they take effect only when onCreate of the
	 * lifecycle adapter runs after initSDK has registered it.
	 */
	private String elvovia_toutiao ,elvovia_toutiao_appId,elvovia_toutiao_channel;
	/**
	 * Stays false until the six-second timer started in onCreate finishes, so onResume calls
	 * during that window skip the pending-order check.
	 */
	private boolean TTOpenonResume = false;

	/**
	 * The instance is built when ChSysTwoSDKInstance is first loaded, which happens on the first
	 * call here.
	 */
	public static ElvoViaCenterSDK getInstance() {
		return ChSysTwoSDKInstance.INSTANCE;
	}

	public static class ChSysTwoSDKInstance {
		private static final ElvoViaCenterSDK INSTANCE = new ElvoViaCenterSDK();
	}

	/**
	 * The declaration order matters because the code compares ordinal() values: login needs at
	 * least StateInited and pay needs StateLogined.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	private int APP_ID;
	private String APP_KEY;
	private int ELVOVIA_Channel;
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set when login runs before state reaches StateInited; initSDK clears it and calls login once
	 * setup completes.
	 */
	private boolean loginAfterInit = false;

	private boolean DEBUG_MODES = false;

	private boolean isShowSplash = false;

	/**
	 * The tracking keys are kept as strings, and tracking is enabled only when elvovia_toutiao is
	 * exactly "1".
	 */
	private void parseSDKParams(ElvoViaVCParams params) {
		DEBUG_MODES = params.getBoolean("DEBUG_MODES");
		APP_ID = params.getInt("ELVOVIA_CENTER_APPID");
		ELVOVIA_Channel = params.getInt("ELVOVIA_Channel");
		APP_KEY = params.getString("ELVOVIA_CENTER_APPKEY");
		isShowSplash = params.getBoolean("SCC_CENTER_ShowSplash");

		elvovia_toutiao = params.getString("elvovia_toutiao");
		elvovia_toutiao_appId = params.getString("elvovia_toutiao_appId");
		elvovia_toutiao_channel = params.getString("elvovia_toutiao_channel");
	}

	/**
	 * Sets StateIniting, starts the channel SDK, registers the lifecycle, pay and logout
	 * callbacks, then sets StateInited and runs any deferred login. StateInited is set as soon as
	 * this code returns, not when initback fires. If any step throws, state returns to
	 * StateDefault and code 2 is sent.
	 */
	private void initSDK() {
		Log.e("test", "DEBUG_MODES==" + DEBUG_MODES);
		// Copies the parsed flag into the static LogUtils switch before any LogUtils output below.
		if (DEBUG_MODES) {
			LogUtils.DEBUG_MODES = true;
		} else {
			LogUtils.DEBUG_MODES = false;
		}

		LogUtils.getInstance().d("--initSDK()--");
		state = SDKState.StateIniting;

		try {
			com.velvaro.sys.sdk.ElvoViaCenterSDK.initialize(ElvoViaVSDK.getInstance().getActivity(), APP_ID, APP_KEY, isShowSplash, new SCCInitializeListener() {
				@Override
				public void initback(int initBack) {
					// The no-argument Handler uses the looper of the thread that runs initback, so
					// code 1 reaches the host two seconds after that callback.
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// 发送延迟任务通知
							ElvoViaVSDK.getInstance().onResult(1, "初始化成功");
						}

					}, 2000);
				}
		  });

			// Each override calls super first and then forwards to the channel SDK where needed;
			// the host framework drives these from its activity.
			ElvoViaVSDK.getInstance().setActivityCallback(new ElvoViaActivityCallbackAdapter() {

				@Override
				public void onCreate() {
					super.onCreate();
					Log.e("SCCTT", "elvovia_toutiao : " + elvovia_toutiao + " elvovia_toutiao_appId : " + elvovia_toutiao_appId + " elvovia_toutiao_channel : " + elvovia_toutiao_channel);
					// All tracking setup below, including the register and purchase reports and
					// the pending-order timer, exists only when elvovia_toutiao is "1".
					if ("1".equals(elvovia_toutiao)) {
						// The app id and channel come from the params read in parseSDKParams; null
						// values are passed through unchanged.
						InitConfig config = new InitConfig(elvovia_toutiao_appId, elvovia_toutiao_channel);
						config.setUriConfig(0);
						config.setImeiEnable(false);
						config.setAutoTrackEnabled(true);
						config.setLogEnable(true);
						AppLog.setEncryptAndCompress(false);
						config.setEnablePlay(true);
						// BDConvert is given AppLog's instance before AppLog.init runs with the
						// config built above.
						BDConvert.getInstance().init(ElvoViaVSDK.getInstance().getActivity().getApplicationContext(), AppLog.getInstance());
						AppLog.init(ElvoViaVSDK.getInstance().getActivity().getApplicationContext(), config);
						// Runs on each register success reported by ElvoViaManage.
						ElvoViaManage.getInstance().setOnRegUserListener(new ElvoViaManage.OnRegUserListener() {
							@Override
							public void regSucc() {
								// The HTTP call blocks, so the report and its response handling
								// run on a new thread; only the error toast goes back to the UI
								// thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The device fields are collected only after a register
										// success. The server call blocks, so it runs on its own
										// thread.
										Map<String, String> deviceInfo = new HashMap<>();
										deviceInfo.put("suid", SConsts.CUR_UID);
										deviceInfo.put("oaid", com.velvaro.sys.sdk.ElvoViaCenterSDK.cnOaid);
										deviceInfo.put("imei", com.velvaro.sys.sdk.ElvoViaCenterSDK.cnImei);
										deviceInfo.put("appVersion", com.velvaro.sys.sdk.ElvoViaCenterSDK.getAppVersion());
										deviceInfo.put("gameVersion", com.velvaro.sys.sdk.ElvoViaCenterSDK.getAppVersion());
										deviceInfo.put("mac", com.velvaro.sys.sdk.ElvoViaCenterSDK.getMAC());
										deviceInfo.put("os", "Android:" + Build.VERSION.RELEASE);
										deviceInfo.put("tBrand", Build.BRAND + Build.MODEL);
										deviceInfo.put("model", Build.BRAND + Build.MODEL);
										JSONObject reportData = new JSONObject(deviceInfo);


										Map<String, String> map_rules = new HashMap<>();
										// Query parameters for the record request; the device
										// fields travel as a single JSON string in reportData.
										map_rules.put("appID",""+ElvoViaVSDK.getInstance().getAppID());
										map_rules.put("channelID",""+ElvoViaVSDK.getInstance().getCurrChannel());
										map_rules.put("syncType","2");
										map_rules.put("reportData",reportData.toString());
										String response = SCTrustHttp.httpGet("https://sdk.vendor.example/pay/burialPointRecord.html",map_rules);
										Log.e("SCCTT", "getPayState --oo: " + response);
										try {
											// A null or non-JSON response makes this throw, and
											// the catch shows a toast instead of reporting.
											JSONObject jsonObject = new JSONObject(response);
											int stateCode = jsonObject.optInt("state",0);//判断状态码
											// optInt returns 0 when "state" is missing, so only an
											// explicit 1 sends the register event.
											if (stateCode == 1) {
												Log.e("SCCTT", "注册上报");
												GameReportHelper.onEventRegister("wechat",true);
                                            }
										} catch (Exception e) {
											e.printStackTrace();
                                            ElvoViaVSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"burialPointRecord 接口异常",Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                        }

									}
								}).start();

							}
						});

						// The suid is only logged here.
						ElvoViaManage.getInstance().setOnLoginSuidOkTT(new ElvoViaManage.OnLoginSuidOkTT() {
							@Override
							public void getSuid(String suid) {
								Log.e("SCCTT", "头条设置 AppLog.setUserUniqueID ： " + suid);
							}
						});
						q5 qOaid = new q5(ElvoViaVSDK.getInstance().getActivity());
						qOaid.a( new IOaidObserver() {
							@Override
							public void onOaidLoaded(IOaidObserver.Oaid oaid) {
								Log.e("SCCTT", "头条获取的 oaid ： " + oaid.id);
							}
						});
						// 头条充值回调
						ElvoViaTTPayManage.getInstance().setOnPayResultListener(new ElvoViaTTPayManage.OnPayResultListener() {
							@Override
							public void PayResultByexception(ElvoViaPayParamsBean elvoViaPayParamsBean) {
							}

							@Override
							public void PayResultByFailed(ElvoViaPayParamsBean elvoViaPayParamsBean) {
							}

							@Override
							public void PayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean) {
								// The server call blocks, so it runs on its own thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Map<String, String> map_rules = new HashMap<>();
										map_rules.put("appID",""+ElvoViaVSDK.getInstance().getAppID());
										map_rules.put("channelID",""+ElvoViaVSDK.getInstance().getCurrChannel());
										// Uses the order id, falling back to the extension when
										// the id is null; string concatenation turns a null
										// extension into "null".
										map_rules.put("orderId",elvoViaPayParamsBean.getOrderID()==null?elvoViaPayParamsBean.getExtension()+"":elvoViaPayParamsBean.getOrderID()+"");

										String getPayState = SCTrustHttp.httpGet("https://sdk.vendor.example/pay/getOrderIsReport.html",map_rules);
										Log.e("SCCTT", "getPayState --oo: " + getPayState);

										try {
											JSONObject jsonObject = new JSONObject(getPayState);
											// Only a response whose code is 1 leads to a purchase
											// report; a missing code counts as 0.
											boolean bestate = jsonObject.optInt("code",0) == 1 ? true : false;
											if (bestate) {
												int realMoney = 0;
												// When "data" is absent, optJSONObject returns null
												// and the next call throws, which ends in the catch
												// and its toast.
												realMoney = jsonObject.optJSONObject("data").optInt("realMoney",0);//服务器返回的金额

												Log.e("SCCTT", "true 支付上报 金额int ： " + realMoney + " 金额string : " + elvoViaPayParamsBean.getPrice() +
														"订单 ： " + elvoViaPayParamsBean.getOrderID());
												// The reported amount is the server's realMoney, not
												// the bean's price, with a quantity of 1.
												GameReportHelper.onEventPurchase("gift", elvoViaPayParamsBean.getProductName(), "商品ID", 1, "wechat", "¥", true, realMoney);
											}
										} catch (Exception e) {
											e.printStackTrace();
											ElvoViaVSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"getOrderIsReport 接口异常",Toast.LENGTH_SHORT).show();
												}
											});

										}

									}
								}).start();
							}
						});

						// Six seconds with one-second ticks; onTick does nothing, so only onFinish
						// matters. It enables the onResume recheck and checks stored orders once.
						countDownTimer  = new CountDownTimer(6000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}

							@Override
							public void onFinish() {
								TTOpenonResume =  true;
								// goCheckOrder runs only when the stored order list is not empty.
								if(ElvoViaTTPayManage.getInstance().getOrderList(ElvoViaVSDK.getInstance().getActivity()).size()>0){
									ElvoViaTTPayManage.getInstance().goCheckOrder(ElvoViaVSDK.getInstance().getActivity());
								}
								countDownTimer.cancel();
							}
						};
						countDownTimer.start();
					}
				}

				@Override
				public void onResume() {
					super.onResume();
					Log.e("SCCTT","onResume elvovia_toutiao");
					// Needs tracking enabled and the startup timer finished; the channel onResume
					// below runs in every case.
					if ("1".equals(elvovia_toutiao)&&TTOpenonResume) {
						if(ElvoViaTTPayManage.getInstance().getOrderList(ElvoViaVSDK.getInstance().getActivity()).size()>0){
							ElvoViaTTPayManage.getInstance().goCheckOrder(ElvoViaVSDK.getInstance().getActivity());
						}
					}

					com.velvaro.sys.sdk.ElvoViaCenterSDK.onResume();
				}

				@Override
				public void onPause() {
					super.onPause();
				}

				@Override
				public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					com.velvaro.sys.sdk.ElvoViaCenterSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					// Only a result for request code 1 is passed to the channel SDK, as
					// onInitalize(false).
					if (requestCode == 1) {
						com.velvaro.sys.sdk.ElvoViaCenterSDK.onInitalize(false);
					}
				}

				@Override
				public void onDestroy() {
					super.onDestroy();
					// sdk 退出
					com.velvaro.sys.sdk.ElvoViaCenterSDK.destroy();
				}

				@Override
				public void onStop() {
					super.onStop();
					// 隐藏悬浮框
					com.velvaro.sys.sdk.ElvoViaCenterSDK.hideFloatingView();
				}

				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					return super.onKeyDown(keyCode, event);
				}
			});

			// These pay-state callbacks only log; both failure paths log the same text.
			ElvoViaVSDK.getInstance().setGoPay(new IElvoViaPayStateByGone() {
				@Override
				public void getPayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean) {
					LogUtils.getInstance().d("----支付状态--2--支付成功");

				}

				@Override
				public void getPayResultByFailed(Object o) {
					LogUtils.getInstance().d("----支付状态--2--支付失败");

				}

				@Override
				public void getPayResultByErrCatch(Exception e) {
					LogUtils.getInstance().d("----支付状态--2--支付失败");

				}
			});

			// On logout from the channel SDK, state drops back to StateInited so a later login is
			// allowed, and the host is asked to switch accounts.
			com.velvaro.sys.sdk.ElvoViaCenterSDK.setLogoutListener(new SCCLogoutListener() {
				@Override
				public void onLogout() {
					Log.i("test", "SCC注销成功");
					state = SDKState.StateInited;
					switchLogin();
				}
			});
			LogUtils.getInstance().e("======初始化成功======");
			// Reached only if nothing above threw.
			state = SDKState.StateInited;

			// The flag is cleared before login so that a second deferral inside login cannot loop
			// forever on it.
			if (loginAfterInit) {
				loginAfterInit = false;
				login();
			}
		} catch (Exception e) {
			state = SDKState.StateDefault;
			LogUtils.getInstance().d("初始化失败=>" + e.getMessage());
			ElvoViaVSDK.getInstance().onResult(2, "init failed.");
		}
	}
	/**
	 * Builds the exit dialog on the calling thread and shows it on the UI thread. Confirming tears
	 * down the channel SDK, tells the host, finishes the activities and ends the process;
	 * cancelling only tells the host. Exceptions are printed and otherwise ignored.
	 */
	public void exitSDK() {
		try {
			Log.e("chsys", "---exitSDK---");
			SCGameExitDialog mGameExitDialog = new SCGameExitDialog(ElvoViaVSDK.getInstance().getActivity());
			mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGameExitDialog.dismiss();
					// 隐藏悬浮框
					com.velvaro.sys.sdk.ElvoViaCenterSDK.hideFloatingView();
					// 注销登录
					com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogout();
					// sdk 退出
					com.velvaro.sys.sdk.ElvoViaCenterSDK.destroy();
					// 玩家确定退出游戏接口
					ElvoViaVSDK.getInstance().onAffirmQuit();
					// Finishes this activity and those below it in its task before the process
					// exits.
					ActivityCompat.finishAffinity(ElvoViaVSDK.getInstance().getActivity());
					// 游戏关闭自己的code代码
					ElvoViaVSDK.getInstance().getActivity().finish();
					System.exit(0);
				}
			});
			mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGameExitDialog.dismiss();
					// 玩家取消退出游戏接口
					ElvoViaVSDK.getInstance().onCancelQuit();
				}
			});
			ElvoViaVSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mGameExitDialog.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public entry point; it must run before login or pay, or those either defer to init or
	 * refuse.
	 */
	public void initSDK(ElvoViaVCParams params) {
		parseSDKParams(params);
		initSDK();
	}


	/**
	 * editor writes to timesp; both are set in login and must exist before saveMsg or isToday
	 * runs.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences sp = null,timesp;
	/**
	 * Guards against starting a second login while one is pending; channelLToLogin and each
	 * early-exit path reset it.
	 */
	private Boolean laqiLogin = false;
	CountDownTimer countDownTimer;

	/**
	 * Shows a dialog that cannot be dismissed by touching outside or pressing back. On confirm it
	 * checks the storage permission through the channel SDK and, only if granted, follows the same
	 * init-or-login path as login.
	 */
	private void DialogPermissionsLogin() {
		ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ElvoViaVSDK.getInstance().getActivity());
				builder.setTitle("权限列表");
				builder.setMessage("进入游戏时，以下两个权限有助于方便您的游戏体验：\n\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。\n\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。\n除以上用处外，不用其他用途，请放心游戏。");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						laqiLogin = false;
						boolean storageGranted = com.velvaro.sys.sdk.ElvoViaCenterSDK.verifyStoragePermissions(ElvoViaVSDK.getInstance().getActivity());
						Log.d("ssc", "login b : " + storageGranted);
						if (storageGranted) {
							// Before init completes, login is deferred: initSDK will call login at
							// its end.
							if (state.ordinal() < SDKState.StateInited.ordinal()) {
								loginAfterInit = true;
								laqiLogin = false;
								initSDK();
								return;
							}
							try {
								state = SDKState.StateLogin;
								ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
									@Override
									public void run() {
										channelLToLogin();
									}
								});
							} catch (Exception e) {
								state = SDKState.StateInited;
								laqiLogin = false;
								LogUtils.getInstance().i("Login Exception..." + e.getMessage());
								ElvoViaVSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
							}
						}
					}
				});
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	/**
	 * Uses per-channel preference files. The first call on a device only clears the first-run
	 * flag, stores the current time and opens the permissions activity, with no channel login.
	 * Later calls go to channel login, checking permissions first when isToday reports a new day.
	 */
	public void login() {
		 sp = ElvoViaVSDK.getInstance().getActivity().getSharedPreferences("scc_yinsi_firstInit"+ELVOVIA_Channel, Context.MODE_PRIVATE);
		 timesp = ElvoViaVSDK.getInstance().getActivity().getSharedPreferences("myapp"+ELVOVIA_Channel, Context.MODE_PRIVATE);
		 editor = timesp.edit();
		 // Defaults to true, so a missing key counts as the first run.
		 Boolean firstLogin = sp.getBoolean("firstInit",true);
		Log.d("ssc","firstInit bool :"+firstLogin);
		 if(firstLogin){
			 Log.d("ssc","Init firstInit");
			 SharedPreferences.Editor editor_Init = sp.edit();
			 editor_Init.putBoolean("firstInit", false);
			 editor_Init.commit();//提交，把数据写入xml文件，如果写成功，会返回true，否则返回false
			 saveMsg();
			 ElvoViaVSDK.getInstance().getActivity().startActivity(new Intent(ElvoViaVSDK.getInstance().getActivity(), SCCPermissionsActivity.class));
		 }else{
		 	Log.d("ssc","login laqiLogin ："+laqiLogin);
		 	// Returns with no result sent while a previous login is still pending.
		 	if(laqiLogin){
		 		return;
			}
		 	laqiLogin = true;

		 	// isToday returns true when no time is stored or the stored date is older, so
		 	// permissions are checked on the first login of each new day; later logins on the same
		 	// day use the else branch with no check.
		 	if(isToday(ElvoViaVSDK.getInstance().getActivity())){

				 int writePermission = ActivityCompat.checkSelfPermission(ElvoViaVSDK.getInstance().getActivity(),
						 Manifest.permission.WRITE_EXTERNAL_STORAGE);
				 int phoneStatePermission = ActivityCompat.checkSelfPermission(ElvoViaVSDK.getInstance().getActivity(),
						 Manifest.permission.READ_PHONE_STATE);
				 // If either permission is missing, the permissions activity opens and the guard
				 // is cleared so a later login can retry.
				 if (writePermission != PackageManager.PERMISSION_GRANTED || phoneStatePermission != PackageManager.PERMISSION_GRANTED) {

					 laqiLogin = false;

					 ElvoViaVSDK.getInstance().getActivity().startActivity(new Intent(ElvoViaVSDK.getInstance().getActivity(), SCCPermissionsActivity.class));
					 return;
				 }

				 Log.d("ssc","no firstLogin");
				 if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
					 laqiLogin = false;
					 this.loginAfterInit = true;
					 this.initSDK();
					 return;
				 }
				 try {
					 this.state = SDKState.StateLogin;
					 // The catch below only covers posting the runnable; errors thrown inside
					 // channelLToLogin are not handled here.
					 ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
						 @Override
						 public void run() {
							 channelLToLogin();
						 }
					 });
				 } catch (Exception e) {
					 this.state = SDKState.StateInited;
					 laqiLogin = false;
					 LogUtils.getInstance().i("Login Exception..." + e.getMessage());
					 ElvoViaVSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
				 }
			}else{
				 Log.e("jxp","111111111111111111");
				 Log.d("ssc","no firstLogin");
				 // Same init-or-login path as above, without the permission check.
				 if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
					 Log.e("jxp","22222222222222");
					 laqiLogin = false;
					 this.loginAfterInit = true;
					 this.initSDK();
					 return;
				 }
				 Log.e("jxp","333333333333333333");
				 try {
					 Log.e("jxp","44444444444444444");
					 this.state = SDKState.StateLogin;
					 ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
						 @Override
						 public void run() {
							 Log.e("jxp","55555555555555555");
							 channelLToLogin();
						 }
					 });
				 } catch (Exception e) {
					 Log.e("jxp","666666666666666666666");
					 this.state = SDKState.StateInited;
					 laqiLogin = false;
					 LogUtils.getInstance().i("Login Exception..." + e.getMessage());
					 ElvoViaVSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
				 }
			}

		 }
	}

	/**
	 * Stores year, the zero-based month, day of month and minute through editor, so login must
	 * have set editor first; commit writes synchronously.
	 */
	private void saveMsg()
	{
		Time time = new Time(); //获得Time对象
		time.setToNow(); //取得系统时间。
		editor.putInt("year", time.year);
		editor.putInt("month", time.month);
		editor.putInt("date",time.monthDay);
		editor.putInt("minute",time.minute);


		editor.commit();//提交数据
	}

	/**
	 * Reads the stored time and then overwrites it with now, so each call compares against the
	 * previous call. For example, stored day 10 and current day 11 in the same year and month
	 * gives true, and a second call on day 11 gives false. The minute is only checked for
	 * presence, never compared.
	 */
	private boolean isToday(Activity refActivity) {
		Time time = new Time(); //获得Time对象
		time.setToNow(); //取得系统时间。
		int year = time.year;
		int month = time.month;
		int date = time.monthDay;
		int oldMinute = timesp.getInt("minute", -1);
		int oldYear = timesp.getInt("year", -1);
		int oldMonth = timesp.getInt("month", -1);
		int oldDate = timesp.getInt("date", -1);

		saveMsg();
		// Any missing key means no earlier record; the current time has already been saved above.
		if(oldMinute==-1||oldYear==-1||oldMonth==-1||oldDate==-1){
			return true;
		}

		logUtil("timeM",time.minute);

		// The year is compared first, so a later year returns true even when the month index is
		// smaller.
		if(oldYear<year){
			logUtil("month", month);
			return true;
		}else if (oldMonth < month) {
			return true;
		}else if(oldDate < date){
			return true;
		}

		return false;
	}

	/**
	 * Logs an int value at verbose level under the given tag.
	 */
	private void logUtil(String tag,int msg) {
		Log.v(tag, msg+"");
	}

	/*
	 * 内部调用，正式登录行为
	 */
	public void channelLToLogin() {
		Log.e("jxp","拉起云帆登录");
		laqiLogin = false;
		com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogin(new SCCLoginListener() {
			@Override
			public void onSuccess(SCUserBean userBean) {
				super.onSuccess(userBean);
				state = SDKState.StateLogined;
				String token = userBean.getToken();
				// An empty token only shows a toast; the login result is still sent to the host.
				if (token.isEmpty()) {
					Toast.makeText(ElvoViaVSDK.getInstance().getActivity(), "token 为空", Toast.LENGTH_SHORT).show();
				}
				LogUtils.getInstance().i("Login success..." + token);
				ElvoViaVSDK.getInstance().onResult(4, userBean.getUserName());
				ElvoViaVSDK.getInstance().onLoginResult(token);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				state = SDKState.StateInited;
				LogUtils.getInstance().i("Login onCancel...");
				ElvoViaVSDK.getInstance().onResult(5, "Login onCancel...");
			}

			@Override
			public void onFailure() {
				super.onFailure();
				state = SDKState.StateInited;
				LogUtils.getInstance().i("Login onFailure...");
				ElvoViaVSDK.getInstance().onResult(5, "Login onFailure...");
			}
		},true);
	}

	/**
	 * Calls the channel logout and then notifies the host. Exceptions are silently dropped, and
	 * state is not changed here.
	 */
	public void logout() {
		try {
			Log.d("scc", "2222");
			com.velvaro.sys.sdk.ElvoViaCenterSDK.loginout();
			ElvoViaVSDK.getInstance().onLogout();
		} catch (Exception exp) {
		}
	}

	/**
	 * Refuses with code 2 unless state is StateLogined and with code 0 when offline. Otherwise it
	 * copies the order into SCPayInfoBean and starts the channel payment. Success sends code 10,
	 * while cancel, failure or a thrown exception sends code 11.
	 */
	public void pay(final ElvoViaPayParamsBean params) {

		if (this.state.ordinal() < SDKState.StateLogined.ordinal()) {
			ElvoViaVSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}

		if (!ElvoViaVCTools.isNetworkAvailable(ElvoViaVSDK.getInstance().getActivity())) {
			ElvoViaVSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		try {
			LogUtils.getInstance().e("CpOrderID=" + params.getOrderID());
			LogUtils.getInstance().e("Extension=" + params.getExtension());
			LogUtils.getInstance().e("Price=" + params.getPrice());
			LogUtils.getInstance().e("ProductName=" + params.getProductName());
			LogUtils.getInstance().e("ProductDesc=" + params.getProductDesc());
			LogUtils.getInstance().e("ServerId=" + params.getServerId());
			LogUtils.getInstance().e("ServerName=" + params.getServerName());
			LogUtils.getInstance().e("RoleId=" + params.getRoleId());
			LogUtils.getInstance().e("RoleName=" + params.getRoleName());

			SCPayInfoBean payInfo = new SCPayInfoBean();
			payInfo.setCpOrderID(params.getOrderID());
			payInfo.setMoney(String.valueOf(params.getPrice()));
			payInfo.setProductName(params.getProductName());
			payInfo.setProductDesc(params.getProductDesc());
			payInfo.setServerID(params.getServerId());
			payInfo.setServerName(params.getServerName());
			payInfo.setRoleID(params.getRoleId());
			payInfo.setRoleName(params.getRoleName());
			// A null extension is sent as the literal string "null".
			payInfo.setExtension(params.getExtension() == null ? "null" : params.getExtension());
			LogUtils.getInstance().e("=======支付测试====");

			com.velvaro.sys.sdk.ElvoViaCenterSDK.doPay(payInfo, new SCCPayListener() {
				@Override
				public void onPaysCancelOrError() {
					if ("1".equals(elvovia_toutiao)) {
						// The price is parsed as a double and cut to an int only for this log
						// line; a non-numeric price would throw inside the callback.
						Log.e("SCCTT", "false 支付上报 金额int ： " + (int) Double.parseDouble(params.getPrice()) + " 金额string : " + params.getPrice());
					}
					LogUtils.getInstance().i("========pay cancelled===== 取消支付====");
					ElvoViaVSDK.getInstance().onResult(11, "pay cancelled.");
				}

				@Override
				public void onPaysFailure() {
					if ("1".equals(elvovia_toutiao)) {
						Log.e("SCCTT", "false 支付上报 金额int ： " + (int) Double.parseDouble(params.getPrice()) + " 金额string : " + params.getPrice());
					}
					LogUtils.getInstance().i("========pay onPayFailure=========");
					ElvoViaVSDK.getInstance().onResult(11, "pay onPayFailure");
				}

				@Override
				public void onPaysSuccess(SCPayFKBean fkBean) {
					LogUtils.getInstance().i("========支付成功=========");
					ElvoViaVSDK.getInstance().onResult(10, "pay success");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ElvoViaVSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
		}
	}

	/**
	 * Builds SCRoleInfo from the role name, level, server id and money and uploads it to the
	 * channel SDK. Code 25 is sent on success and code 26 on failure or on an exception while
	 * building the info.
	 */
	public void submitExtraData(ElvoViaUserExtraBean userExtraData) {
		try {
			LogUtils.getInstance().e("getGameName=" + userExtraData.getGameName());
			LogUtils.getInstance().e("getMroleCTime=" + userExtraData.getMroleCTime());
			LogUtils.getInstance().e("getRoleGameName=" + userExtraData.getRoleGameName());
			LogUtils.getInstance().e("getRoleID=" + userExtraData.getRoleID());
			LogUtils.getInstance().e("getRoleLevel=" + userExtraData.getRoleLevel());
			LogUtils.getInstance().e("getRoleName=" + userExtraData.getRoleName());
			LogUtils.getInstance().e("getRoleVIP=" + userExtraData.getRoleVIP());
			LogUtils.getInstance().e("getServerName=" + userExtraData.getServerName());
			LogUtils.getInstance().e("getDataType=" + userExtraData.getDataType());
			LogUtils.getInstance().e("getMoneyNum=" + userExtraData.getMoneyNum());
			LogUtils.getInstance().e("getOthers=" + userExtraData.getOthers());
			LogUtils.getInstance().e("getServerID=" + userExtraData.getServerID());

			String roleLevel = userExtraData.getRoleLevel();
			// An empty or null level becomes "0". A non-numeric level makes Integer.valueOf throw,
			// which is logged and sent as code 26.
			if (TextUtils.isEmpty(roleLevel)) {
				roleLevel = "0";
			}
			// The server id is converted with String.valueOf, so a null value becomes "null".
			SCRoleInfo gameRoleInfo = new SCRoleInfo(userExtraData.getRoleName(), Integer.valueOf(roleLevel), String.valueOf(userExtraData.getServerID()), userExtraData.getMoneyNum());
			com.velvaro.sys.sdk.ElvoViaCenterSDK.uploadPlayInfo(gameRoleInfo, new SCCUploadPlayInfoListener() {
				@Override
				public void onSuccess(String userData) {
					super.onSuccess(userData);
					LogUtils.getInstance().i("----------->>> 提交扩展数据成功：" + userData);
					ElvoViaVSDK.getInstance().onResult(25, "--user info submit onSuccess--");
				}

				@Override
				public void onFailure(String errMsg) {
					super.onFailure(errMsg);
					LogUtils.getInstance().e("扩展参数提交失败" + errMsg);
					ElvoViaVSDK.getInstance().onResult(26, "--user info submit onFailure--");
				}
			});
		} catch (Exception e) {
			LogUtils.getInstance().e("扩展参数提交失败" + e.getMessage());
			ElvoViaVSDK.getInstance().onResult(26, "--user info submit onFailure--");
		}
	}

	/**
	 * Sends code 0 when offline. Otherwise it asks the host to switch accounts, and any exception
	 * from the host is only logged.
	 */
	public void switchLogin() {
		if (!ElvoViaVCTools.isNetworkAvailable(ElvoViaVSDK.getInstance().getActivity())) {
			ElvoViaVSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
			return;
		}

		try {
			ElvoViaVSDK.getInstance().onSwitchAccount();
		} catch (Exception e) {
			LogUtils.getInstance().e("切换账号失败" + e.getMessage());
		}
	}
}
