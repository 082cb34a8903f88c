/*
 * Builds the screen for creating a new task or editing an existing one; the "flag" extra chooses
 * the mode, 1 for create and 2 for edit, and edit mode fills the fields from the task data passed
 * in extras. Picker screens for people and the deadline, plus the camera and the gallery, are
 * started for a result, and onActivityResult turns each result into comma-joined id strings and
 * label text. A chosen attachment is uploaded straight away, and the returned file id is added to
 * uploadedFileIds. Submit checks the form and sends it through TaskApi, and two static handlers
 * share progressDialog and report the result.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.util.ImagePathUtils;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.common.util.StorageUtils;
import com.solvinia.common.util.StringUtils;
import com.solvinia.oa.common.bean.CheckListWorker;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.common.widget.BackButton;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.task.api.TaskApi;
import com.solvinia.oa.task.bean.AllResult;
import com.solvinia.oa.task.bean.SubTask;
import com.solvinia.oa.task.widget.AttachPopupWindow;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 任务新建和编辑页面
 */
public class TaskNewActivity extends ActSolviniaFragmentBase implements View.OnClickListener {
    /**
     * REQUEST_TAKE_PHOTO has the same value as the literal 0x1 case in onActivityResult. MODE_EDIT
     * has the same value as the flag that selects edit mode in onCreate.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x1;
    /**
     * onActivityResult matches these picker codes by the literals 0xa, 0x14 and 0x1e, so changing
     * a value here without changing its case there breaks the match.
     */
    public static final int REQUEST_CHARGER_PICK = 0xa;
    public static final int REQUEST_PARTNER_PICK = 0x14;
    public static final int REQUEST_CC_PICK = 0x1e;
    public static final int MODE_EDIT = 0x2;

    private ScrollView scrollView;
    private EditText nameEdit, descriptionEdit;
    private ImageView backIcon, sureIcon;
    private LinearLayout chargerLayout, partnerLayout, ccLayout, attachLayout, deadlineLayout, degreeLayout;
    private TextView chargerText, partnerText, ccText;
    private TextView deadlineText, degreeText;
    /**
     * Label text of the chosen deadline. Submit is refused while this is empty, so it also records
     * whether a deadline has been set.
     */
    private String deadlineDisplay = "";
    /**
     * Deadline in milliseconds. It is divided by 1000 when sent, so the server receives seconds.
     */
    private long deadlineMillis = 0;
    /**
     * The order sets the urgency level that is sent: index plus one, so 一般 is 1, 紧急 is 2 and 非常紧急
     * is 3.
     */
    private String[] degreeOptions = new String[]{"一般", "紧急", "非常紧急"};
    private int degreeIndex = 0;
    /**
     * Comma-joined ids of the uploaded attachments. AttachUploadHandler appends to it, and submit
     * sends it as is.
     */
    private String uploadedFileIds = "";
    public List<Long> chargerUids = new ArrayList<Long>();
    /**
     * Comma-joined charger ids from the latest pick. When it is empty, submit falls back to
     * chargerIds from the extras.
     */
    private String chargerIdsText = "";
    public List<Long> partnerUids = new ArrayList<Long>();
    private String partnerIdsText = "";
    public List<Long> ccUids = new ArrayList<Long>();
    private String ccIdsText = "";
    public int pageMode = 0;
    private BackButton backButton;
    private Button sureButton;
    private TextView titleView;
    private Intent intent;
    private Bundle extras;

    private List<com.solvinia.oa.task.bean.Files> attachedFiles;
    private List<SubTask> subTasks;
    private ArrayList<CheckListWorker> chargerWorkers, partnerWorkers, ccWorkers;

    /**
     * Stays -1 unless a flag of 1 or 2 supplies taskId. It is passed to both createTask and
     * editTask.
     */
    private int taskId = -1;

    private AllResult allResult;
    private UploadResult uploadResult;
    private Dialog progressDialog;
    /**
     * File path the camera is told to write to. It is kept in the saved state because the activity
     * may be recreated while the camera app is in front.
     */
    private String camraPhoto = "";
    private String title = "";
    private String description = "";
    private String deadline = "";
    private String chargerName = "";
    private String partnersName = "";
    private String degree = "";
    /**
     * Comma-joined partner ids from the edit extras. Submit uses them when no new pick has been
     * made.
     */
    private String parternIds = "";
    private String ccIds = "";
    private String chargerIds = "";
    /**
     * Id strings passed to the worker picker as the current selection. They are null until set
     * from the extras or from a pick.
     */
    private String[] chargerIdArray, partnerIdArray, ccIdArray;
    /**
     * Display names joined by handleWorkersPicked. They are restored to the label when a picker
     * returns without a list.
     */
    private String chargerNames, partnerNames, ccNames;
    private AttachPopupWindow attachPopup;
    private int titleMaxLength = 100;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs in one try block, so any exception is only logged, and the activity stays
        // open with whatever was bound before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.oa_act_task_add);
            OfficeSession.enter(this);
            intent = getIntent();
            extras = intent.getExtras();
            // Restores the camera path so that a photo result arriving after recreation can still
            // find its file.
            if (savedInstanceState != null) {
                camraPhoto = savedInstanceState.getString("camraPhoto");
            }
            // Flag 1 only takes the task id. Flag 2 also reads every field to prefill. With any
            // other flag, all fields stay empty and submit calls neither API.
            if (extras.getInt("flag") == 1) {
                taskId = extras.getInt("taskId");
            } else if (extras.getInt("flag") == 2) {
                titleView = (TextView) findViewById(R.id.id_title);
                titleView.setText("编辑任务");
                taskId = extras.getInt("taskId");
                title = extras.getString("title");
                description = extras.getString("description");
                deadline = extras.getString("deadline");
                // The deadline extra is in seconds. fillViews later replaces this raw value with
                // the value times 1000 when it is positive.
                if (!StringUtils.isEmpty(deadline))
                    deadlineMillis = Long.valueOf(deadline);
                chargerName = extras.getString("chargerName");
                partnersName = extras.getString("partnersName");
                chargerIds = extras.getString("chargerIds");
                parternIds = extras.getString("parternIds");
                degree = extras.getString("degree");
                // The dialog's choice starts at the task's own urgency, so saving keeps it.
                degreeIndex = Math.max(0, Arrays.asList(degreeOptions).indexOf(degree));
                // Splits, for example, "12,34" into {"12","34"}, which becomes the partner
                // picker's initial selection.
                if (parternIds.length() > 0)
                    partnerIdArray = parternIds.split(",");

                if (chargerIds.length() > 0) {
                    chargerIdArray = new String[1];
                    chargerIdArray = chargerIds.split(",");
                }
                // Unchecked casts of the serializable extras; a list of another element type would
                // fail only when its items are used.
                attachedFiles = (List<com.solvinia.oa.task.bean.Files>) intent.getSerializableExtra("files");
                subTasks = (List<SubTask>) intent.getSerializableExtra("subTasks");
            }
            // initViews must run first, because fillViews and bindListeners use the views it
            // finds.
            initViews();
            fillViews();
            bindListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("flo", "TaskNewActivity:onCreate" + e);
        }

    }

    /**
     * 初始化界面布局
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        //任务名称
        nameEdit = (EditText) findViewById(R.id.task_name_et);
        // beforeTextChanged saves the text before each edit, and onTextChanged puts it back when
        // the edit goes over the limit. For example, pasting 5 characters into a 100-character
        // name gives 105, which is over 100, so the name goes back to the 100 characters and a
        // toast is shown. The setText call fires the watcher again, but the restored text is
        // within the limit, so it does not loop.
        nameEdit.addTextChangedListener(new TextWatcher() {
            String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameEdit.getText().toString().length() > titleMaxLength) {
                    nameEdit.setText(previousText);
                    Toast.makeText(TaskNewActivity.this, "达到输入上限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = nameEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //任务描述
        descriptionEdit = (EditText) findViewById(R.id.task_decribe_et);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same revert-on-overflow scheme as the name field, with a limit of 1000
                // characters.
                if (descriptionEdit.getText().toString().length() > 1000) {
                    descriptionEdit.setText(previousText);
                    Toast.makeText(TaskNewActivity.this, "达到输入上限", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = descriptionEdit.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //标题栏的返回和确定
        backIcon = (ImageView) findViewById(R.id.id_back);
        sureIcon = (ImageView) findViewById(R.id.task_add_sure);
        //参与者
        chargerLayout = (LinearLayout) findViewById(R.id.task_charger_layout);
        chargerText = (TextView) findViewById(R.id.task_charger_tv);
        partnerLayout = (LinearLayout) findViewById(R.id.task_partern_layout);
        partnerText = (TextView) findViewById(R.id.task_partern_tv);
        ccLayout = (LinearLayout) findViewById(R.id.task_cc_layout);
        ccText = (TextView) findViewById(R.id.task_cc_tv);
        //上传附件
        attachLayout = (LinearLayout) findViewById(R.id.attach_upload_layout);
        //截止时间
        deadlineLayout = (LinearLayout) findViewById(R.id.task_deadline_layout);
        deadlineText = (TextView) findViewById(R.id.task_deadline_tv);
        //紧急程度
        degreeLayout = (LinearLayout) findViewById(R.id.task_degree_layout);
        degreeText = (TextView) findViewById(R.id.task_degree_tv);
        // This placeholder is shown only until fillViews runs, because fillViews sets the label to
        // the degree field.
        degreeText.setText("请选择");
        //底部返回和创建
        backButton = (BackButton) findViewById(R.id.task_worker_back);
        sureButton = (Button) findViewById(R.id.task_worker_sure);
    }

    /**
     * 用传入的任务数据填充界面
     */
    private void fillViews() {
        //任务名称
        nameEdit.setText(title);
        //任务描述
        descriptionEdit.setText(description);
        //任务截止时间
        if (!StringUtils.isEmpty(deadline) && Long.parseLong(deadline) > 0) {
            // Converts the seconds value to milliseconds for the picker. The formatted text must
            // have the shape "Y-M-D time" with a space and two dashes; for example, "Y-M-D HH:mm"
            // becomes "Y年M月D日 HH:mm".
            deadlineMillis = Long.parseLong(deadline) * 1000;
            deadline = "" + DateUtil.formatDateTime(Long.valueOf(Long.parseLong(deadline) * 1000));
            if (!StringUtils.isEmpty(deadline)) {
                String[] displayStr = deadline.split(" ");
                if (displayStr != null && displayStr.length > 1) {
                    String datePart = displayStr[0];
                    String[] dateArray = datePart.split("-");
                    datePart = dateArray[0] + "年" + dateArray[1] + "月" + dateArray[2] + "日";
                    deadline = datePart + " " + displayStr[1];
                    // deadlineDisplay is set only when the formatted text splits as expected.
                    // Otherwise it stays empty, and submit asks for a deadline until one is
                    // picked.
                    deadlineDisplay = deadline;
                }

            }
        }
        // Shows the reformatted text. When the extra was empty or not positive, it shows the extra
        // unchanged.
        deadlineText.setText(deadline);
        //任务紧急程度
        degreeText.setText(degree);
        //任务负责人
        chargerText.setText(chargerName);
        //共同实施人
        partnerText.setText(partnersName);

    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        sureIcon.setOnClickListener(this);
        chargerLayout.setOnClickListener(this);
        partnerLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
        deadlineLayout.setOnClickListener(this);
        degreeLayout.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the two back controls and each of the two submit controls shares one case.
        switch (v.getId()) {
            case R.id.id_back:
            case R.id.task_worker_back:
                this.finish();
                break;
            case R.id.task_add_sure://提交
            case R.id.task_worker_sure:
                // Checks run in this order: name, description, deadline, charger. The first one
                // that fails shows a toast and stops the submit.
                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(this, "任务名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isEmpty(descriptionEdit.getText().toString())) {
                    Toast.makeText(this, "任务描述不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isEmpty(deadlineDisplay.toString())) {
                    Toast.makeText(this, "任务截止时间不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // A charger counts as given if it was picked here or came with the edit extras.
                if (StringUtils.isEmpty(chargerIdsText) && StringUtils.isEmpty(chargerIds)) {
                    Toast.makeText(this, "任务负责人不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // When nothing was re-picked, the original ids are sent. The request carries the
                // deadline in seconds (deadlineMillis / 1000) and the urgency as degreeIndex + 1,
                // and flag 1 calls createTask while flag 2 calls editTask.
                if (StringUtils.isEmpty(chargerIdsText))
                    chargerIdsText = chargerIds;
                if (StringUtils.isEmpty(partnerIdsText))
                    partnerIdsText = parternIds;
                //若当前为新建页面
                if (extras.getInt("flag") == 1) {
                    //接口调用，进行新建任务操作
                    TaskApi.createTask(this, AppSession.token, AppSession.corp.getCorpId(), nameEdit.getText().toString(), taskId, descriptionEdit.getText().toString(), deadlineMillis / 1000, degreeIndex + 1, chargerIdsText, partnerIdsText, ccIdsText, uploadedFileIds, new TaskSaveHandler(TaskNewActivity.this));

                } else if (extras.getInt("flag") == 2) {//若当前为编辑页面
                    //接口调用，进行编辑任务操作
                    TaskApi.editTask(this, AppSession.token, AppSession.corp.getCorpId(), nameEdit.getText().toString(), taskId, descriptionEdit.getText().toString(), deadlineMillis / 1000, degreeIndex + 1, chargerIdsText, partnerIdsText, ccIdsText, uploadedFileIds, new TaskSaveHandler(TaskNewActivity.this));
                }
                break;
            case R.id.task_deadline_layout: //选择截止时间
                // PickDate gets the current milliseconds and label under "times" and "timeTotal".
                // The 0x63 case reads the result back under the same keys.
                Intent deadlineIntent = new Intent(TaskNewActivity.this, PickDate.class);
                deadlineIntent.putExtra("times", deadlineMillis);
                deadlineIntent.putExtra("timeTotal", deadlineDisplay);
                startActivityForResult(deadlineIntent, 0x63);
                break;
            case R.id.task_degree_layout: //选择紧急程度
                // A one-element array lets the anonymous listener record the radio choice from
                // inside a final local. Cancel discards the choice because only the positive
                // button copies it into degreeIndex.
                final int[] pickedDegree = {degreeIndex};
                new AlertDialog.Builder(this)
                        .setTitle("紧急程度")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setSingleChoiceItems(degreeOptions, degreeIndex,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pickedDegree[0] = which;

                                    }
                                })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The label and degreeIndex change only when confirmed.
                                degreeIndex = pickedDegree[0];
                                degreeText.setText(degreeOptions[degreeIndex]);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.task_charger_layout: //选择负责人
                // The charger picker uses choice_mode 1, while the partner and cc pickers use 2.
                // Each picker gets its current id array, which may be null, as the preselection.
                Intent chargerIntent = new Intent(this, ActSolviniaWorkersPick.class);
                chargerIntent.putExtra("corp", AppSession.corp);
                chargerIntent.putExtra("choice_mode", 1);
                chargerIntent.putExtra("worker_info_list", chargerIdArray);
                startActivityForResult(chargerIntent, REQUEST_CHARGER_PICK);
                break;
            case R.id.task_partern_layout: //选择共同实施人
                Intent partnerIntent = new Intent(this, ActSolviniaWorkersPick.class);
                partnerIntent.putExtra("corp", AppSession.corp);
                partnerIntent.putExtra("choice_mode", 2);
                partnerIntent.putExtra("worker_info_list", partnerIdArray);
                startActivityForResult(partnerIntent, REQUEST_PARTNER_PICK);
                break;
            case R.id.task_cc_layout: //选择抄送人
                Intent ccIntent = new Intent(this, ActSolviniaWorkersPick.class);
                ccIntent.putExtra("corp", AppSession.corp);
                ccIntent.putExtra("choice_mode", 2);
                ccIntent.putExtra("worker_info_list", ccIdArray);
                startActivityForResult(ccIntent, REQUEST_CC_PICK);
                break;
            case R.id.attach_upload_layout: //上传附件
                KeyboardUtils.hideKeyboard(this);
                // A new popup is made on each tap. The field keeps the latest one so that
                // popupClickListener can dismiss it.
                attachPopup = new AttachPopupWindow(this, popupClickListener);
                attachPopup.showAtLocation(scrollView, Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            default:
                break;
        }
    }

    //附件弹窗的点击处理
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        // Handles the popup's buttons: cancel closes it, the camera writes to a file whose path is
        // stored first, and the gallery result is handled as request 0x3.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.handle_cancel://取消按钮
                    attachPopup.dismiss();
                    break;
                case R.id.takephoto://拍照
                    Intent takeFromCameraIntent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    // Creates the storage directory before the camera tries to write a file into
                    // it.
                    String dir = StorageUtils.getStorageDir(TaskNewActivity.this);
                    File dirFile = new File(dir);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // Names the file from the current second, giving a name of the form
                    // attach_yyyyMMdd_HHmmss_.jpg.
                    String timeString = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new java.util.Date());
                    String filePath = "attach_" + timeString + "_.jpg";
                    File file = new File(dirFile, filePath);
                    // The path is stored before the camera starts, because the photo result
                    // handled in onActivityResult reads it from this field.
                    camraPhoto = file.getPath();
                    takeFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camraPhoto)));

                    startActivityForResult(takeFromCameraIntent, REQUEST_TAKE_PHOTO);
                    attachPopup.dismiss();
                    break;
                case R.id.localpic:
                    // The gallery result comes back as request 0x3, which onActivityResult turns
                    // into a file path.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 0x3);
                    attachPopup.dismiss();
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cases use literal codes that must match the values used when each request was
        // started.
        switch (requestCode) {
            case 0x1: //拍摄照片
                // If the camera is cancelled, nothing is uploaded, but camraPhoto still holds the
                // unused path.
                if (resultCode != RESULT_OK)
                    break;
                String cameraPhoto = camraPhoto;
                if (!StringUtils.isEmpty(cameraPhoto)) {
                    //上传图片
                    TaskApi.uploadAttachment(this, new AttachUploadHandler(TaskNewActivity.this), cameraPhoto);
                } else {
                    Toast.makeText(this, "获取不到图片路径", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 0x3:
                // This case depends on data being present and does not check resultCode.
                if (data != null) {

                    Uri uri = data.getData();
                    String path = "";
                    // The platform API level chooses the path helper. KitKat and later use the
                    // KitKat variant, while older releases use the older one.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        // The path helper chosen for the platform version returns a file path, and
                        // an empty result is reported to the user instead of being uploaded.
                        path = ImagePathUtils.getPathKitKat(this, uri);
                    } else {
                        path = ImagePathUtils.getPath(uri);

                    }
                    if (data.getData() != null) {

                        if (!StringUtils.isEmpty(path)) {
                            TaskApi.uploadAttachment(this, new AttachUploadHandler(TaskNewActivity.this), path);
                        } else {
                            Toast.makeText(this, "获取不到图片路径", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;

            case 0xa://负责人
                if (resultCode == RESULT_OK) {
                    // A returned list replaces the charger ids, the label, chargerIdArray and
                    // chargerNames through handleWorkersPicked.
                    if (data != null && data.hasExtra("worker_info_list")) {
                        ArrayList<WorkerInfo> list = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                        chargerIdsText = handleWorkersPicked(list, chargerText, REQUEST_CHARGER_PICK);
                    } else {
                        // With no list, the previous pick's names are shown again only if a pick
                        // was made earlier on this screen. Otherwise the label and both id strings
                        // are cleared. For example, an edit opened with ids in the extras but
                        // never re-picked has null chargerNames, so chargerIds is cleared and
                        // submit then reports that the charger is missing.
                        if (chargerIdArray != null && chargerIdsText != null && !chargerIdsText.isEmpty() && chargerIdArray.length > 0 && !StringUtils.isEmpty(chargerNames)) {
                            chargerText.setText(chargerNames);
                        } else {
                            chargerText.setText("");
                            chargerIdsText = "";
                            chargerIds = "";
                        }

                    }
                }
                break;
            case 0x14://合作人

                // Same handling as the charger case, applied to the partner fields.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("worker_info_list")) {
                        ArrayList<WorkerInfo> list = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                        partnerIdsText = handleWorkersPicked(list, partnerText, REQUEST_PARTNER_PICK);
                    } else {
                        if (partnerIdArray != null && partnerIdsText != null && !partnerIdsText.isEmpty() && partnerIdArray.length > 0 && !StringUtils.isEmpty(partnerNames)) {
                            partnerText.setText(partnerNames);
                        } else {
                            partnerText.setText("");
                            partnerIdsText = "";
                            parternIds = "";
                        }

                    }
                }
                break;
            case 0x1e://抄送人
                // Same handling as the charger case, applied to the cc fields.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("worker_info_list")) {
                        ArrayList<WorkerInfo> list = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                        ccIdsText = handleWorkersPicked(list, ccText, REQUEST_CC_PICK);
                    } else {
                        if (ccIdArray != null && ccIdsText != null && !ccIdsText.isEmpty() && ccIdArray.length > 0 && !StringUtils.isEmpty(ccNames)) {
                            ccText.setText(ccNames);
                        } else {
                            ccText.setText("");
                            ccIdsText = "";
                            ccIds = "";
                        }

                    }
                }
                break;
            case 0x63: //截止时间
                if (resultCode == RESULT_OK) {
                    // Reads back the keys that the deadline tap sent to PickDate.
                    deadlineDisplay = data.getStringExtra("timeTotal");
                    deadlineMillis = data.getLongExtra("times", 0);
                    deadlineText.setText(deadlineDisplay);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins ids and names with a leading comma and then removes the first comma, and rebuilds the
     * id array chosen by tag. For example, workers 5 and 9 named A and B give the return value
     * "5,9", the label "A,B" and the array {"5","9"}. An empty list returns "", clears the label
     * and leaves an empty array, but keeps the earlier names. A tag that matches no case returns
     * "" and changes nothing.
     */
    public String handleWorkersPicked(ArrayList<WorkerInfo> list, TextView showView, int tag) {
        String sId = "";
        String sName = "";

        switch (tag) {
            case REQUEST_CHARGER_PICK:
                chargerIdArray = new String[list.size()];
                int k = 0;
                for (WorkerInfo workerInfo : list) {
                    sId += "," + workerInfo.getWorkerid();
                    sName += "," + workerInfo.getFullname();
                    chargerIdArray[k] = String.valueOf(workerInfo.getWorkerid());
                    k++;
                }
                if (!StringUtils.isEmpty(sName)) {
                    sName = sName.substring(1);
                    chargerNames = sName;
                }

                showView.setText(sName);
                break;
            case REQUEST_PARTNER_PICK:
                partnerIdArray = new String[list.size()];
                int j = 0;
                for (WorkerInfo workerInfo : list) {
                    sId += "," + workerInfo.getWorkerid();
                    sName += "," + workerInfo.getFullname();
                    partnerIdArray[j] = String.valueOf(workerInfo.getWorkerid());
                    j++;
                }
                if (!StringUtils.isEmpty(sName)) {
                    sName = sName.substring(1);
                    partnerNames = sName;
                }
                showView.setText(sName);
                break;
            case REQUEST_CC_PICK:
                ccIdArray = new String[list.size()];
                int i = 0;
                for (WorkerInfo workerInfo : list) {
                    sId += "," + workerInfo.getWorkerid();
                    sName += "," + workerInfo.getFullname();
                    ccIdArray[i] = String.valueOf(workerInfo.getWorkerid());
                    i++;
                }
                if (!StringUtils.isEmpty(sName)) {
                    sName = sName.substring(1);
                    ccNames = sName;
                }

                showView.setText(sName);
                break;
        }
        if (!StringUtils.isEmpty(sId)) {
            sId = sId.substring(1);
        }

        return sId;
    }

    /**
     * A static nested class has no hidden reference to the outer activity, so it reaches the
     * activity's fields through getActivity().
     */
    private static class TaskSaveHandler extends ActivityResponseHandler<TaskNewActivity> {

        public TaskSaveHandler(TaskNewActivity t) {
            super(t);
        }

        @Override
        public void onStart() {
            super.onStart();
            // progressDialog is shared with AttachUploadHandler, and whichever request starts
            // later replaces the reference.
            getActivity().progressDialog = LoadingDialogFactory.create(getActivity(), "正在提交");
            getActivity().progressDialog.setCanceledOnTouchOutside(false);
            getActivity().progressDialog.show();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                getActivity().allResult = objectMapper.readValue(new String(responseBody), AllResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getActivity().allResult != null) {
                // The result string must be numeric. A value of 1 means success, 0 shows the
                // server's message, and any other value shows nothing.
                int res = Integer.parseInt(getActivity().allResult.result);
                if (res == 1) {
                    // Create returns RESULT_OK with action "refresh" so the caller can reload.
                    // Edit only finishes.
                    if (getActivity().extras.getInt("flag") == 1) {
                        Toast.makeText(getActivity(), "新建任务成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("action", "refresh");
                        getActivity().setResult(RESULT_OK, intent);
                        getActivity().finish();
                    } else if (getActivity().extras.getInt("flag") == 2) {
                        Toast.makeText(getActivity(), "编辑任务成功", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    }
                } else if (res == 0) {
                    Toast.makeText(getActivity(), String.valueOf(getActivity().allResult.message), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            // The failure message depends on whether the screen was opened to create or to edit.
            if (getActivity().extras.getInt("flag") == 1) {
                Toast.makeText(getActivity(), "新建任务失败", Toast.LENGTH_LONG).show();
            } else if (getActivity().extras.getInt("flag") == 2) {
                Toast.makeText(getActivity(), "编辑任务失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismissed in onFinish, and only while it is showing.
            if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing())
                getActivity().progressDialog.dismiss();

        }


    }

    /**
     * Uploads one attachment with the same progress-dialog handling and adds the returned file id
     * to the form's id list.
     */
    private static class AttachUploadHandler extends ActivityResponseHandler<TaskNewActivity> {

        public AttachUploadHandler(TaskNewActivity t) {
            super(t);
        }

        @Override
        public void onStart() {
            super.onStart();
            getActivity().progressDialog = LoadingDialogFactory.create(getActivity(), "正在提交");
            getActivity().progressDialog.setCanceledOnTouchOutside(false);
            getActivity().progressDialog.show();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Set to null first, so that a response that fails to parse shows the error toast
            // instead of reusing an earlier result.
            getActivity().uploadResult = null;
            try {
                getActivity().uploadResult = objectMapper.readValue(new String(responseBody), UploadResult.class);
            } catch (JsonParseException e1) {
                e1.printStackTrace();
            } catch (JsonMappingException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (getActivity().uploadResult != null) {
                // Only the first uploaded file's id is taken. Ids are joined with commas; for
                // example, "" and then 17 gives "17", and a later 23 gives "17,23".
                if (Integer.parseInt(getActivity().uploadResult.result) == 1) {
                    if (!StringUtils.isEmpty(getActivity().uploadedFileIds)) {
                        getActivity().uploadedFileIds += "," + getActivity().uploadResult.uploadedFiles.get(0).id;
                    } else {
                        getActivity().uploadedFileIds += getActivity().uploadResult.uploadedFiles.get(0).id;
                    }
                    Toast.makeText(getActivity(), "上传附件成功", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(getActivity(), "上传附件失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing())
                getActivity().progressDialog.dismiss();

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so that onCreate or onRestoreInstanceState can bring it
        // back after recreation.
        outState.putString("camraPhoto", camraPhoto);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant saves the same key, so the path is kept on either save path.
        outState.putString("camraPhoto", camraPhoto);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            // Restores the camera path in the persistable restore path, using the same key that
            // onCreate reads.
            camraPhoto = savedInstanceState.getString("camraPhoto");

        }
    }

}
