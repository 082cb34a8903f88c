/*
 * Shows one task's details and lets the user act on it from a popup menu. onCreate reads the task
 * id, kind, status and starting labels from the intent, and each onResume asks TaskApi for the
 * full detail. LoadDetailCallback parses the reply into taskDetail and then posts message 1 to
 * handler, which runs showDetail and showFeedback on the UI thread. showDetail copies server
 * values into the fields that the attachment, edit and other screens later receive as extras.
 * Picks of CC recipients come back through onActivityResult and go to TaskApi.copyTask;
 * CopyTaskCallback opens a progress dialog that message 2 closes.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.oauth.AvatarPath;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.StringUtils;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.oa.common.bean.CheckListWorker;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.pwp.activity.ScheduleView;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.task.api.TaskApi;
import com.solvinia.oa.task.bean.AllResult;
import com.solvinia.oa.task.bean.DetailExtendObject;
import com.solvinia.oa.task.bean.Files;
import com.solvinia.oa.task.bean.SubTask;
import com.solvinia.oa.task.bean.TasksDetail;
import com.solvinia.oa.task.view.TaskFeedbackView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 任务详情
 */
public class TaskDetail extends ActSolviniaFragmentBase {

    /**
     * Request codes that let onActivityResult tell results apart; the end-task screen uses the
     * literal code 0 instead.
     */
    protected static final int REQUEST_CODE_WORKER_PICK = 1;
    protected static final int REQUEST_CODE_CC_PICK = 2;
    /**
     * Sent as the "flag" extra to TaskNewActivity: FLAG_NEW from the "new" menu entry, FLAG_EDIT
     * from the "edit" entry.
     */
    public static final int FLAG_NEW = 1;
    public static final int FLAG_EDIT = 2;
    /**
     * Parsed from a string extra in onCreate and used in every API call and every screen this one
     * opens.
     */
    private int taskId;
    /**
     * Read from the "taskStatue" extra, defaulting to 0; createPopupWindow shows more entries when
     * it is 1.
     */
    private int taskStatus;
    /**
     * Set only from the intent extras; showDetail never overwrites it, and showFeedback parses it
     * as a long.
     */
    private String createUser;
    /**
     * These start with intent values where given, then showDetail replaces them with server
     * values; they are forwarded to the attachment and edit screens.
     */
    private String title;
    private String description;
    private String progress;
    private String createTime;
    private String deadline;
    private String chargerName;
    private String partnersName;
    /**
     * Stays empty until showDetail copies the charger and partners values from a loaded detail.
     */
    private String chargerIds = "";
    private String partnerIds = "";
    private String degree;
    /**
     * Null until a loaded detail carries the lists; the attachment screen gets them only when
     * non-null.
     */
    private List<Files> files = null;
    private List<SubTask> subTasks = null;
    public List<Long> workerIds = new ArrayList<Long>();

    private Intent intent;
    private Bundle extras;
    private ImageView backButton, headPic, chooseButton;
    private TextView titleText, userText, timeText, contentText, attachNumText, subtaskNumText;
    private LinearLayout attachLayout,feedbackLayout, feedbackContainer;

    /**
     * The menu currently shown; popupClickListener dismisses it after handling a click.
     */
    private PopupWindow popupMenu;
    /**
     * These fields belong to this instance and are reassigned each time createPopupWindow
     * builds a menu.
     */
    private LinearLayout layoutRemind, layoutUpdate, layoutNew, layoutCc, layoutEnd, layoutEdit, layoutCc2, layoutCancel;
    /**
     * Reset to null before each parse in CopyTaskCallback, so a failed parse reads as an error
     * rather than reusing an old result.
     */
    AllResult copyResult;
    /**
     * Created and shown in CopyTaskCallback.onStart and dismissed by handler message 2.
     */
    ProgressDialog progressDialog;

    /**
     * Anchor view below which the popup menu drops down.
     */
    RelativeLayout rootLayout;
    List<CheckListWorker> checkedWorkers;

    /**
     * Null until the first reply parses; showDetail, showFeedback and the menu button all check it
     * before use.
     */
    private TasksDetail taskDetail;
    /**
     * Parsed from the "taskKind" string extra and passed to createPopupWindow as viewFlag, where
     * 1, 2 and 3 pick the menu layout.
     */
    private int taskKind = 0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_act_task_details);
        OfficeSession.enter(this);
        // 获取传递过来的数据
        intent = getIntent();
        //任务状态
        taskStatus = intent.getIntExtra("taskStatue", 0);
        // taskId and taskKind must arrive as numeric strings: Integer.parseInt throws
        // NumberFormatException on a missing or non-numeric value, which ends onCreate.
        extras = intent.getExtras();
        taskId = Integer.parseInt(extras.getString("taskId"));
        title = extras.getString("title");
        chargerName = extras.getString("chargerName");
        createUser = extras.getString("createUser");
        progress = extras.getString("progress");
        degree = extras.getString("degree");
        taskKind = Integer.parseInt(extras.getString("taskKind"));
        // Views must be looked up before showDetail and bindListeners use them; showDetail does
        // nothing here because taskDetail is still null, so real data appears only after the load
        // from onResume.
        initViews();
        showDetail();
        bindListeners();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made in the edit, progress or feedback
        // screens show up once the new reply arrives.
        loadTaskDetail(taskId);
    }
    
    private void initViews() {
        headPic = (ImageView) findViewById(R.id.task_detail_headpic);
        userText = (TextView) findViewById(R.id.task_detail_user);
        titleText = (TextView) findViewById(R.id.task_detail_title);
        timeText = (TextView) findViewById(R.id.task_detail_time);
        attachLayout = (LinearLayout) findViewById(R.id.task_detail_id2);
        contentText = (TextView) findViewById(R.id.task_content);
        attachNumText = (TextView) findViewById(R.id.attach_num);
        subtaskNumText = (TextView) findViewById(R.id.subtask_num);
        backButton = (ImageView) findViewById(R.id.task_detail_bBack);
        chooseButton = (ImageView) findViewById(R.id.chooseBtn);
        feedbackContainer = (LinearLayout) findViewById(R.id.approval_table_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.task_feedback_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.layout1);
    }
    
    private void showDetail() {
        // Both guards matter because a reply with no extendObject would otherwise fail on every
        // field read below.
        if (taskDetail != null && taskDetail.extendObject != null) {
            // 加载头像
            ImageOptionsManager.getInstance().getImageLoader().displayImage(AvatarPath.getAvatarUrl(Long.valueOf(String.valueOf(taskDetail.extendObject.createUser))), headPic,
                    ImageOptionsManager.getInstance().getDisplayOptions(), new DefaultImageListener());
            // Overwrites the extras values with server values; fields the server leaves null
            // become null, except degree, which is guarded.
            DetailExtendObject extendObject = taskDetail.extendObject;
            userText.setText("创建人:"+extendObject.createUserName);
            titleText.setText(extendObject.title);
            // createTime is a string of seconds, scaled to milliseconds for formatting: "1000"
            // becomes 1000000 ms.
            timeText.setText(DateUtil.formatTime(Long.parseLong(extendObject.createTime) * 1000));
            title = extendObject.title;
            description = extendObject.description;
            progress = extendObject.progress;
            createTime = extendObject.createTime;
            deadline = extendObject.deadline;
            chargerName = extendObject.chargerName;
            partnersName = extendObject.partnersName;
            chargerIds = extendObject.charger;
            partnerIds = extendObject.partners;
            if (extendObject.degree != null) {
                degree = String.valueOf(extendObject.degree);
            }
            contentText.setText(extendObject.description);
            // files and subTasks are replaced by any non-null list; a null list changes
            // neither.
            if (extendObject.fileList != null) {
                // The label shows the list size: three files give "附件(3)", an empty list gives
                // "附件(0)".
                if (extendObject.fileList.size() > 0) {
                    attachNumText.setText("附件(" + String.valueOf(extendObject.fileList.size()) + ")");
                    files = extendObject.fileList;
                } else {
                    attachNumText.setText("附件(0)");
                    files = extendObject.fileList;
                }
            }
            if (extendObject.subTaskList != null) {
                if (extendObject.subTaskList.size() > 0) {
                    subtaskNumText.setText("子任务(" + String.valueOf(extendObject.subTaskList.size()) + ")");
                    subTasks = extendObject.subTaskList;
                } else {
                    subtaskNumText.setText("子任务(0)");
                    subTasks = extendObject.subTaskList;
                }
            }
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        attachLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hands the current field values to the attachment screen; files and subTasks are
                // left out when null, so the receiver finds no such extra.
                Intent i = new Intent(TaskDetail.this, TaskDetailAttach.class);
                i.putExtra("progress", progress);
                i.putExtra("createTime", createTime);
                i.putExtra("deadline", deadline);
                i.putExtra("chargerName", chargerName);
                i.putExtra("partnersName", partnersName);
                i.putExtra("degree", degree);
                if (files != null) {
                    i.putExtra("files", (Serializable) files);
                }
                if (subTasks != null) {
                    i.putExtra("subTasks", (Serializable) subTasks);
                }
                startActivity(i);
            }
        });

        chooseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu opens only after a detail has loaded with non-empty createUser and
                // charger; both are parsed as single long values, so any non-numeric text there
                // throws NumberFormatException.
                if (taskDetail != null && taskDetail.extendObject != null
                        && !StringUtils.isEmpty(taskDetail.extendObject.createUser) && !StringUtils.isEmpty(taskDetail.extendObject.charger)) {
                    popupMenu = createPopupWindow(TaskDetail.this, Long.parseLong(taskDetail.extendObject.createUser), Long.parseLong(taskDetail.extendObject.charger),taskKind);
                    popupMenu.showAsDropDown(rootLayout);
                }
            }
        });

        feedbackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes taskId as an int extra, unlike the string form this screen itself
                // receives.
                Intent feedbackIntent = new Intent(TaskDetail.this, FeedbackActivity.class);
                feedbackIntent.putExtra("taskId", taskId);
                startActivity(feedbackIntent);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick or end screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_WORKER_PICK:
                    if (data != null && data.hasExtra("worker_info_list")) {
                        // joinWorkerIds returns null for an empty or null pick list, and that
                        // result is passed straight to copyTask.
                        String workerIds = joinWorkerIds((ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list"));
                        TaskApi.copyTask(this, AppSession.workerId, AppSession.corp.getCorpId(), taskId, workerIds,
                                new CopyTaskCallback(TaskDetail.this));
                    }
                    break;
                case REQUEST_CODE_CC_PICK:
                    if (data != null && data.hasExtra("worker_info_list")) {
                        String ccIds = joinWorkerIds((ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list"));
                        // Skips the request when the pick was empty; joinWorkerIds has already
                        // shown a toast in that case.
                        if (ccIds != null) {
                            TaskApi.copyTask(this, AppSession.workerId, AppSession.corp.getCorpId(), taskId, ccIds,
                                    new CopyTaskCallback(TaskDetail.this));
                        }
                    }
                    break;
                // Result of the end-task screen, started with request code 0: its data is passed
                // to this screen's caller and this screen closes.
                case 0:
                    setResult(resultCode, data);
                    this.finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds a comma-separated id string by prefixing each id with a comma and dropping the first
     * character: ids 5 and 9 give ",5,9", then "5,9". A null list returns null with no toast; an
     * empty list shows a toast asking for a recipient and returns null.
     */
    private String joinWorkerIds(ArrayList<WorkerInfo> checkedWorkers) {
        String workerIds = "";
        if (checkedWorkers == null) {
            return null;
        }

        for (WorkerInfo info : checkedWorkers) {
            workerIds += ("," + info.getWorkerid());
        }
        if (!StringUtils.isEmpty(workerIds)) {
            workerIds = workerIds.substring(1);
        } else {
            Toast.makeText(this, "请选择抄送人", Toast.LENGTH_SHORT).show();
            workerIds = null;
        }
        return workerIds;
    }

    /**
     * Inflates one layout holding two sections and hides one of them: viewFlag 1 keeps the
     * remind/update/new/CC section, while 2 and 3 keep the end/edit/CC section. Any other viewFlag
     * hides neither section and wires no entry except cancel. The layout fields are reassigned on
     * every call, so they point at the most recent menu. createUserId is not read.
     */
    public PopupWindow createPopupWindow(Activity activity, long createUserId, long chargerId,int viewFlag) {
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.oa_view_task_detail_item_one, null);
        if (viewFlag == 1) {
            LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.task_popwindow2);
            layout.setVisibility(View.GONE);
            //任务负责人
            if (AppSession.workerId == chargerId) {
                //任务状态不为1时，负责人没有【更新】和【新建】功能
                if (taskStatus != 1) {
                    layoutRemind = (LinearLayout) popupView.findViewById(R.id.task_tixing_layout);
                    layoutRemind.setOnClickListener(popupClickListener);
                    layoutUpdate = (LinearLayout) popupView.findViewById(R.id.task_gengxin_layout);
                    layoutUpdate.setOnClickListener(popupClickListener);
                    layoutUpdate.setVisibility(View.GONE);
                    layoutNew = (LinearLayout) popupView.findViewById(R.id.task_xinjian_layout);
                    layoutNew.setOnClickListener(popupClickListener);
                    layoutNew.setVisibility(View.GONE);
                    layoutCc = (LinearLayout) popupView.findViewById(R.id.task_chaosong_layout);
                    layoutCc.setOnClickListener(popupClickListener);
                } else {
                    // Charger with status 1: all four entries are visible and clickable.
                    layoutRemind = (LinearLayout) popupView.findViewById(R.id.task_tixing_layout);
                    layoutRemind.setOnClickListener(popupClickListener);
                    layoutUpdate = (LinearLayout) popupView.findViewById(R.id.task_gengxin_layout);
                    layoutUpdate.setOnClickListener(popupClickListener);
                    layoutNew = (LinearLayout) popupView.findViewById(R.id.task_xinjian_layout);
                    layoutNew.setOnClickListener(popupClickListener);
                    layoutCc = (LinearLayout) popupView.findViewById(R.id.task_chaosong_layout);
                    layoutCc.setOnClickListener(popupClickListener);
                }
            } else {
                //非负责人只显示提醒、抄送
                layoutRemind = (LinearLayout) popupView.findViewById(R.id.task_tixing_layout);
                layoutRemind.setOnClickListener(popupClickListener);
                // For a non-charger the update and new entries are hidden and get no click
                // listener.
                layoutUpdate = (LinearLayout) popupView.findViewById(R.id.task_gengxin_layout);
                layoutUpdate.setVisibility(View.GONE);
                layoutNew = (LinearLayout) popupView.findViewById(R.id.task_xinjian_layout);
                layoutNew.setVisibility(View.GONE);
                layoutCc = (LinearLayout) popupView.findViewById(R.id.task_chaosong_layout);
                layoutCc.setOnClickListener(popupClickListener);
            }
        } else if(viewFlag == 2){
            LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.task_popwindow1);
            layout.setVisibility(View.GONE);
            // Status 1 shows end, edit and CC; any other status leaves only CC visible.
            if (taskStatus == 1) {
                layoutEnd = (LinearLayout) popupView.findViewById(R.id.task_jieshu_layout);
                layoutEnd.setOnClickListener(popupClickListener);
                layoutEdit = (LinearLayout) popupView.findViewById(R.id.task_bianji_layout);
                layoutEdit.setOnClickListener(popupClickListener);
                layoutCc2 = (LinearLayout) popupView.findViewById(R.id.task_chaosong2_layout);
                layoutCc2.setOnClickListener(popupClickListener);
            } else {
                layoutEnd = (LinearLayout) popupView.findViewById(R.id.task_jieshu_layout);
                layoutEnd.setOnClickListener(popupClickListener);
                layoutEnd.setVisibility(View.GONE);
                layoutEdit = (LinearLayout) popupView.findViewById(R.id.task_bianji_layout);
                layoutEdit.setOnClickListener(popupClickListener);
                layoutEdit.setVisibility(View.GONE);
                layoutCc2 = (LinearLayout) popupView.findViewById(R.id.task_chaosong2_layout);
                layoutCc2.setOnClickListener(popupClickListener);
            }
        }else if(viewFlag == 3){
            LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.task_popwindow1);
            layout.setVisibility(View.GONE);
            // Kind 3 always shows only the CC entry, whatever the status.
            layoutEnd = (LinearLayout) popupView.findViewById(R.id.task_jieshu_layout);
            layoutEnd.setOnClickListener(popupClickListener);
            layoutEnd.setVisibility(View.GONE);
            layoutEdit = (LinearLayout) popupView.findViewById(R.id.task_bianji_layout);
            layoutEdit.setOnClickListener(popupClickListener);
            layoutEdit.setVisibility(View.GONE);
            layoutCc2 = (LinearLayout) popupView.findViewById(R.id.task_chaosong2_layout);
            layoutCc2.setOnClickListener(popupClickListener);
        }
       
        // Cancel has no case in popupClickListener, so a click falls through to the dismiss at the
        // end of it.
        layoutCancel = (LinearLayout) popupView.findViewById(R.id.task_cancel);
        layoutCancel.setOnClickListener(popupClickListener);

        // 创建一个PopupWindow
        // 参数1：contentView 指定弹窗的内容View
        // 参数2：width 指定弹窗的宽度
        // 参数3：height 指定弹窗的高度
        PopupWindow popupMenu = new PopupWindow(popupView, -1, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f4f4f4")));
        // 设置此参数获得焦点，否则无法点击
        popupMenu.setFocusable(true);
        popupMenu.setTouchable(true);
        // With the background drawable set above, a touch outside the menu closes it.
        popupMenu.setOutsideTouchable(true);
        
        return popupMenu;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing task-specific is saved; after recreation onCreate reads the intent extras again
        // and onResume reloads.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }
    
    /**
     * 加载任务详情
     */
    private void loadTaskDetail(int taskId) {
        // With no corp in the session no request is sent, so no callback posts message 1 and the
        // screen keeps its extras values.
        if (AppSession.corp != null) {
            TaskApi.getTaskDetail(this, AppSession.workerId, AppSession.corp.getCorpId(), taskId, new LoadDetailCallback(this));
        }
    }
    
    /**
     * A static nested class reaches the screen only through getActivity(), and writes its parsed
     * reply into taskDetail.
     */
    private static class LoadDetailCallback extends ActivityResponseHandler<TaskDetail> {

        public LoadDetailCallback(TaskDetail activity) {
            super(activity);
        }
        
        @Override
        public void onStart() {
            super.onStart();
        }
        
        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            ObjectMapper mapper = new ObjectMapper();
            try {
                // On a parse error the exception is printed and taskDetail keeps its previous
                // value, so a failed reload leaves the old detail shown without a toast; only a
                // failure on the first load reaches the error toast.
                getActivity().taskDetail = mapper.readValue(new String(arg2), TasksDetail.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getActivity().taskDetail != null) {
                // result is a string; Integer.parseInt throws NumberFormatException if it is null
                // or not numeric.
                if (Integer.parseInt(getActivity().taskDetail.result) == 1) {
                }
            } else {
                Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
            }
        }
        
        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
        }
        
        @Override
        public void onFinish() {
            super.onFinish();
            if (getActivity() != null && getActivity().handler != null) {
                // Posts message 1, so the handler redraws from whatever taskDetail now holds.
                getActivity().handler.sendEmptyMessage(1);
            }
        }
    }
    
    OnClickListener popupClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every path ends at the dismiss after the switch; popupMenu is set before the menu is
            // shown, so it is non-null whenever an entry can be clicked.
            switch (v.getId()) {

                case R.id.task_tixing_layout:
                    ArrayList<String> scheduleDate = new ArrayList<String>();
                    Date today = new Date();
                    // The old Date getters count years from 1900 and months from zero, hence the
                    // offsets: getMonth() returning 0 gives "1".
                    int nowYear = today.getYear() + 1900;
                    int nowMonth = today.getMonth() + 1;
                    int nowDate = today.getDate();
                    scheduleDate.add(String.valueOf(nowYear));
                    scheduleDate.add(String.valueOf(nowMonth));
                    scheduleDate.add(String.valueOf(nowDate));
                    // ScheduleView receives a four-entry list: year, month, day, and an empty
                    // fourth entry.
                    scheduleDate.add("");
                    
                    Intent scheduleIntent = new Intent(TaskDetail.this, ScheduleView.class);
                    scheduleIntent.putStringArrayListExtra("scheduleDate", scheduleDate);
                    startActivity(scheduleIntent);
                    // Dismissed here and again after the switch; a second dismiss on a closed
                    // window has no effect.
                    if (popupMenu != null && popupMenu.isShowing()) {
                        popupMenu.dismiss();
                    }
                    break;
                case R.id.task_gengxin_layout:
                    Intent progressIntent = new Intent(TaskDetail.this, ProgressActivity.class);
                    progressIntent.putExtra("taskId", taskId);
                    startActivity(progressIntent);
                    break;
                case R.id.task_xinjian_layout:
                    Intent subTaskIntent = new Intent(TaskDetail.this, TaskNewActivity.class);
                    subTaskIntent.putExtra("flag", FLAG_NEW);
                    subTaskIntent.putExtra("taskId", taskId);
                    startActivity(subTaskIntent);
                    break;
                case R.id.task_chaosong_layout:
                    Intent ccIntent = new Intent(TaskDetail.this, ActSolviniaWorkersPick.class);
                    ccIntent.putExtra("corp", AppSession.corp);
                    ccIntent.putExtra("choice_mode", 2);
                    // Both CC entries open the same picker with choice_mode 2 and the same request
                    // code, so onActivityResult handles their results in one branch.
                    startActivityForResult(ccIntent, REQUEST_CODE_CC_PICK);
                    break;
                case R.id.task_jieshu_layout:
                    Intent endIntent = new Intent(TaskDetail.this, TaskEndActivity.class);
                    endIntent.putExtra("taskId", taskId);
                    // Request code 0 matches the case in onActivityResult that passes the result
                    // on and closes this screen.
                    startActivityForResult(endIntent, 0);
                    break;
                case R.id.task_bianji_layout:
                    Intent editIntent = new Intent(TaskDetail.this, TaskNewActivity.class);
                    editIntent.putExtra("flag", FLAG_EDIT);
                    editIntent.putExtra("taskId", taskId);
                    editIntent.putExtra("title", title);
                    editIntent.putExtra("description", description);
                    editIntent.putExtra("progress", progress);
                    editIntent.putExtra("createTime", createTime);
                    editIntent.putExtra("deadline", deadline);
                    editIntent.putExtra("chargerName", chargerName);
                    editIntent.putExtra("partnersName", partnersName);
                    editIntent.putExtra("chargerIds", chargerIds);
                    // The key is spelled "parternIds"; the edit screen must read that exact key.
                    // files and subTasks are sent here even when null.
                    editIntent.putExtra("parternIds", partnerIds);
                    editIntent.putExtra("degree", degree);
                    editIntent.putExtra("files", (Serializable) files);
                    editIntent.putExtra("subTasks", (Serializable) subTasks);
                    startActivity(editIntent);
                    break;
                case R.id.task_chaosong2_layout:
                    Intent cc2Intent = new Intent(TaskDetail.this, ActSolviniaWorkersPick.class);
                    cc2Intent.putExtra("corp", AppSession.corp);
                    cc2Intent.putExtra("choice_mode", 2);
                    startActivityForResult(cc2Intent, REQUEST_CODE_CC_PICK);
                    break;

            }
            popupMenu.dismiss();

        }
    };

    /**
     * Wraps the copyTask request: onStart opens a progress dialog and onFinish posts message 2 to
     * close it, so onStart must run before that message or progressDialog is still null.
     */
    private static class CopyTaskCallback extends ActivityResponseHandler<TaskDetail> {

        public CopyTaskCallback(TaskDetail activity) {
            super(activity);
        }

        @Override
        public void onStart() {
            super.onStart();
            getActivity().progressDialog = new ProgressDialog(getActivity());
            getActivity().progressDialog.setMessage("处理中");
            getActivity().progressDialog.setCanceledOnTouchOutside(false);
            getActivity().progressDialog.show();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            ObjectMapper mapper = new ObjectMapper();
            getActivity().copyResult = null;
            try {
                // Parses the whole response body; any parse failure leaves copyResult null and
                // leads to the error toast below.
                getActivity().copyResult = mapper.readValue(new String(arg2), AllResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getActivity().copyResult != null) {
                // Only a result of 1 shows the success toast; any other numeric result shows
                // nothing, and a non-numeric one throws NumberFormatException.
                if (Integer.parseInt(getActivity().copyResult.result) == 1) {
                    Toast.makeText(getActivity(), "抄送任务成功", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
            // After this toast onFinish still posts message 2, so the dialog closes on failure as
            // well.
            Toast.makeText(getActivity(), "抄送任务失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            getActivity().handler.sendEmptyMessage(2);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread, where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 comes from LoadDetailCallback.onFinish, message 2 from
                // CopyTaskCallback.onFinish.
                case 1:
                    showDetail();
                    showFeedback();
                    break;
                case 2:
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    
    @SuppressLint("ResourceAsColor")
    private void showFeedback() {
        if (taskDetail != null && taskDetail.extendObject != null) {
            DetailExtendObject extendObject = taskDetail.extendObject;
            if (extendObject.feedbackList != null && extendObject.feedbackList.size() > 0) {
                TextView textView = new TextView(this);
                // The header height is 30 dp converted to pixels for this screen's density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dipToPx(30, this));
                // Four feedback items give the header "   任务反馈(4)"; the leading spaces act as
                // indentation.
                textView.setText("   任务反馈(" + extendObject.feedbackList.size() + ")");
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.common_text_black_2));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setBackgroundColor(getResources().getColor(R.color.common_bg_content));
                feedbackContainer.removeAllViews();
                feedbackContainer.addView(textView,params);
                // Long.valueOf throws NumberFormatException if the createUser extra was missing or
                // not numeric.
                new TaskFeedbackView(this, Long.valueOf(createUser), feedbackContainer, extendObject.feedbackList);
            }
        }
    }

}
