/*
 * Renders a grid of office apps from a list of OfficeAppInfo and routes each tap to the matching
 * screen or external app. The list constructor inflates the layout into this view and builds an
 * OfficeAppGridAdapter over that same list. Taps are ignored until setFragment supplies a fragment
 * with an attached activity and AppSession.corp is set. A tap clears the item's badge, then
 * matches the app name against fixed literals to open an in-app activity or the CRM app, or to
 * start an installed package, falling back to a download or a toast.
 */
package com.solvinia.boji.park.office.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dornelio.R;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.account.UserSession;
import com.solvinia.chat.store.AppBadgePreferences;
import com.solvinia.chat.ui.adapter.OfficeAppGridAdapter;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.oa.annoucement.activity.ActAnnList;
import com.solvinia.oa.approve.activity.ActSolviniaApproveMain;
import com.solvinia.oa.approve.bean.OfficeAppInfo;
import com.solvinia.oa.checkin.activity.ActPunchMain;
import com.solvinia.oa.diary.activity.AppDiary;
import com.solvinia.oa.joint.activity.AppJoint;
import com.solvinia.oa.pwp.activity.CalendarDayActivity;
import com.solvinia.oa.task.activity.TaskActivity;

import java.util.List;

public class AppInforGridLayout extends RelativeLayout{

    private LayoutInflater inflater;
    private ViewGroup container;
    private OfficeAppGridAdapter adapter;
    /**
     * This is the same list instance the adapter displays, and the click handler indexes it by
     * grid position, so it must stay in step with the adapter's data.
     */
    private List<OfficeAppInfo> appInfos;
    
    protected Context context;
    private Fragment fragment;
    private GridView gridView;
    
    /**
     * Used when inflated from XML. It inflates nothing and sets no list, so gridView, adapter and
     * the click listener stay unset.
     */
    public AppInforGridLayout(Context context, AttributeSet set) {
        super(context, set);
    }
    
    public AppInforGridLayout(Context context, List<OfficeAppInfo> appInfos) {
        super(context);
        this.inflater = LayoutInflater.from (context);
        // With this view as root, the inflater attaches the layout as a child and returns the
        // root, so container is this view.
        container = (ViewGroup) inflater.inflate (R.layout.app_infor_gv, this);
        this.appInfos = appInfos;
        initGridView();
    }
    
    private void initGridView() {
    		gridView = (GridView) container.findViewById(R.id.gridview_office);
    		adapter = new OfficeAppGridAdapter(getContext(), appInfos);
    		gridView.setAdapter(adapter);
    		
    		gridView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            
        @Override
        public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
            // Taps before setFragment, after the fragment loses its activity, or with no corp
            // selected return here, since every branch below needs the activity and the corp id.
            if (fragment == null||fragment==null||fragment.getActivity() == null||AppSession.corp==null) {
                return;
            }
            if (adapter != null) {
                adapter.clearBadge (position);
            }
            
        		String name =appInfos.get(position).getAppName();
        		// Stores a zero badge count under a key that joins corp id, worker id and app id
        		// with no separator: corp 12, worker 3 and app 45 give "12345".
        		AppBadgePreferences.getInstance(fragment.getActivity()).put("" + AppSession.corp.getCorpId()+ AppSession.workerId+String.valueOf(appInfos.get(position).getAppId()),"0");
        		// Three name literals all open the approval screen, passing the corp and worker
        		// ids as strings under "cid" and "wid".
        		if(name.equals("审批")||"审批Ⅱ".equals(name)||"审批Ⅲ".equals(name)) {
	        		Intent intent = new Intent(fragment.getActivity(), ActSolviniaApproveMain.class);
	        		intent.putExtra("cid", String.valueOf(AppSession.corp.getCorpId()));
	    	        intent.putExtra("wid", String.valueOf(AppSession.workerId));
	    	        fragment.getActivity().startActivity (intent);
			        fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
        		}else {
        			if("任务".equals(name)) {
        				fragment.getActivity ().startActivity (new Intent (fragment.getActivity (), TaskActivity.class));
        				fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
        				
        			}else if("协同".equals(name)) {
        				Intent intent = new Intent(fragment.getActivity(), AppJoint.class);
        				intent.putExtra("cid", String.valueOf(AppSession.corp.getCorpId()));
    	        intent.putExtra("wid", String.valueOf(AppSession.workerId));
    	        fragment.getActivity().startActivity (intent);
    			  fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
        			}else if("日志".equals(name)) {
        				Intent intent = new Intent(fragment.getActivity(), AppDiary.class);
        				intent.putExtra("cid", String.valueOf(AppSession.corp.getCorpId()));
    	        intent.putExtra("wid", String.valueOf(AppSession.workerId));
    	        fragment.getActivity().startActivity (intent);
    			    fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
        			}else if("公告".equals(name)) {
        				Intent intent = new Intent(fragment.getActivity(), ActAnnList.class);
        				intent.putExtra("cid", String.valueOf(AppSession.corp.getCorpId()));
    	        intent.putExtra("wid", String.valueOf(AppSession.workerId));
    	        fragment.getActivity().startActivity (intent);
    			    fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
        			}else if("日程".equals(name)) {
        				Intent intent = new Intent(fragment.getActivity(), CalendarDayActivity.class);
        				intent.putExtra("cid", String.valueOf(AppSession.corp.getCorpId()));
    	        intent.putExtra("wid", String.valueOf(AppSession.workerId));
    	        fragment.getActivity().startActivity (intent);
    			    fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);	
        			}else if("考勤".equals(name)) {
        				Intent intent = new Intent(fragment.getActivity(), ActPunchMain.class);
        				// Unlike the other screens, the punch screen gets the ids in their own
        				// types rather than as strings, so it must read them with matching typed
        				// getters.
        				intent.putExtra("cid", AppSession.corp.getCorpId());
    	        		intent.putExtra("wid", AppSession.workerId);
    	        		fragment.getActivity().startActivity (intent);
    			        fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
        			}else if("CRM".equals(name)) {
	        			// The CRM app receives the account credentials plus the corp and case ids
	        			// in a Bundle; the case id comes from the AppSession.appInfoMap entry for
	        			// this name.
	        			Bundle args = new Bundle();
	        			args.putString("account", UserSession.getInstance().getAccount());
	        			args.putString("password",  UserSession.getInstance().getPassword());
	        			if(AppSession.corp!=null) {
	        				args.putLong("key_corp_id", AppSession.corp.getCorpId());
	        				args.putLong("key_case_id", AppSession.appInfoMap.get(name).getAppCaseId());
	        			}
	        			adapter.launchApp(fragment.getActivity(), "com.solvinia.droid.crm",args,AppConfig.getHttpBaseUrl()+"/client/download/android/SolviniaCRM.apk");
	        			fragment.getActivity ().overridePendingTransition (R.anim.transition_in_from_right, R.anim.transition_out_to_left);
	        		} else {	    
	        			//包名
	        			String packageName = appInfos.get(position).getOpenId();
	        			// An empty openId means no external app is configured for the item, so a
	        			// toast is shown instead.
	        			if(!TextUtils.isEmpty(packageName)) {
	        				Log.d("ZLOVE", "packageName---"+packageName);
	        				// The package manager returns null when the package has no launchable
	        				// activity, for example when it is not installed.
	        				Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
	        				if (null != intent)
	    				    {
	        						  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        						  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        						  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        						  // Together with NEW_TASK, CLEAR_TASK clears any existing
	        						  // task of the target app before its launch activity starts,
	        						  // so it opens fresh rather than where it was left.
	        						  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        						  intent.putExtra("from_boji", true);//标识从本应用跳转
	        					  
	        						  fragment.getActivity().startActivity(intent);
	    				    }else {
	    				    		// With no launch intent, a download is offered when the item
	    				    		// has a URL; otherwise the toast is shown.
	    				    		if(!TextUtils.isEmpty(appInfos.get(position).getDownLoadUrl())) {
	    				    			adapter.downloadApp(fragment.getActivity(),appInfos.get(position).getAppName(),appInfos.get(position).getDownLoadUrl());
	    				    		}else {
	    				    			KeyboardUtils.showToast("该功能尚未开通", false);
	    				    		}
	    				    	}
	        			}else {
	        				KeyboardUtils.showToast("该功能尚未开通", false);
	        			}
		        		
	        		}
        			
        		}
	       
	      }
    		});
    }
    
    /**
     * Must be called after construction; until then every tap returns early.
     */
    public void setFragment(Fragment fg) {
    		this.fragment = fg;
    }
    
    /**
     * Redraws the grid from the shared list after callers change it; for a view built from XML it
     * does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged ();
        }
    }
}
