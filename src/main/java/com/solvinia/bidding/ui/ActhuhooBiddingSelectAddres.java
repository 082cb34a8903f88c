/*
 * Runs a three-level region picker that stacks province, city and area AddressSelectFragment
 * instances in one container, each under its own tag. It hides the others before showing one.
 * showTab moves to a level and passes the chosen region and its parent to that level's fragment,
 * while onBackPressed steps back one level and finishes the activity from the province level.
 * currentTab is the state these methods share, and it is saved and restored so that a recreated
 * activity reopens the city or area level.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 *选择地址Activity
 */
public class ActhuhooBiddingSelectAddres extends ActSolviniaFragmentBase implements OnClickListener{
    
    private FragmentManager fragmentManager;
    /**
     * Level numbers stored in currentTab and passed both to showTab and to each fragment's
     * constructor.
     */
    public  static final int TAB_PROVINCE=1;
    public  static final int TAB_CITY=2;
    public  static final int TAB_AREA=3;
    
    private AddressSelectFragment provinceFragment;
    private AddressSelectFragment cityFragment;
    private AddressSelectFragment areaFragment;
    
    /**
     * The tags let onCreate find fragments that the manager restored after recreation, so they are
     * reused and no duplicates are added.
     */
    private String    provinceTag="province";
    private String    cityTag="city";
    private String    areaTag="area";
    
    /**
     * -1 means no level is shown yet, so the first showTab call never hits the same-tab early
     * return.
     */
    private int       currentTab=-1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bidding_act_select_address_main);
        findViewById(R.id.id_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText("选择地区");
        
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // After recreation these lookups return the restored fragments, so showTab shows them
        // instead of adding second copies; on a fresh start all three are null.
        provinceFragment=(AddressSelectFragment)fragmentManager.findFragmentByTag(provinceTag);
        cityFragment  =  (AddressSelectFragment)fragmentManager.findFragmentByTag(cityTag);
        areaFragment  =  (AddressSelectFragment)fragmentManager.findFragmentByTag(areaTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // The province level opens first. A saved city or area level is reapplied later by
        // onRestoreInstanceState, which runs after onCreate.
        showTab(TAB_PROVINCE, 0, null,0,null);
        
    }
    
    public void hideFragments(FragmentTransaction transaction) {
        if (provinceFragment != null) {
            transaction.hide(provinceFragment);
        }
        if (cityFragment != null) {
            transaction.hide(cityFragment);
        }
        if (areaFragment != null) {
            transaction.hide(areaFragment);
        }
    }
    

    





    /**
     * A call for the level already shown does nothing. A null or detached fragment is created,
     * given the selection with flag false and added, while an existing city or area fragment gets
     * the selection with flag true and is shown. An existing province fragment is shown unchanged.
     * Example: from TAB_PROVINCE, showTab(TAB_CITY, id, name, pid, pname) hides the province
     * fragment and then adds or refreshes the city one.
     */
    public void showTab(int index ,int regionId,String regionName,int parentId,String parentName) {
        if (currentTab==index) {
            return ;
        }
        currentTab=index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (currentTab) {
        case TAB_PROVINCE:
            if (provinceFragment==null || provinceFragment.isDetached()) {
                provinceFragment=new AddressSelectFragment(TAB_PROVINCE);
                provinceFragment.updateSelection(regionId, regionName,parentId,parentName,false);
                transaction.add(R.id.id_framework, provinceFragment,provinceTag);
            }else {
                transaction.show(provinceFragment);
            }
            break;
        case TAB_CITY:
            if (cityFragment==null || cityFragment.isDetached()) {
                cityFragment=new AddressSelectFragment(TAB_CITY);
                cityFragment.updateSelection(regionId, regionName,parentId,parentName,false);
                transaction.add(R.id.id_framework, cityFragment,cityTag);
            }else {
                Logger.e("TW", "c:"+regionId+"   "+regionName);
                cityFragment.updateSelection(regionId, regionName,parentId,parentName,true);
                transaction.show(cityFragment);
            }
        
            break;
        case TAB_AREA:
            if (areaFragment==null || areaFragment.isDetached()) {
                areaFragment=new AddressSelectFragment(TAB_AREA);
                areaFragment.updateSelection(regionId, regionName,parentId,parentName,false);
                transaction.add(R.id.id_framework, areaFragment,areaTag);
            }else {
                areaFragment.updateSelection(regionId, regionName,parentId,parentName,true);
                transaction.show(areaFragment);
            }
            break;

        default:
            break;
        }
        
        // Allowing state loss stops a level switch from throwing when it runs after the state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * Back moves up one level, from area to city and from city to province. The province level, or
     * a missing fragment manager, finishes the activity. The fragment being shown again keeps the
     * selection it last had.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager !=null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            if (currentTab==TAB_PROVINCE) {
                finish();
            }else if (currentTab==TAB_CITY) {
                currentTab=TAB_PROVINCE;
                transaction.show(provinceFragment);
            }else if(currentTab==TAB_AREA){
                currentTab=TAB_CITY;
                transaction.show(cityFragment);
            }
            transaction.commitAllowingStateLoss();
        }
        else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The title bar's back view goes through onBackPressed, so it steps back a level like the
        // system back key.
        case R.id.id_back:
            onBackPressed();
            break;

        default:
            break;
        }
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the level number is saved, because the fragment manager saves and restores the
        // fragments themselves.
        outState.putInt("currentTabIndex", currentTab);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState !=null){
            int savedTab=savedInstanceState.getInt("currentTabIndex");
            // Only the city and area levels are reapplied. A saved province level, or a missing
            // key (read as 0), leaves the province level from onCreate in place.
            AddressSelectFragment savedFragment=savedTab==TAB_CITY ? cityFragment : (savedTab==TAB_AREA ? areaFragment : null);
            if (savedFragment!=null && fragmentManager!=null) {
                currentTab=savedTab;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                transaction.show(savedFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }
    
}
