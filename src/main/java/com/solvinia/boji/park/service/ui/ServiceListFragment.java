/*
 * Shows the park's available services in a grid of square cells one third of the screen wide, and
 * routes taps. A service cell opens ActSolviniaParkApplyService with the item as protobuf bytes,
 * and the my-apply button opens the application list; both open the login screen instead when the
 * session has not passed login. setUpView creates the adapter with an empty list and calls
 * loadServices, whose handler parses the extension frame and hands the items to the adapter.
 * ServiceAdapter reuses cell views through a view holder.
 */
package com.solvinia.boji.park.service.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.service.request.ServiceRequests;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.util.image.ImageLoadListener2;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpServices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ServiceListFragment extends BaseFragment2 implements View.OnClickListener{

	private GridView gridView;
	private ServiceAdapter adapter;
	private View myApplyButton;
	
	public static ServiceListFragment newInstance() {
		return new ServiceListFragment();
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_service_list;
	}

	@Override
	protected void setUpView(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.park_services_container);
		myApplyButton = rootView.findViewById(R.id.my_apply);
		// Starts empty so the grid can be set before the items arrive.
		adapter = new ServiceAdapter(new ArrayList<PhpServices.Services.Item>(), getActivity());
		gridView.setAdapter(adapter);
		setBackButton(rootView.findViewById(R.id.id_back));
		myApplyButton.setOnClickListener(this);
		// Runs each time the view is set up, so a recreated view fetches the services again.
		loadServices();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_apply:
				if (!UserSession.getInstance().isLoginPass()) {
					openLogin();
				} else {
					startActivity(new Intent(getActivity(), ActSolviniaMyServiceApplyList.class));
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Public, so it can be called again to reload. The items from each response go to updateData.
	 */
	public void loadServices() {
		ServiceRequests.fetchServiceItems(new ServiceItemsResponseHandler());
	}
	
	private class ServiceItemsResponseHandler extends AsyncHttpResponseHandler {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// The base frame is parsed only for logging. The items come from parseExtensionFrame
			// on the same bytes.
			Phpframe.PBPHPFrame pbphpFrame = FrameHelper.parseFrame(arg2);
			if (pbphpFrame != null) {
				Logger.debug("ZLOVE", "frame.getDetail()--" + pbphpFrame.getDetail());
			} else {
				Logger.debug("ZLOVE", "frame is null");
			}
			PhpServices.PBFetchServiceItemsResp resp = FrameHelper.parseExtensionFrame(arg2, PhpServices.PBFetchServiceItemsResp.class);
			if (resp != null) {
				List<PhpServices.Services.Item> services = resp.getService().getItemsList();
				adapter.updateData(services);
			} else {
				Logger.debug("ZLOVE", "resp is null");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			// A failure only logs the body as text, and the grid keeps its content.
			if (arg2 != null) {
				Logger.error("HttpClient", new String(arg2));
			}
		}
	}
	
	private void openLogin() {
		startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
	}
	
	public class ServiceAdapter extends BaseListAdapter2<PhpServices.Services.Item> {
		
		private int screenWidth = 0;

		private AbsListView.LayoutParams itemLayoutParams;

		public ServiceAdapter(List<PhpServices.Services.Item> list, Context context) {
			super(list, context);
			// Computed once when the adapter is built. A 1080-pixel-wide screen gives 360×360
			// cells, and integer division turns 1000 into 333.
			screenWidth = ScreenUtil.getScreenWidth(getActivity());
			itemLayoutParams= new AbsListView.LayoutParams(screenWidth/3, screenWidth/3);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PhpServices.Services.Item item = getItem(position);
			ServiceViewHolder viewHolder = null;
			if (convertView == null) {
				// Inflated without a parent, so the cell size comes from itemLayoutParams rather
				// than the XML root. Setting it only on creation is enough because recycled views
				// keep it.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.park_view_services_item, null);
				viewHolder = new ServiceViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.service_name);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.service_icon);
				convertView.setTag(viewHolder);
				convertView.setLayoutParams(itemLayoutParams);
			} else {
				viewHolder = (ServiceViewHolder) convertView.getTag();
			}
			
			if (item != null) {
				if (!TextUtils.isEmpty(item.getServiceName())) {
					viewHolder.nameView.setText(item.getServiceName());
				} else {
					// Clearing the text stops a recycled cell from showing the previous item's
					// name.
					viewHolder.nameView.setText("");
				}
				
				if (!TextUtils.isEmpty(item.getIconUrl())) {
					viewHolder.iconView.setVisibility(View.VISIBLE);
					ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(item.getIconUrl() + "?theme=MOBILE", viewHolder.iconView,
							ImageOptionsManager.getInstance().getServiceOptions(),
							new ImageLoadListener2());
				} else {
					// With no icon address the icon is hidden, and the loader is still called on
					// this view with an empty address.
					viewHolder.iconView.setVisibility(View.GONE);
					ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage("", viewHolder.iconView,
							ImageOptionsManager.getInstance().getServiceOptions(),
							new ImageLoadListener2());
				}
				
				// A new listener is set on every bind and captures this position's item, so a
				// recycled cell opens the service it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!UserSession.getInstance().isLoginPass()) {
							openLogin();
						} else {
							Intent applyIntent = new Intent(getContext(), ActSolviniaParkApplyService.class);
							// The item is passed as protobuf bytes under "service_item", and
							// ActSolviniaParkApplyService parses them back.
							applyIntent.putExtra("service_item", item.toByteArray());
							startActivity(applyIntent);
						}
					}
				});
			}
			
			return convertView;
		}

		/**
		 * Caches the cell's child views in its tag so getView skips findViewById on reuse.
		 */
		private class ServiceViewHolder {
			TextView nameView;
			
			ImageView iconView;
		}
		
	}
}
