/*
 * Generic host screen: it reads a Fragment class from the "frag_type" extra, creates it through
 * its no-argument constructor, gives it the "frag_args" bundle and puts it into the id_framework
 * container.
 */
package com.solvinia.oa.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 框架页面，展示通过Intent传入的Fragment。
 */
public class FrameActivity extends ActSolviniaFragmentBase {
	/** 真正使用的Fragment对象。 */
	private Fragment fragment;
	
	/** 该Fragment可能需要各种参数，通过Bundle来传递 */
	private Bundle fragmentArgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		// 通过Class类找到传递过来的Fragment类，并且进行实例化
		Intent i = getIntent();
		// The caller must put a Class object for a Fragment subclass; the cast is unchecked, so
		// the type is not verified here.
		Class<? extends Fragment> fragClass = (Class<? extends Fragment>) i.getSerializableExtra("frag_type");
		try {
			// newInstance needs an accessible no-argument constructor; on either caught exception
			// only a stack trace is printed and the container stays empty.
			fragment = fragClass.newInstance();
			
			// 取出参数，并且设置传进去
			fragmentArgs = i.getBundleExtra("frag_args");
			// Arguments are set before the commit, while the fragment is not yet attached; if
			// "frag_args" is absent, null is passed.
			fragment.setArguments(fragmentArgs);

			// 把Fragment放进容器内
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.id_framework, fragment)
					.commit();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
