/*
 * Shows one image full-screen with a position label, loading it through the shared image loader
 * and showing a progress bar while it loads. newInstance packs the image address and position text
 * into the arguments, onCreate reads them back, and onCreateView builds the view and starts the
 * load. Tapping either the back control or the image finishes the host activity. A static list
 * shared by all instances remembers which addresses have already faded in, so later displays of
 * the same image skip the animation.
 */
package com.solvinia.circle.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.ScreenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageDetailFragment extends Fragment {

    String imageUri;
    String currentPos;
    ImageView imageView;
    ProgressBar progressBar;
    TextView countText;

    public static ImageDetailFragment newInstance(String imageUri, String currentPos) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("image_uri", imageUri);
        args.putString("currentPos", currentPos);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the address is empty and the label falls back to "1/1". With arguments
        // but a missing key, getString yields null.
        imageUri = getArguments() != null ? getArguments().getString("image_uri") : "";
        currentPos = getArguments() != null ? getArguments().getString("currentPos") : "1/1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.circle_fragment_image_detail, container, false);
        v.findViewById(R.id.id_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
        imageView = (ImageView) v.findViewById(R.id.imageView);
        countText = (TextView) v.findViewById(R.id.id_iv_count);
        countText.setText(currentPos);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        
        // Limits the image to the screen size so a large bitmap cannot grow the view past the
        // screen.
        imageView.setMaxHeight(ScreenUtil.getScreenHeight(getActivity()));
        imageView.setMaxWidth(ScreenUtil.getScreenWidth(getActivity()));
        
        imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
        
        // The listener controls the progress bar: it is shown when loading starts and hidden on
        // completion with a bitmap or on failure.
        ImageOptionsManager.getInstance().getImageLoader().displayImage(imageUri, imageView, ImageOptionsManager.getInstance().getPlainOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    // Membership is keyed by the address string. The same address opened again in
                    // a new page instance is shown without the 500 ms fade.
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(imageUri);
                    }
                    imageView.setImageBitmap(loadedImage);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                progressBar.setVisibility(View.GONE);
            }
        });
        return v;
    }

    // images already faded in once are shown without animation
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
