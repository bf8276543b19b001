// Part of the Eldero SDK stand-in: shows the signed-in user.
package com.eldero.android.weexlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.eldero.android.utils.Constant;
import com.eldero.android.utils.CryptoUtils;

import org.json.JSONObject;

public class UserInfoActivity extends Activity {

    public TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户信息");
        info = new TextView(this);
        JSONObject user = ElderoWeex.signedInUser();
        try {
            JSONObject data = new JSONObject(CryptoUtils.decrypt(Constant.APPWORD, user.getString("data")));
            info.setText("账号：" + data.optString("loginname") + "\n姓名：" + data.optString("name")
                    + "\n手机号：" + data.optString("mobile") + "\n邮箱：" + data.optString("email"));
        } catch (Exception e) {
            info.setText("未登录");
        }
        setContentView(info);
    }
}
