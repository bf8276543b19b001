// Part of the Eldero SDK stand-in: a plain login screen. Signing in keeps the user for the SDK;
// back leaves without a user.
package com.eldero.android.weexlib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class LoginActivity extends Activity {

    public EditText loginname;
    public EditText name;
    public EditText mobile;
    public EditText email;
    public Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        loginname = field(form, "账号");
        name = field(form, "姓名");
        mobile = field(form, "手机号");
        email = field(form, "邮箱");
        login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> {
            if (TextUtils.isEmpty(loginname.getText())) {
                Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                ElderoWeex.signIn(loginname.getText().toString(), name.getText().toString(),
                        mobile.getText().toString(), email.getText().toString());
                finish();
            } catch (Exception e) {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
        form.addView(login);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        form.addView(field);
        return field;
    }
}
