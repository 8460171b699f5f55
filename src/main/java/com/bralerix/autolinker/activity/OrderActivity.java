/*
 * Offers three membership plans in a list and a horizontal strip of benefit icons, then starts a
 * payment. Tapping pay maps the selected row to a fee, posts it to a payment host, and hands the
 * returned fields to the IWXAPI as a PayReq. The selected row index in type is shared by the
 * list's click listener, the fee choice and the value saved to preferences. The HTTP reply arrives
 * on OkHttp's callback thread. The analytics event is sent right after the call is enqueued,
 * before any reply.
 */
package com.bralerix.autolinker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.adapter.VipAdapter;
import com.bralerix.autolinker.adapter.VipHorAdapter;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.bean.VipHorInfo;
import com.bralerix.autolinker.bean.VipInfo;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.StatusBarCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvPay;
    private TextView tvPayRule;
    private ListView lvVip;
    private VipAdapter mAdapter;
    private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    private static final String ruleUrl = "file:///android_asset/vip.html";

    private IWXAPI wxapi;

    private RecyclerView rvVip;

    /**
     * Index of the selected plan row. It starts at 1, the yearly row, which matches prise's
     * initial 4990.
     */
    private int type = 1;
    /**
     * Fee sent as totalFee; it is recomputed from type on every pay tap.
     */
    private String prise = "4990";

    @Override
    protected int initLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);

        tvPay = findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvPayRule = findViewById(R.id.tv_vip_rule);
        tvPayRule.setOnClickListener(this);

        lvVip = findViewById(R.id.lv_vip);
        List<VipInfo> vipInfos = new ArrayList<>();
        vipInfos.add(new VipInfo("月会员", "¥ 9.9", 1));
        vipInfos.add(new VipInfo("年会员", "¥ 49.9", 2));
        vipInfos.add(new VipInfo("永久会员", "¥ 99.9", 3));
        mAdapter = new VipAdapter(mContext, vipInfos);
        lvVip.setAdapter(mAdapter);
        lvVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is 0-based, so the monthly row gives type 0; setIsSelected receives the
                // same index.
                mAdapter.setIsSelected(position);
                type = position;
            }
        });

        rvVip = findViewById(R.id.rv_vip);
        rvVip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<VipHorInfo> vipHorInfoList = new ArrayList<>();
        vipHorInfoList.add(new VipHorInfo(R.mipmap.icon_v7, "无限使用"));
        vipHorInfoList.add(new VipHorInfo(R.mipmap.icon_v1, "去除广告"));
        vipHorInfoList.add(new VipHorInfo(R.mipmap.icon_v2, "极速点击"));
        vipHorInfoList.add(new VipHorInfo(R.mipmap.icon_v3, "极速滑动"));
        vipHorInfoList.add(new VipHorInfo(R.mipmap.icon_v5, "VIP标识"));
        vipHorInfoList.add(new VipHorInfo(R.mipmap.icon_v4, "一键设置"));

        VipHorAdapter vipHorAdapter = new VipHorAdapter(mContext, vipHorInfoList);
        rvVip.setAdapter(vipHorAdapter);

        // Created once here and reused by the pay callback's sendReq.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            // Example: tapping the third row sets type 2, which falls to the else branch and sends
            // totalFee 9990. Any value other than 0 or 1 also gets 9990.
            if (type == 0) {
                prise = "990";
            } else if (type == 1) {
                prise = "4990";
            } else {
                prise = "9990";
            }
            final FormBody requestBody = new FormBody.Builder()
                    .add("appId","YOUR_WECHAT_APP_ID")
                    .add("userId","example_user")
                    .add("totalFee",prise)
                    .build();
            // The host comes from the autolinker.pay.host system property when it is set,
            // otherwise from the default; the apppay path is appended to it.
            Request request = new Request.Builder()

                    .url(System.getProperty("autolinker.pay.host", "http://203.0.113.10:8080") + "/v1/weixin/apppay.json")
                    .post(requestBody)
                    .build();

            // enqueue runs the call asynchronously, so onClick returns at once. The callbacks run
            // on OkHttp's thread, not the UI thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are only logged, with no toast or retry.
                    Log.e("PayLog","IOException = "+e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    Log.e("PayLog","onResponse = "+response.toString());
                    // Saves the chosen type under click_data/save_data for any HTTP response,
                    // before isSuccessful is checked.
                    PreferenceHelper.put(mContext,"click_data","save_data",type);
                    if(response.isSuccessful()){
                        try {
                            // body().string() reads and consumes the body, so it can be read only
                            // once.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("PayLog",jsonObject.toString());
                            // getString throws JSONException if any of these eight keys is
                            // missing, and the catch then skips sendReq.
                            String appId = jsonObject.getString("appid");
                            String partnerId = jsonObject.getString("partnerid");
                            String prepayId= jsonObject.getString("prepayid");
                            String packageValue= jsonObject.getString("package");
                            String nonceStr= jsonObject.getString("noncestr");
                            String timeStamp= jsonObject.getString("timestamp");
                            String extData= jsonObject.getString("extdata");
                            String sign= jsonObject.getString("sign");

                            PayReq request = new PayReq();
                            request.appId=appId;
                            request.partnerId=partnerId;
                            request.prepayId=prepayId;
                            request.packageValue=packageValue;
                            request.nonceStr=nonceStr;
                            request.timeStamp=timeStamp;
                            request.extData=extData;
                            request.sign=sign;
                            // The boolean returned by sendReq is only logged here.
                            boolean result = wxapi.sendReq(request);
                            Log.e("PayLog","result = "+result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Recorded with the fee just chosen, whether or not the payment call later succeeds.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("prise", prise);
            MobclickAgent.onEventObject(this, "click_pay", map);
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_vip_rule) {
            // Opens the local vip.html asset in WebViewActivity, passing type 1 and a title extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type",1);
            intent.putExtra("url",ruleUrl);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        }
    }

}
