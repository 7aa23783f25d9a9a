/*
 * Supplies the four main tabs to a ViewPager: marking papers, arbitration, exceptions and
 * re-evaluation, titled from pageTitles. Each fragment is made on first request and then kept in a
 * field, so later getItem calls for the same position return the same instance. A position outside
 * 0 to 3 yields null.
 */
package com.allelia.app.mark.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allelia.app.mark.fragment.ArbitrationFragment;
import com.allelia.app.mark.fragment.ExaminationPapersFragment;
import com.allelia.app.mark.fragment.ExceptionFragment;
import com.allelia.app.mark.fragment.ReevaluationFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Typed as Fragment, although getItem only ever stores an ExaminationPapersFragment in it.
     */
    private Fragment papersFragment;
    private ExceptionFragment exceptionFragment;
    private ArbitrationFragment arbitrationFragment;
    private ReevaluationFragment reevaluationFragment;
    /**
     * The page count comes from this array's length, so its order must match the cases in getItem.
     */
    private final String[] pageTitles = {"阅卷", "仲裁", "异常", "重评"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (this.papersFragment == null) {
                    this.papersFragment = new ExaminationPapersFragment();
                }
                fragment = this.papersFragment;
                break;
            case 1:
                if (this.arbitrationFragment == null) {
                    this.arbitrationFragment = new ArbitrationFragment();
                }
                fragment = this.arbitrationFragment;
                break;
            case 2:
                if (this.exceptionFragment == null) {
                    this.exceptionFragment = new ExceptionFragment();
                }
                fragment = this.exceptionFragment;
                break;
            case 3:
                if (this.reevaluationFragment == null){
                    this.reevaluationFragment = new ReevaluationFragment();
                }
                fragment = this.reevaluationFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the array throws ArrayIndexOutOfBoundsException, while
        // getItem returns null for it.
        return pageTitles[position];
    }
}
