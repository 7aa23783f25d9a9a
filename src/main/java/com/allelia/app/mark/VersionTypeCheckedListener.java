/*
 * Maps the settings screen's version radio buttons to the integer versionType held on
 * SettingActivity, which SettingLoginCallback later saves and forwards. Each change overwrites the
 * field immediately.
 */
package com.allelia.app.mark;

import android.widget.RadioGroup;

/**
 * The checked version button sets the settings screen's version: 云阅卷 1, 大学版 2, 心理评 3,
 * 云平台 4. It is saved only when the address is committed.
 */
class VersionTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    VersionTypeCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that is not among the four cases leaves versionType unchanged.
        switch (checkedId) {
            case R.id.rb_yunwuyue:
                this.activity.versionType = 1;
                break;
            case R.id.rb_daxueban:
                this.activity.versionType = 2;
                break;
            case R.id.rb_xineping:
                this.activity.versionType = 3;
                break;
            case R.id.rb_yunpingtai:
                this.activity.versionType = 4;
                break;
        }
    }
}
