/*
 * Builds the settings for two one-key phone login screens. Each method creates its extra views in
 * code, places them with RelativeLayout rules and dp margins converted by DisplayUtils, and hands
 * them with click callbacks to chained calls on an a_2 instance, whose a() result is returned.
 * buildAuthPage adds a link to other login methods, an optional experience-account badge and
 * agreement links; buildPrivacyAuthPage adds a link and a red image along the bottom.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.user.aboutuser.ExperienceLoginUtil;
import com.example.kingnew.user.aboutuser.UserLoginActivity;

public class LoginViewFactory {

    public static com.chuanglan.shanyan_sdk.f.c_2 buildAuthPage(final Context context, boolean hideExperienceLogin){
//      创建悬浮布局
        TextView otherLoginView = new TextView(context);
        otherLoginView.setText("其他方式登录");
        otherLoginView.setTextColor(0xFF3A404C);
        otherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        final RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins count from the parent's top: the link sits 320dp down and the experience badge
        // 436dp down, both centered horizontally.
        otherLoginParams.setMargins(0, DisplayUtils.dp2px(context, 320), 0, 0);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setLayoutParams(otherLoginParams);
        otherLoginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView experienceLoginLayout = new TextView(context);
        experienceLoginLayout.setText("体验账号 >>>");
        experienceLoginLayout.setTextColor(0xff666666);
        experienceLoginLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        experienceLoginLayout.setBackgroundResource(R.drawable.bg_gray_com);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtils.dp2px(context, 436), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        experienceLoginLayout.setLayoutParams(lp);
        experienceLoginLayout.setPadding(
                DisplayUtils.dp2px(context, 16),
                DisplayUtils.dp2px(context, 4),
                DisplayUtils.dp2px(context, 14),
                DisplayUtils.dp2px(context, 6)
        );
        Drawable logoIconD = context.getResources().getDrawable(R.drawable.ic_touxiang2);
        com.chuanglan.shanyan_sdk.f.c_2.a_2 authPageConfig = new com.chuanglan.shanyan_sdk.f.c_2.a_2();
        authPageConfig
                .j(true)
                .c(logoIconD).f(88).l(88).p(56).k(false)
                .r(0xFF333333)
                .t(210).v(20).n(true)
                .d("本机号码一键登录").D(44)
                .A(context.getResources().getColor(R.color.color_white))
                .d(AppCompatResources.getDrawable(context, R.drawable.common_red_btn_bg))
                .y(260)
                .a(otherLoginView,false,false,new com.chuanglan.shanyan_sdk.e.i(){
                    @Override
                    public void a(Context context, View view) {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        intent.putExtra("isFromOneKeyLogin",true);
                        // The activity starts from the callback's Context, which may not be an
                        // Activity, so NEW_TASK is required; CLEAR_TASK also drops the task's
                        // existing activities so the password login screen starts on its own.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        com.chuanglan.shanyan_sdk.a_2.a().c();
                    }
                });
        // When hideExperienceLogin is true the badge is built but never attached, so it does not
        // appear.
        if(!hideExperienceLogin)
            authPageConfig.a(experienceLoginLayout,false,false,new com.chuanglan.shanyan_sdk.e.i(){
                @Override
                public void a(Context context1, View view) {
                    // ClickGuard.isFastClick filters quick repeat taps so one tap starts one
                    // experience login; the outer context is used, not the callback's context1.
                    if (!ClickGuard.isFastClick())
                        ExperienceLoginUtil.login(context);
                }
            });
        authPageConfig
                .Q(0xff999999).O(12).K(82).r(false).q(false)
                .E(12).G(32).H(10).u(true)
                .a("用户协议", context.getString(R.string.url_usercontract_store)).c(0xFF666666, 0xFF0085D0)
                .b("隐私政策", context.getString(R.string.url_privacy_dian)).c(0xFF666666, 0xFF0085D0)
                .e(context.getResources().getDrawable(R.drawable.ic_radio_nor_sy)).f(context.getResources().getDrawable(R.drawable.ic_radio_sel_sy))
                .a(22, 22).a(10, 10, 10,10)
                .a("已阅读并同意","和","、","、","并授权示例商家获取本机号码");
        return authPageConfig.a();
    }

    public static com.chuanglan.shanyan_sdk.f.c_2 buildPrivacyAuthPage(final Context context){
        final Drawable loginBtnBgDrawable = context.getResources().getDrawable(R.drawable.login_red_btn_bg);
        Drawable logoIconD = context.getResources().getDrawable(R.drawable.ic_touxiang2);
        //===自定义悬浮布局
        final TextView otherLoginView = new TextView(context);
        otherLoginView.setText("其他方式登录");
        otherLoginView.setTextColor(Color.parseColor("#018589"));
        otherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The link sits 350dp below the top and is centered; mRedIv spans the full width, is 100dp
        // high, is pinned to the parent's bottom and is stretched with FIT_XY to fill that box.
        params.setMargins(0,DisplayUtils.dp2px(context,350), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setLayoutParams(params);

        ImageView mRedIv = new ImageView(context);
        mRedIv.setImageResource(R.drawable.login_red_btn_bg);
        mRedIv.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 100));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRedIv.setLayoutParams(params1);
        com.chuanglan.shanyan_sdk.f.c_2.a_2 authPageConfig = new com.chuanglan.shanyan_sdk.f.c_2.a_2();
        authPageConfig
                .a("")
                .c(logoIconD).t(150).v(20).I(190).y(250)
                .d(loginBtnBgDrawable)
                .a(otherLoginView, true, false, new com.chuanglan.shanyan_sdk.e.i() {
                    @Override
                    public void a(Context context1, View v) {
                    }
                })
                .r(true).q(true)
                .G(120).c(Color.parseColor("#292929"),Color.parseColor("#018589"))
                .a("用户隐私协议","https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                .a("同意","和","","","并授权获取本机号码")
                .a(mRedIv,false,false,null);
        return authPageConfig.a();
    }

}
