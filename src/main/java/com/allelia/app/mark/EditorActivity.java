/*
 * Collects a server address and sets up ApiClient for the chosen version before moving on to
 * login. The "vertion_type" extra picks the prefilled text, and in handleUrl and requestProjects
 * it also picks how the address becomes ApiClient.prodUrl and devUrl. With the "isAuto" extra set,
 * the saved "content" address is loaded and sent straight to LoginActivity. Otherwise the button
 * and keyboard listeners, built with this activity, call handleUrl, and the project-list request
 * finishes in EditorLoginCallback.
 */
package com.allelia.app.mark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.TextView;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.EditTextUtils;
import com.allelia.app.mark.utils.PermissionUtils;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.ClearEditText;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

public class EditorActivity extends BaseActivity {

    ClearEditText urlEdit;
    private Button nextButton;
    private SharedPreferences preferences;
    private TextView backView;
    int versionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        PermissionUtils.request(PermissionUtils.PERMISSIONS, this);
        preferences = this.getSharedPreferences("usermark", Context.MODE_PRIVATE);
        urlEdit = findViewById(R.id.userEdt);
        nextButton = findViewById(R.id.nextBtn);
        backView=findViewById(R.id.tv_back);

        backView.setOnClickListener(new EditorCloseClickListener(this));
        Intent intent = getIntent();
        versionType = intent.getIntExtra("vertion_type", 0);
        // Type 0 means no mode was chosen, and the field stays empty.
        if (versionType != 0) {
            if (versionType == 3 || versionType == 2 || versionType == 4) {
                urlEdit.setText("http://");
                // Puts the cursor after the prefilled text so the user can keep typing.
                urlEdit.setSelection(urlEdit.getText().toString().trim().length());
            } else if (versionType == 1) {
                urlEdit.setText("http://www.marking-portal.example/");
                urlEdit.setSelection(urlEdit.getText().toString().trim().length());
            }
        }
        boolean isAuto = intent.getBooleanExtra("isAuto", false);
        if (isAuto) {
            // jumpToLogin writes this key, so the auto path reuses the last address that went
            // through it.
            String content = (String) SpUtils.get(this, "usermark", "content", "");
            if (content != null) {
                urlEdit.setText(content);
                jumpToLogin(content);
            }
        }
        nextButton.setOnClickListener(new ServerUrlClickListener(this));
        urlEdit.setOnEditorActionListener(new EditorEnterKeyListener(this));
    }


    /**
     * Type 0 shows a one-button dialog asking the user to set a mode first. Types 1–4 validate the
     * address and then request projects, and any other value does nothing. On an invalid address
     * the loading indicator is dismissed, because no request is sent.
     */
    void handleUrl(String content) {
        switch (versionType) {
            case 0:
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(this);
                builder.setMessage("请先设置评卷模式");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new EditorCancelClickListener(this));
                builder.create().show();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                if (isValidUrl(content)) {
                    requestProjects(normalizeUrl(content));
                } else {
                    ToastUtils.show(this, "请输入正确网址");
                    hideLoading();
                }
                break;
        }
    }

    // CJK unified ideographs
    boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    // Drops Chinese characters and turns full-width punctuation and backslashes into URL characters
    private String normalizeUrl(String input) {
        // Chinese characters become spaces first, and every space is removed at the end, so both
        // typed spaces and Chinese text disappear.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            if (isChineseChar(chars[i])) {
                chars[i] = ' ';
            }
        }
        input = new String(chars).replace("。", ".").replace("：", ":").replace("\\", "/").replace(" ", "");
        return input;
    }

    private boolean isValidUrl(String input) {
        // Validation runs on the normalized form, the same string that handleUrl passes to
        // requestProjects.
        String url = normalizeUrl(input);
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private void jumpToLogin(String content) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Sends the field's text. On the auto path it equals content, because setText(content) ran
        // just before.
        intent.putExtra("list1", EditTextUtils.getText(urlEdit));
        intent.putExtra("isAuto", true);
        intent.putExtra("vertion_type", versionType);
        // Saved so that a later start through FirstActivity can take the auto path straight to
        // login.
        SpUtils.put(this, "usermark", "content", content);
        startActivity(intent);
        // Removes this screen from the back stack, so Back on the login screen does not return
        // here.
        finish();
    }

    private void requestProjects(String content) {
        String url = "projectList";
        switch (versionType) {
            case 1:
                ApiClient.prodUrl = content;
                if (content.endsWith(".html")) {
                    ApiClient.prodUrl = content.substring(0, content.lastIndexOf('/') + 1);
                } else if (!content.endsWith("/")) {
                    ApiClient.prodUrl = content + "/";
                }
                // The reset is wrapped because an IllegalArgumentException from clearInstance is
                // reported as a malformed address. Returning early sends no request.
                try {
                    ApiClient.getInstance().clearInstance();
                    url = "";
                } catch (IllegalArgumentException e) {
                    ToastUtils.show(this, "输入网址不合法");
                    return;
                } catch (Exception e) {
                    ToastUtils.show(this, "请检查网址是否输入正确");
                    return;
                }
                break;
            case 2:
            case 3:
            case 4:
                ApiClient.prodUrl = content + "/MarkService/";
                ApiClient.devUrl = content;
                try {
                    ApiClient.getInstance().clearInstance();
                    ApiClient.getInstance().clearMarkService();
                    url = "projectList";
                } catch (IllegalArgumentException e) {
                    ToastUtils.show(this, "输入网址不合法");
                    return;
                } catch (Exception e) {
                    ToastUtils.show(this, "请检查网址是否输入正确");
                    return;
                }
                break;
        }

        // getInstance is called again after the reset, so the request uses the client built from
        // the new base URL. The callback gets the normalized address.
        ApiClient.getInstance().getApi().getByUrl(url).enqueue(new EditorLoginCallback(this, content));
    }
}
