/*
 * Hosts a ViewPager2 of six pro-upgrade pages, added in a fixed order with the purchase page last.
 * onSeePlans jumps straight to the last index, so it depends on UnlockProPurchaseFragment staying
 * the final page added. The pager and its adapter are set up only when the layout contains
 * view_pager.
 */
package com.veltaria;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

public class UnlockProActivity extends BaseActivity {

    public ViewPager2 viewPager;
    /**
     * Holds the pages in the order they are added; onSeePlans reads its count.
     */
    public FragmentTabAdapter pagerAdapter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unlock_pro);

        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = findViewById(R.id.view_pager);
        if(viewPager != null) {
            // The adapter is bound to this activity, and its pages appear in the order addFragment
            // is called.
            pagerAdapter = new FragmentTabAdapter(this);

            Fragment proSliderFragment = new ProPromoFragment();
            int title1 = R.string.tile_pro_slide;
            getString(title1);
            pagerAdapter.addFragment(proSliderFragment);

            proSliderFragment = new ProUpgradeFragment();
            title1 = R.string.uekey_pro_version_parameter;
            getString(title1);
            pagerAdapter.addFragment(proSliderFragment);

            proSliderFragment = new UnlockProPromoFragment();
            int uekey_purchase_again = R.string.uekey_pro_version_parameter;
            getString(uekey_purchase_again);
            pagerAdapter.addFragment(proSliderFragment);

            proSliderFragment = new UnlockProBannerFragment();
            uekey_purchase_again = R.string.uekey_pro_version_parameter;
            getString(uekey_purchase_again);
            pagerAdapter.addFragment(proSliderFragment);

            proSliderFragment = new UnlockProFragment();
            uekey_purchase_again = R.string.uekey_pro_version_parameter;
            getString(uekey_purchase_again);
            pagerAdapter.addFragment(proSliderFragment);

            proSliderFragment = new UnlockProPurchaseFragment();
            uekey_purchase_again = R.string.uekey_pro_version_parameter;
            getString(uekey_purchase_again);
            pagerAdapter.addFragment(proSliderFragment);

            // The adapter is attached only after all six pages are in it.
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public void onSeePlans(View view) {
        // getItemCount() - 1 is the last page index. With six pages that is index 5, the purchase
        // fragment.
        viewPager.setCurrentItem(pagerAdapter.getItemCount() - 1);
    }
}
