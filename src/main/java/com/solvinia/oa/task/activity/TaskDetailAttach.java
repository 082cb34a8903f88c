/*
 * Shows a read-only summary of one task taken from the launching Intent: progress, start and
 * deadline times, person in charge, partners, urgency, and the attachment and sub-task lists.
 * onCreate first reads every value from the extras, then binds views, wires the back button and
 * fills the views. fillData relies on every view and field set by the earlier steps. Any exception
 * in that chain is caught and logged, so a bad extra leaves the screen partly filled instead of
 * crashing.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.util.DateUtil;
import com.solvinia.oa.task.adapter.AttachAdapter;
import com.solvinia.oa.task.adapter.SubTaskAdapter;
import com.solvinia.oa.task.bean.Files;
import com.solvinia.oa.task.bean.SubTask;
import com.solvinia.oa.task.widget.RoundProgressBar;

import java.util.List;

public class TaskDetailAttach extends ActSolviniaFragmentBase implements
		View.OnClickListener {

	

	// 附件
	private LinearLayout attachTableLayout, subtaskTableLayout;
	// 返回键
	private ImageView attachBack;
	// 进度条
	private RoundProgressBar progressBar;
	//截止时间
	private TextView taskDetailDate;
	//开始时间-截止时间
	private TextView taskDetailTime;
	//负责人
	private TextView chargeName;
	//合作人
	private TextView patternName;
	//紧急程度
	private TextView urgent;
	//附件标题
	private TextView attachNum;
	//子任务标题
	private TextView subtaskNum;
	//图标（紧急、非常紧急）
	private ImageView urgentDegree;
	 
	Intent intent;
	Bundle bundle;

	//进度
	private String progress;
	//截止时间
	private String deadline;
	//负责人
	private String chargerName;
	//合作人
	private String partnersName;
	//创建时间
	private String createTime;
	//紧急程度
	private String degree;
	
	
	private List<SubTask> subTasks;
	private List<Files> files;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oa_act_task_details_attach);
		
			intent = getIntent();
			bundle = intent.getExtras();
			// A missing key yields null; progress, createTime, deadline and degree are later
			// parsed or compared in fillData and throw there, ending in the catch below.
			progress=bundle.getString("progress");
			
			createTime=bundle.getString("createTime");
			deadline = bundle.getString("deadline");
			
			chargerName=bundle.getString("chargerName");
			partnersName=bundle.getString("partnersName");
			degree=bundle.getString("degree");
			// These casts check only that the extra is a List, not its element type, so wrong
			// elements surface only when the adapters use them.
			files = (List<Files>) intent.getSerializableExtra("files");
			subTasks = (List<SubTask>) intent.getSerializableExtra("subTasks");
			bindViews();
			bindListeners();
			fillData();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dev", "TaskDetailAttach:onCreate" + e);
		}
	}

	private void bindListeners() {
			attachBack.setOnClickListener(this);
	}

	private void bindViews() {
	
		progressBar=(RoundProgressBar) findViewById(R.id.roundProgressBar);

		taskDetailDate = (TextView) findViewById(R.id.task_detail_date);
		taskDetailTime = (TextView) findViewById(R.id.task_detail_time);
		chargeName = (TextView) findViewById(R.id.task_chargeName);
		patternName = (TextView) findViewById(R.id.task_patternName);
		
		urgent = (TextView) findViewById(R.id.task_urgent);
		attachNum = (TextView) findViewById(R.id.attach_num);
		subtaskNum = (TextView) findViewById(R.id.subtask_num);

		attachTableLayout = (LinearLayout) findViewById(R.id.attach_table_layout);
		subtaskTableLayout = (LinearLayout) findViewById(R.id.subtask_table_layout);
		attachBack = (ImageView) findViewById(R.id.task_attach_bBack);
		 urgentDegree=(ImageView) findViewById(R.id.task_urgent_degree);
	}
private void fillData(){
	
	
	// progress must be a decimal integer string, e.g. "40" sets 40; anything else throws
	// NumberFormatException.
	progressBar.setProgress(Integer.parseInt(progress));
	
	// Both timestamps are multiplied by 1000 before formatting, e.g. "1500" becomes 1500000;
	// formatDate gets the result as a decimal string, formatTime as a Long.
	taskDetailDate.setText(DateUtil.formatDate(String.valueOf(Long.valueOf(deadline)*1000)));
	taskDetailTime.setText("("+DateUtil.formatTime(Long.valueOf(Long.parseLong(createTime)*1000))+" 至 "+DateUtil.formatTime(Long.valueOf(Long.parseLong(deadline)*1000))+")");
	chargeName.setText(chargerName);
	patternName.setText(partnersName);
	Log.d("color-degree",String.valueOf(degree));
	// Only the three known levels are matched exactly; 一般 and any other text hide the icon with
	// INVISIBLE, which keeps its space in the layout, while a null degree throws here after the
	// log line printed "null".
	if(degree.equals("一般")){
		urgentDegree.setVisibility(View.INVISIBLE);
	}else if(degree.equals("紧急")){
		urgentDegree.setVisibility(View.VISIBLE);
		urgentDegree.setImageResource(R.drawable.inportant);
	}else if(degree.equals("非常紧急")){
		urgentDegree.setVisibility(View.VISIBLE);
		urgentDegree.setImageResource(R.drawable.urgent);
	}else{
		urgentDegree.setVisibility(View.INVISIBLE);
	}
	urgent.setText(degree);
	
	
	// Attachments are hidden when the list is null or empty, but sub-tasks below are hidden only
	// when null, so an empty sub-task list still shows "子任务(0)".
	if (files!=null&&files.size()>0) {
		attachNum.setText("附件(" + files.size() + ")");
		// The adapter is not stored; it receives the container layout and the list directly.
		new AttachAdapter(this, 0, attachTableLayout, files);
	}else{
		attachTableLayout.setVisibility(View.GONE);
	}
	

	if (subTasks!=null) {
		subtaskNum.setText("子任务(" + subTasks.size() + ")");
		new SubTaskAdapter(this, 0, subtaskTableLayout, subTasks);
	}else{
		subtaskTableLayout.setVisibility(View.GONE);
	}
	
	
}




	/**
	 * Only the back image is registered with this listener, so every other id reaches default.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.task_attach_bBack:
			finish();
			break;

		default:
			break;
		}
	}
}
