/*
 * A base dialog with no title, a fullscreen window flag and a transparent background that ignores
 * outside taps, cancellation and the back key. onLayoutCallBack sizes its window, first in the
 * constructor and again whenever setContentView(View) is called: the width is the screen's short
 * side minus 40 dp and the height is half its long side. Subclasses also get helpers for one
 * tracked progress dialog, colored rounded-corner drawables, dp-to-pixel conversion and view
 * lookup by resource name.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velvaro.sys.sdk.utils.LoadingDialogUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

public class SCCBaseDialog extends Dialog{
    protected Context mContext ;
    /**
     * Holds at most one progress dialog; each buildProgressDialog variant first dismisses the old
     * one if it is showing.
     */
    protected Dialog mProgressDialog ;
    private float scale;
    /**
     * Becomes true once dip2px has cached the display density in scale.
     */
    private boolean isscale = false;
    public SCCBaseDialog(Context context){
        super(context);
        init(context);
    }

    public SCCBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The mask includes FLAG_ALT_FOCUSABLE_IM but the value sets only FLAG_FULLSCREEN, so this
        // call clears that IME flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //触摸取消不做任何响应
        setCanceledOnTouchOutside(false);
        // Sizing the window here means dialogs that use the setContentView overloads not
        // overridden below still get the same size.
        onLayoutCallBack();

        setCancelable(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first back key event (repeat count 0) is consumed; returning true stops
                // the dialog's default back handling, while repeated events return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    return true;
                } else return false;
            }
        });
    }

    /**
     * Adopts a dialog built by the caller as the tracked one without showing it.
     */
    public Dialog buildProgressDialog(Dialog dialog){
        dismissProgressDialog();
        mProgressDialog = dialog ;
        return dialog ;
    }

    public ProgressDialog buildProgressDialog(){
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext,"请稍后…",true);
        // The cast assumes LoadingDialogUtils returns a ProgressDialog.
        return (ProgressDialog) mProgressDialog ;
    }


    public ProgressDialog buildProgressDialog(String msg){
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext,msg,true);
        return (ProgressDialog) mProgressDialog ;
    }


    public ProgressDialog buildProgressDialog(boolean cancelable){
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext,cancelable);
        return (ProgressDialog) mProgressDialog ;
    }

    /**
     * 获取一个 圆角矩形或椭圆着色
     */
    protected ShapeDrawable circular(boolean oval ,String color){
        // 外圆角半径，依次为左上、右上、右下、左下角的 x,y 轴半径
        float[] outside;
        // Each pair in the array is the x and y radius of one corner, in pixels rather than dp, so
        // the same radius looks smaller on denser screens.
        if(oval){
            //椭圆形
            outside = new float[]{100,100,100,100,100,100,100,100} ;
        }else{
            //圆角
            outside = new float[]{10,10,10,10,10,10,10,10} ;
        }
        // 内矩形的边距
        RectF rectF = new RectF(0, 0, 0, 0);
        // 内矩形的圆角半径
        float[] inside = new float[]{20,20,20,20,20,20,20,20} ;
        RoundRectShape roundRectShape = new RoundRectShape(
                outside,
                rectF,
                inside
        );
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one that has no leading '#' and is not a known color name.
        shapeDrawable.getPaint().setColor(Color.parseColor(color));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable ;
    }

    protected int dip2px(Context context,float f) {
        float scale;
        if(isscale){
            scale = this.scale;
        }else {
            // The first call's density is cached and reused on every later call, even when a
            // different context is passed.
            scale = context.getResources().getDisplayMetrics().density;
            this.scale=scale;
            isscale=true;
        }
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.0, returned as 28.
        return (int) ((f * scale) + 0.5F);
    }

    public void dismissProgressDialog(){
        // The reference is cleared only when the dialog was showing; a hidden one stays tracked
        // until the next build replaces it.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected ShapeDrawable getFilletDrawable(String color){
        return circular(false,color);
    }

    public <T extends View> T getView(String name){
        // The cast is unchecked: the caller's assignment fixes the type, and a mismatch fails
        // there with a ClassCastException.
        return (T)super.findViewById(ResourceUtils.getId(mContext,name));
    }

    public int[] onLayoutCallBack(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        int fixed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,mContext.getResources().getDisplayMetrics());
        Point point = UtilTools.getScreenSize(mContext);
        // Taking min and max makes the size independent of orientation: on a 1080 by 2340 screen
        // at density 2.75, fixed is 110, so the window is 970 wide and 1170 tall.
        int w = Math.min(point.x,point.y);
        int h = Math.max(point.x,point.y);
        lp.width = w - fixed;
        lp.height = h/2;
        dialogWindow.setAttributes(lp);
        // Returns the width and height just applied, so setContentView can give the content view
        // the same size.
        return new int[]{lp.width,lp.height};
    }


    /**
     * 设置content View
     */
    @Override
    public void setContentView(View view) {
        int[] wh = onLayoutCallBack();
        int width = wh[0];
        int height = wh[1];
        // The content view gets exactly the window's computed size instead of its own layout
        // parameters.
        super.setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

}
