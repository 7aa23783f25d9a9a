/*
 * Lets the user pick one of four versions and forwards to the next screen. If a non-zero
 * "vertion_type" is already saved, onCreate skips the choice and opens the next screen with
 * "isAuto" true. A click records the choice in the static selectedType and opens EditorActivity
 * with "isAuto" false. TYPE_YUNWUYUE instead saves its type and a fixed portal address, then opens
 * LoginYWYActivity. The activity also requests permissions at start and, on a denial, shows a
 * dialog and may ask again.
 */
package com.allelia.app.mark;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.allelia.app.mark.utils.PermissionUtils;
import com.allelia.app.mark.utils.SpUtils;

public class FirstActivity extends BaseActivity implements View.OnClickListener {

    private TextView yunpingtaiView, daxuebanView, xinepingView, yunwuyueView;
    /**
     * Public and static, so the last choice is visible to other classes and outlives this
     * activity. The TYPE_ values are non-final ints that index the four versions.
     */
    public static int selectedType = 0;
    public static int TYPE_NONE = 0;
    public static int TYPE_YUNWUYUE = 1;
    public static int TYPE_DAXUEBAN = 2;
    public static int TYPE_XINEPING = 3;
    public static int TYPE_YUNPINGTAI = 4;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 110 with a non-empty result is handled, and only the first
        // permission's outcome is examined.
        if (requestCode == 110 && grantResults.length > 0) {
            System.out.println("申请权限返回");
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("授权了，可以使用了");
            } else {
                System.out.println("用户拒绝了");
                new AlertDialog.Builder(this)
                        .setMessage("请授予应用联网权限，否则应用将无法正常启动")
                        .setPositiveButton("确定", new FirstDismissClickListener(this))
                        .show();
                // Asked again only while the platform may still ask; a denial for good ends here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    PermissionUtils.request(PermissionUtils.PERMISSIONS, this);
                }
            }
        }
        // Called on every path so the base classes still get the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        PermissionUtils.request(PermissionUtils.PERMISSIONS, this);
        yunpingtaiView = findViewById(R.id.tv_yunpingtai);
        daxuebanView = findViewById(R.id.tv_daxueban);
        xinepingView = findViewById(R.id.tv_xineping);
        yunwuyueView = findViewById(R.id.tv_yunwuyue);

        yunpingtaiView.setOnClickListener(this);
        yunwuyueView.setOnClickListener(this);
        daxuebanView.setOnClickListener(this);
        xinepingView.setOnClickListener(this);

        // A previously chosen version skips this screen
        int version_type = (int) SpUtils.get(this, "usermark", "vertion_type", 0);
        // TYPE_YUNWUYUE has its own login screen; every other saved type goes through
        // EditorActivity, which reloads the saved address when isAuto is set. finish() drops this
        // screen so Back does not return to it.
        if (version_type != TYPE_NONE) {
            Intent intent;
            if (version_type == TYPE_YUNWUYUE) {
                intent = new Intent(this, LoginYWYActivity.class);
            } else {
                intent = new Intent(this, EditorActivity.class);
            }
            intent.putExtra("vertion_type", version_type);
            intent.putExtra("isAuto", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // EditorActivity is the default target, and only the TYPE_YUNWUYUE branch replaces it.
        Intent intent = new Intent(this, EditorActivity.class);
        switch (v.getId()) {
            case R.id.tv_yunpingtai:
                selectedType = TYPE_YUNPINGTAI;
                break;
            case R.id.tv_daxueban:
                selectedType = TYPE_DAXUEBAN;
                break;
            case R.id.tv_xineping:
                selectedType = TYPE_XINEPING;
                break;
            case R.id.tv_yunwuyue:
                selectedType = TYPE_YUNWUYUE;
                // Only this branch stores the type and address here; the other three choices are
                // not saved by this method.
                SpUtils.put(this, "usermark", "vertion_type", TYPE_YUNWUYUE);
                SpUtils.put(this, "usermark", "content", "http://www.marking-portal.example/");

                intent = new Intent(this, LoginYWYActivity.class);

                break;
        }
        intent.putExtra("vertion_type", selectedType);
        intent.putExtra("isAuto", false);
        // Unlike the auto path, this screen is not finished, so Back returns to the version
        // choice.
        startActivity(intent);

    }
}
