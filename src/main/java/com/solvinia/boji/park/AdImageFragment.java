package com.solvinia.boji.park;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.bean.BiddingData;
import com.solvinia.bidding.bean.BiddingExtendData;
import com.solvinia.common.ActCommonWebView;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

/**
 * One page of the ad pager. It shows a single ad image, and a tap opens the ad's data URL in the
 * shared web view.
 */
public class AdImageFragment extends BaseFragment2 {
    private ImageView imageView;
    private BiddingData biddingData;
    
    public AdImageFragment() {
    }

    public AdImageFragment(BiddingData biddingData) {
        this.biddingData = biddingData;
    }
    @Override
    protected int getInflateLayout() {
        return R.layout.image_page_fragment;
    }
    @Override
    protected void setUpView(View root) {
        imageView = (ImageView) root.findViewById(R.id.image);
        if (biddingData == null) {
            return;
        }
        ImageOptionsManager.getInstance().getImageLoader().displayImage(biddingData.getAd_image(), imageView, new ImageLoadListener());
        biddingData.getAd_behavior();
        biddingData.getAd_title();
        biddingData.getAd_image();
        // The ext data is read once here, and the click listener keeps using that object for this
        // page's whole life.
        final BiddingExtendData extData = biddingData.getAd_ext_data();
        imageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // If the URL is null or empty, the tap does nothing and no web view opens.
                if (!TextUtils.isEmpty(extData.getData_url())) {
                    Intent intent = new Intent(getActivity(), ActCommonWebView.class);
                    intent.putExtra("_common_webview_url", extData.getData_url());
                    startActivity(intent);
                }
            }
        });
    }
}
