/*
 * Centers an activity's window and sizes it to a fraction of the screen, with the fraction chosen
 * by the current orientation.
 */
package com.velvaro.sys.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SCCUIUtils {
	
	public static void setWindowSize(Activity pContext) {

		//获取 window对象
		Window dialogWindow = pContext.getWindow();
		
		//获取 LayoutParams对象,可以设置Dialog大小
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		//设置居中
		lp.gravity = Gravity.CENTER;
		
		int orientation = pContext.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Integer division runs first, so a 1920x1080 landscape screen gives width 1920/6*3 =
			// 960 and height (int)(1080/3*2.6) = 936.
			lp.width = (pContext.getResources().getDisplayMetrics().widthPixels/6)*3;
			lp.height = (int)((pContext.getResources().getDisplayMetrics().heightPixels/3)*2.6); 
		}else{
			// 通过代码控制宽和高
			lp.width = (int) (pContext.getResources().getDisplayMetrics().widthPixels / 3 * 2.5);// 宽度为屏幕的2.5/3
			lp.height = (int) (pContext.getResources().getDisplayMetrics().heightPixels / 3 * 1.5);// 高度为屏幕的1.5/3
		}

		dialogWindow.setAttributes(lp);

	}
}
