/*
 * Shows a three-page swipeable guide on the first launch, and otherwise goes straight to city
 * selection. onCreate reads UserSession's first-start flag, clears it, and connects the pager to
 * IndexPagerAdapter and to a listener that keeps the dot indicators in step with the selected
 * page. The listener also leaves for city selection when the user drags at the last page, and the
 * jump button leaves the same way. goToCitySelect is shared by all three ways out.
 */
package com.solvinia.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.view.SolviniaViewPager;
import com.solvinia.boji.park.location.ActSelectCity;
import com.solvinia.login.ui.guide.IndexTabOneFragment;
import com.solvinia.login.ui.guide.IndexTabThreeFragment;
import com.solvinia.login.ui.guide.IndexTabTwoFragment;

public class ActSolviniaIndex extends ActSolviniaFragmentBase {

    /**
     * Sets both the indicator array size and the adapter's page count, so the three indicator
     * lookups and the three getItem cases have to change along with it.
     */
    private static final int PAGE_COUNT = 3;
    private SolviniaViewPager viewPager;
    
  
	/**
	 * True only while the pager state is SCROLL_STATE_DRAGGING, so a settling or idle scroll that
	 * rests on the last page does not count as a swipe past it.
	 */
	private boolean isDragging = false;
    /**
     * Stops goToCitySelect from being started twice, because onPageScrolled keeps firing as long
     * as a drag continues on the last page.
     */
    private int wrapAroundCount = 0;

    private ImageView[] indicators;
    private ImageView jumpButton;

    private IndexPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserSession.getInstance().isFirstStart()){
            setContentView(R.layout.chat_act_index);
            // The flag is cleared at once, so the next launch skips the guide even if the user
            // leaves it without finishing.
            UserSession.getInstance().setFirstStart(false);
            viewPager = (SolviniaViewPager)findViewById(R.id.id_viewpager);
            viewPager.setScrollable(true);
            
            indicators = new ImageView[PAGE_COUNT];
            indicators[0] = (ImageView)findViewById(R.id.id_indicator_0);
            indicators[1] = (ImageView)findViewById(R.id.id_indicator_1);
            indicators[2] = (ImageView)findViewById(R.id.id_indicator_2);
            
            jumpButton = (ImageView)findViewById(R.id.jump);
			setupJumpButton();
            
			adapter = new IndexPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override public void onPageScrollStateChanged(int state) {
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						isDragging = true;
					} else {
						isDragging = false;
					}
				}
				@Override public void onPageSelected(int position) {
					for (int i = 0; i < indicators.length; i++) {
						indicators[i]
								.setImageResource(i == position ? R.drawable.ic_indicator_selected
										: R.drawable.ic_indicator_normal);
					}
				}
				@Override public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					// Matches only when the pager rests exactly on the last page (position 2 of 3)
					// with zero offset while a drag is under way, as happens when the user keeps
					// swiping past the end.
					if (position == indicators.length - 1 && positionOffset == 0
							&& positionOffsetPixels == 0 && isDragging && wrapAroundCount == 0) {
						wrapAroundCount++;
						goToCitySelect();
					}
				}
			});
        } else {
            // Not a first start, so the guide is skipped entirely.
            goToCitySelect();
        }
    }

    private void goToCitySelect(){
        UserSession.getInstance().setFirstStart(false);
        Intent intent = new Intent(ActSolviniaIndex.this, ActSelectCity.class);
        // CLEAR_TOP removes any activities above an existing ActSelectCity in the task, and
        // finish() takes the guide off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens registration on top of this activity without finishing it, so pressing back returns to
     * the guide.
     */
    public void openRegister() {
    	startActivity(new Intent(ActSolviniaIndex.this,
    			ActSolviniaPersonRegister.class));
    }
    
    private void setupJumpButton() {
		jumpButton.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
			    goToCitySelect();
			}
		});
	}
    
    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager, and calls
     * getItem only for a position that has none yet.
     */
    private class IndexPagerAdapter extends FragmentPagerAdapter {

        public IndexPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	// Any position outside 0 to 2 yields null, but getCount limits the pager to those
        	// three positions.
        	Fragment fragment = null;
            switch (position) {
            case 0:
				fragment = new IndexTabOneFragment();
				break;
			case 1:
				fragment = new IndexTabTwoFragment();
				break;
			case 2:
				fragment = new IndexTabThreeFragment();
				break;
			default:
				break;
			}
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

}
