/*
 * Shows notices in a window sized to part of the screen. onCreate parses the JSON string extra
 * "data" into a list of NoticeBean entries plus one VIP entry, then renders HTML with RichText
 * into one shared TextView. NoticeAdapter lists each notice's maxTitle. A row click calls back
 * into the activity to render that notice's content. The VIP button renders vipContent instead and
 * clears the list highlight through setmSelect. All three render paths handle the same two link
 * prefixes, and the window size depends on the orientation.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.bean.NoticeBean;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.TapGameUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCCNoticeActvity extends Activity {
    private Activity mContext;
    private LinearLayout scc_activity_notice_vip_LL;
    private LinearLayout scc_activity_notice_vip_action;
    private TextView scc_activity_notice_listView_tv;
    private ScrollView scc_activity_notice_listView_tv_sc;
    private View scc_activity_notice_vip_view;
    private LinearLayout scc_activity_notice_vip_copy;
    private ImageView scc_activity_notice_close;
    private ListView scc_activity_notice_listview;
    private List<NoticeBean> dataNotice = new ArrayList<NoticeBean>();
    private NoticeAdapter noticeAdapter;
    /**
     * Read from the JSON. 0, which is also the value when the key is missing, hides the VIP row at
     * the end of onCreate.
     */
    private int vipAd = 0;
    /**
     * HTML shown when the VIP button is tapped. It stays empty if vipAdlList is missing or empty,
     * because the thrown JSONException skips the rest of the parse.
     */
    private String vipContent = "";
    /**
     * The serviceQQ value that the copy button puts on the clipboard; it is empty unless the VIP
     * entry parses.
     */
    private String vipQQ = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the host activity's current orientation so this window matches it. Any
        // orientation other than landscape or portrait leaves the request unchanged.
        if(ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String dataString = this.getIntent().getStringExtra("data");
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            vipAd = jsonObject.optInt("vipAd", 0);
            // A missing generalList adds no notices; the VIP entry below is still read.
            JSONArray generalList = jsonObject.optJSONArray("generalList");
            if (generalList != null && generalList.length() > 0) {
                for (int i = 0; i < generalList.length(); i++) {
                    JSONObject noticeO = generalList.getJSONObject(i);
                    NoticeBean noticeBean = new NoticeBean();
                    noticeBean.setMaxTitle(noticeO.optString("maxTitle", ""));
                    noticeBean.setSmallTile(noticeO.optString("smallTile", ""));
                    String content = noticeO.optString("content", "");
                    // A non-empty smallTile is put in front as a centered paragraph. For example,
                    // smallTile News and content <b>x</b> give <p style="text-align:
                    // center;">News</p><b>x</b>.
                    if (!noticeBean.getSmallTile().isEmpty()) {
                        noticeBean.setContent("<p style=\"text-align: center;\">" + noticeBean.getSmallTile() + "</p>" + content);
                    } else {
                        noticeBean.setContent(content);
                    }
                    dataNotice.add(noticeBean);
                }
            }
            // getJSONArray and getJSONObject(0) throw when vipAdlList is absent or empty. The
            // catch then leaves the VIP fields at their defaults, and notices already added stay
            // in dataNotice. Only the first VIP entry is read.
            JSONArray vipAdlList = jsonObject.getJSONArray("vipAdlList");
            JSONObject vipAdlO = vipAdlList.getJSONObject(0);
            String smallTile = vipAdlO.optString("smallTile", "");
            String content = vipAdlO.optString("content", "");
            if (!smallTile.isEmpty()) {
                vipContent = "<p style=\"text-align: center;\">" + smallTile + "</p>" + content;
            } else {
                vipContent = content;
            }
            vipQQ = vipAdlO.optString("serviceQQ", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mContext = this;
        setContentView(ResourceUtils.getLayoutId(SCCNoticeActvity.this, "scc_activity_notice"));

        // The RichText cache directory is set up before any RichText.from call below renders
        // content.
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        RichText.toRgba = true;

        scc_activity_notice_vip_LL = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_LL"));
        scc_activity_notice_vip_action = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_action"));
        // Selecting VIP shows the button in its clicked state and passes 10000 to setmSelect. No
        // row position matches that unless the list holds more than 10000 notices, so every row
        // redraws light.
        scc_activity_notice_vip_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scc_activity_notice_vip_action.setBackgroundResource(ResourceUtils.getMipmapId(mContext, "scc_vip_action_click"));
                noticeAdapter.setmSelect(10000);
                RichText.from(vipContent)
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.none)
                        .urlClick(new OnUrlClickListener() {
                            @Override
                            public boolean urlClicked(String url) {
                                Log.e("jjjj", url);
                                if (url.startsWith("code://")) {
                                    Log.d("SCCNoticeActivity", url.replaceFirst("code://", ""));
                                    return true;
                                } else if (url.startsWith("http://taptap://taptap.cn/app?tab_name=review&")) {
                                    String appId = url.substring(53, url.length());
                                    TapGameUtil.openReviewInTapTap(SCCNoticeActvity.this, appId);
                                    return true;
                                }
                                return false;
                            }
                        })
                        .into(scc_activity_notice_listView_tv);
            }
        });
        scc_activity_notice_vip_view = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_view"));
        scc_activity_notice_vip_copy = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_vip_copy"));
        scc_activity_notice_vip_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies serviceQQ with the label QQ; the string is empty if the VIP entry did not
                // parse.
                UtilTools.copy(mContext, vipQQ, "QQ");
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams windowLayout = window.getAttributes();
        // Integer division happens before scaling. A 1920x1080 landscape screen gives 1920/6=320,
        // 320*4.8=1536 wide and 1080/3=360, 360*2.6=936 high. Landscape also hides the VIP view
        // and moves the copy button in by a quarter of the window width, 384 px in this example.
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            windowLayout.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 6 * 4.8);
            windowLayout.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels / 3 * 2.6);
            scc_activity_notice_vip_view.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scc_activity_notice_vip_copy.getLayoutParams();
            params.leftMargin = windowLayout.width / 4;
            scc_activity_notice_vip_copy.setLayoutParams(params);
        }
        else {
            // Portrait example: a 1080x1920 screen gives 1080/3=360, 360*2.7=972 wide and
            // 1920/3=640, 640*2.1=1344 high.
            windowLayout.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 3 * 2.7);
            windowLayout.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels / 3 * 2.1);
        }
        windowLayout.gravity = Gravity.CENTER;
        // The changed width, height and gravity take effect only when the parameters are written
        // back here.
        window.setAttributes(windowLayout);

        scc_activity_notice_close = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_close"));
        scc_activity_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scc_activity_notice_listView_tv_sc = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_listView_tv_sc"));
        scc_activity_notice_listView_tv = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_listView_tv"));
        // The first notice is rendered at start to match the adapter's default mSelect of 0, which
        // highlights row 0. With no notices, the text view is left as the layout set it.
        if (dataNotice.size() > 0) {
            RichText.from(dataNotice.get(0).getContent())
                    .autoFix(false)
                    .scaleType(ImageHolder.ScaleType.none)
                    .urlClick(new OnUrlClickListener() {
                        @Override
                        public boolean urlClicked(String url) {
                            Log.e("jjjj", url);
                            if (url.startsWith("code://")) {
                                Log.d("SCCNoticeActivity", url.replaceFirst("code://", ""));
                                return true;
                            } else if (url.startsWith("http://taptap://taptap.cn/app?tab_name=review&")) {
                                String appId = url.substring(53, url.length());
                                TapGameUtil.openReviewInTapTap(SCCNoticeActvity.this, appId);
                                return true;
                            }
                            return false;
                        }
                    })
                    .into(scc_activity_notice_listView_tv);
        }

        scc_activity_notice_listview = findViewById(ResourceUtils.getId(mContext, "scc_activity_notice_listview"));
        noticeAdapter = new NoticeAdapter(mContext, ResourceUtils.getLayoutId(mContext, "scc_activity_notice_item"), dataNotice, new NoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(int position, final String itemContent) {
                // A row click sets the VIP button back to its normal image and renders the row's
                // content. It then scrolls the text to the top, so a new notice does not open at
                // the scroll position of the previous one.
                scc_activity_notice_vip_action.setBackgroundResource(ResourceUtils.getMipmapId(mContext, "scc_vip_action"));
                RichText.from(itemContent)
                        .autoFix(false)
                        .scaleType(ImageHolder.ScaleType.none)
                        .urlClick(new OnUrlClickListener() {
                            @Override
                            public boolean urlClicked(String url) {
                                Log.e("jjjj", url);
                                if (url.startsWith("code://")) {
                                    Log.d("SCCNoticeActivity", url.replaceFirst("code://", ""));
                                    return true;
                                } else if (url.startsWith("http://taptap://taptap.cn/app?tab_name=review&")) {
                                    String appId = url.substring(53, url.length());
                                    TapGameUtil.openReviewInTapTap(SCCNoticeActvity.this, appId);
                                    return true;
                                }
                                return false;
                            }
                        })
                        .into(scc_activity_notice_listView_tv);
                scc_activity_notice_listView_tv_sc.scrollTo(0,0);
            }
        });
        scc_activity_notice_listview.setAdapter(noticeAdapter);

        // Any nonzero vipAd keeps the VIP row visible.
        if (vipAd == 0) {
            scc_activity_notice_vip_LL.setVisibility(View.GONE);
        }
    }

    /**
     * Logs each URL and returns true, which tells the WebView the load is handled, so it does not
     * navigate.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("jjjj", url);
            return true;
        }
    }

    /**
     * mSelect is the highlighted position and is shared by getView, the row click handler and
     * setmSelect. The NoticeClickListener passes the clicked row's content up to the activity.
     */
    private static class NoticeAdapter extends ArrayAdapter<NoticeBean> {
        private int resourceId;
        private Context mcontext;
        private NoticeClickListener listener;
        int mSelect = 0;

        interface NoticeClickListener {
            void onItemClick(int position, String itemContent);
        }

        public NoticeAdapter(Context context, int textViewResourceId, List<NoticeBean> objects, NoticeClickListener listener) {
            super(context, textViewResourceId, objects);
            mcontext = context;
            resourceId = textViewResourceId;
            this.listener = listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NoticeBean noticeBean = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Rows are recycled. A view is inflated only when convertView is null, and its
            // ViewHolder is kept as the tag so later binds skip the id lookups.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.scc_activity_notice_item_LL = view.findViewById(ResourceUtils.getId(mcontext, "scc_activity_notice_item_LL"));
                viewHolder.scc_activity_notice_item_tv = view.findViewById(ResourceUtils.getId(mcontext, "scc_activity_notice_item_tv"));
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.scc_activity_notice_item_tv.setText(noticeBean.getMaxTitle());
            // The listener is set again on every bind because a recycled view may now show a
            // different position and noticeBean.
            viewHolder.scc_activity_notice_item_LL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mSelect is updated before the callback, then notifyDataSetChanged redraws
                    // every row, so only the clicked row turns dark blue.
                    mSelect = position;
                    if (listener != null) {
                        listener.onItemClick(position, noticeBean.getContent());
                    }
                    notifyDataSetChanged();
                }
            });
            if (mSelect == position) {
                viewHolder.scc_activity_notice_item_LL.setBackgroundResource(ResourceUtils.getDrawableId(mcontext, "sc_button_dark_blue"));
            } else {
                viewHolder.scc_activity_notice_item_LL.setBackgroundResource(ResourceUtils.getDrawableId(mcontext, "sc_button_light_blue"));
            }

            return view;
        }

        /**
         * Sets the highlighted position and redraws the rows; a value that matches no row leaves
         * every row light.
         */
        public void setmSelect(int select) {
            this.mSelect = select;
            notifyDataSetChanged();
        }

        class ViewHolder {
            LinearLayout scc_activity_notice_item_LL;
            TextView scc_activity_notice_item_tv;
        }
    }
}
