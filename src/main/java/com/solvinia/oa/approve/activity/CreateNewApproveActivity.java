/*
 * Hosts a server-built approval form in a WebView and serves as the native side of its JavaScript
 * bridge. The form id and name come from intent extras or saved state. The URL is built from them
 * plus the session user id. A JSCallBack registered as "pickPersonManager" sends page requests to
 * this activity's listener methods. Worker-picking and photo actions start other activities, and
 * onActivityResult turns their results into JSON for the page's editPerson or getAcc functions.
 * Links to other origins open outside the WebView, and submitting or saving a draft finishes the
 * activity with a result action for the caller.
 */
package com.solvinia.oa.approve.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.util.ImagePathUtils;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.session.AppSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.common.util.StorageUtils;
import com.solvinia.oa.approve.api.ApproveApi;
import com.solvinia.oa.approve.bean.Approver;
import com.solvinia.oa.approve.bean.JsAttachJsonBean;
import com.solvinia.oa.approve.util.JSCallBack;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.common.widget.PhotoPopupHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

/**
 * 新建审批页面
 */
public class CreateNewApproveActivity extends ActSolviniaFragmentBase implements
        JSCallBack.OnSubmitSuccessListener, JSCallBack.OnPickPersonListener, JSCallBack.OnUploadFileListener {
    /**
     * Loaded once in initWebView. UploadCallback also reaches this field through getActivity() to
     * push attachment JSON into the page.
     */
    private WebView webView;

    /**
     * Both values are read from the intent extras first and then overwritten from saved state when
     * the activity is recreated, so restored values win.
     */
    private String formId, formName;

    /**
     * Kept so that isFormOrigin can compare the scheme and authority of later navigations against
     * the form's own URL.
     */
    private String formUrl;

    /** 拍照 */
    public static final int TAKE_PHOTO_REQUEST = 1;
    /** 从相册 */
    public static final int PICK_PHOTO_REQUEST = 2;
    /** 选人 单选 */
    public static final int PICK_SINGLE_WORKER_REQUEST = 3;
    /** 选人 多选 */
    public static final int PICK_MULTI_WORKER_REQUEST = 4;

    /**
     * Path of the file the camera app is asked to write. The camera result Intent is never read,
     * so this field is the only record of the photo. It is saved in onSaveInstanceState because
     * the activity may be recreated while the camera runs.
     */
    private String curPhotoPath;

    private Dialog loadDialog;
    private TextView title;

    private PopupWindow pop;
    private RelativeLayout parent;
    /**
     * True when onCreate received saved state, and cleared by onRestart. While it is true, picked
     * workers reach the page only after a 1000 ms delay, because onCreate has just started
     * reloading the form.
     */
    private boolean intoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initWebView, since initWebView uses the title and webView
        // fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_act_edit_form);
        Intent intent = getIntent();
        if (intent != null) {
            formId = intent.getStringExtra("formId");
            formName = intent.getStringExtra("formName");
        }
        // Saved state replaces the extras read above. A recreated activity therefore keeps the
        // form it was showing, plus the pending photo path.
        if (savedInstanceState != null) {
            intoRequest = savedInstanceState.getBoolean("if_delay_load");
            curPhotoPath = savedInstanceState.getString("curPhotoPath");
            formId = savedInstanceState.getString("formId");
            formName = savedInstanceState.getString("formName");
        }
        Logger.log("", "onCreate");
        initViews();
        initWebView();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-reads the same keys onCreate already restored. The values are identical, so this only
        // repeats the assignment.
        super.onRestoreInstanceState(savedInstanceState);
        curPhotoPath = savedInstanceState.getString("curPhotoPath");
        formId = savedInstanceState.getString("formId");
        formName = savedInstanceState.getString("formName");
        Logger.log("", "onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle saveBundle) {
        super.onSaveInstanceState(saveBundle);
        saveBundle.putString("curPhotoPath", curPhotoPath);
        saveBundle.putString("formId", formId);
        saveBundle.putString("formName", formName);
        // Always true. Any recreation from this bundle therefore marks the activity as reloaded
        // and enables the delayed editPerson call.
        saveBundle.putBoolean("if_delay_load", true);
        Logger.log("", "onSaveInstanceState");
    }

    private void initViews() {
        setBackButton(findViewById(R.id.id_back));
        title = (TextView) findViewById(R.id.id_title);
        webView = (WebView) findViewById(R.id.approve_newForm_webView);
        parent = (RelativeLayout) findViewById(R.id.arppove_newForm_containter);
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView() {
        title.setText(formName);
        // JavaScript must be on for the form page to call the bridge and for the javascript: URLs
        // used in onActivityResult to run.
        webView.getSettings().setJavaScriptEnabled(true);
        String url = ApproveApi.getFormUrl(formId,
                String.valueOf(AppSession.userId));
        formUrl = url;
        webView.loadUrl(url);
        webView.setWebViewClient(new ApproveWebViewClient());
        JSCallBack jsCallBack = new JSCallBack(webView,
                getApplicationContext());
        jsCallBack.setOnSubmitSuccessListener(this);
        jsCallBack.setOnPickPersonListener(this);
        jsCallBack.setOnUploadFile(this);
        // The page calls the bridge under the global name "pickPersonManager", so renaming it
        // breaks every call from the form.
        webView.addJavascriptInterface(jsCallBack, "pickPersonManager");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key first walks back through pages opened inside the WebView, and leaves the
        // activity only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到选人页面，选择单个审批人
     */
    @Override
    @JavascriptInterface
    public void pickSingleWorker(String[] workers, String callBackName) {
        // choice_mode 1 pairs with request code PICK_SINGLE_WORKER_REQUEST. The page's worker
        // strings go under worker_info_list, the same key read back from the result.
        Intent intent = new Intent(this, ActSolviniaWorkersPick.class);
        intent.putExtra("choice_mode", 1);
        intent.putExtra("corp", AppSession.corp);
        intent.putExtra("worker_info_list", workers);
        startActivityForResult(intent, PICK_SINGLE_WORKER_REQUEST);
    }

    /**
     * 跳转到选人页面，选择多个审批人
     */
    @Override
    @JavascriptInterface
    public void pickMultiWorkers(String[] workers, String callBackName) {
        Intent intent = new Intent(this, ActSolviniaWorkersPick.class);
        // choice_mode 2 pairs with PICK_MULTI_WORKER_REQUEST, and the result is sent to the page
        // with mode 2.
        intent.putExtra("choice_mode", 2);
        intent.putExtra("corp", AppSession.corp);
        intent.putExtra("worker_info_list", workers);
        startActivityForResult(intent, PICK_MULTI_WORKER_REQUEST);
    }

    /**
     * 1，创建 2保存草稿
     */
    @Override
    @JavascriptInterface
    public void finishWithAction(int action) {
        // Action 1 (created) returns show_myapply_and_refresh and action 2 (draft saved) returns
        // show_draft_and_refresh. Any other value leaves the activity open and sets no result.
        switch (action) {
        case 1:
            Intent intent = new Intent();
            intent.putExtra("action", ActResultAction.show_myapply_and_refresh);
            setResult(RESULT_OK, intent);
            finish();
            break;
        case 2:
            Intent intent2 = new Intent();
            intent2.putExtra("action", ActResultAction.show_draft_and_refresh);
            setResult(RESULT_OK, intent2);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 获取图片相关的操作（拍照，来自相册），弹出窗口方式
     */
    @Override
    @JavascriptInterface
    public void showPhotoPopup() {
        // The keyboard is hidden so the bottom popup is not covered. The popup is kept in pop so
        // the menu listener can dismiss it.
        KeyboardUtils.hideKeyboard(this);
        pop = PhotoPopupHelper.create(this, new PhotoMenuClickListener());
        pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles the three items of the photo popup. Each item dismisses the popup, and the two photo
     * items also start an activity for a result.
     */
    public class PhotoMenuClickListener implements View.OnClickListener {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.handle_cancel:
                pop.dismiss();
                break;
            case R.id.takephoto: {
                // 拍照
                Intent takephotoItent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The image directory is created if it is missing, so the camera app has somewhere
                // to write the target file.
                String dir = StorageUtils
                        .getImageDir(CreateNewApproveActivity.this);
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String path = new SimpleDateFormat("")
                        .format(new Date());
                String filename = "" + path + "_.jpg";
                File photo = new File(file, filename);
                // The path is recorded before launching, because TAKE_PHOTO_REQUEST handling reads
                // only this field.
                curPhotoPath = photo.getPath();
                takephotoItent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photo));
                startActivityForResult(takephotoItent, TAKE_PHOTO_REQUEST);
                pop.dismiss();
            }
                break;
            case R.id.localpic: {
                // 从本地相册
                Intent localpicItent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(localpicItent, PICK_PHOTO_REQUEST);
                pop.dismiss();
            }
                break;
            default:
                break;
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        intoRequest = false;
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled picker or camera leaves the page
     * unchanged.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String fileName = "";
            switch (requestCode) {
            case TAKE_PHOTO_REQUEST:
                // 拍照
                if (curPhotoPath != null && curPhotoPath.contains("/")) {
                    fileName = curPhotoPath.substring(curPhotoPath
                            .lastIndexOf('/'));
                }
                Logger.log("", "" + curPhotoPath);
                ApproveApi.uploadFile(this,
                        new UploadCallback(this, fileName), curPhotoPath);
                break;
            case PICK_PHOTO_REQUEST:
                // 相册
                Uri uri = data.getData();
                // 适配4.4版本
                String realPhotoPath = null;
                // On API 19 and later the path is resolved with the overload that also takes the
                // activity. Older versions resolve it from the URI alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    realPhotoPath = ImagePathUtils.getRealPath(this, uri);
                } else {
                    realPhotoPath = ImagePathUtils.getRealPath(uri);
                }
                if (realPhotoPath != null && realPhotoPath.contains("/")) {
                    fileName = realPhotoPath.substring(realPhotoPath
                            .lastIndexOf('/'));
                }
                ApproveApi.uploadFile(this,
                        new UploadCallback(this, fileName), realPhotoPath);
                break;
            case PICK_SINGLE_WORKER_REQUEST:
                // The picker returns the chosen WorkerInfo list under the same extra key it was
                // given. A null list stops here without calling the page.
                if (data != null
                        && data.hasExtra("worker_info_list")) {
                    ArrayList<WorkerInfo> workers = (ArrayList<WorkerInfo>) data
                            .getSerializableExtra("worker_info_list");
                    if (workers == null) {
                        break;
                    }
                    final String workerJson = convertWorkersToJson(workers);
                    if (intoRequest) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The second argument to editPerson tells the page the pick was
                                // single (1), matching choice_mode 1.
                                webView.loadUrl("javascript:editPerson("
                                        + workerJson + "," + 1 + ")");
                            }
                        }, 1000);
                    } else {
                        webView.loadUrl("javascript:editPerson(" + workerJson
                                + "," + 1 + ")");
                    }
                }
                break;
            case PICK_MULTI_WORKER_REQUEST:
                if (data != null
                        && data.hasExtra("worker_info_list")) {
                    ArrayList<WorkerInfo> multiWorkers = (ArrayList<WorkerInfo>) data
                            .getSerializableExtra("worker_info_list");
                    if (multiWorkers == null) {
                        break;
                    }
                    final String workerJson2 = convertWorkersToJson(multiWorkers);
                    if (intoRequest) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Same as the single case, but with mode 2 so the page treats the
                                // JSON as a multi-worker pick.
                                webView.loadUrl("javascript:editPerson("
                                        + workerJson2 + "," + 2 + ")");
                            }
                        }, 1000);
                    } else {
                        webView.loadUrl("javascript:editPerson(" + workerJson2
                                + "," + 2 + ")");
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Maps each WorkerInfo to an Approver holding the id and full name as strings, then serializes
     * the list. For example, worker id 42 becomes wid "42". Null input returns null.
     */
    private String convertWorkersToJson(ArrayList<WorkerInfo> databaseWorkers) {
        String jsonStr = null;
        if (databaseWorkers == null) {
            return null;
        }
        ArrayList<Approver> approvers = new ArrayList<Approver>();
        for (WorkerInfo workerInfo : databaseWorkers) {
            Approver approver = new Approver();
            approver.setWid(String.valueOf(workerInfo.getWorkerid()));
            approver.setName(String.valueOf(workerInfo.getFullname()));
            approvers.add(approver);
        }
        jsonStr = JsonUtil.toJson(approvers);
        return jsonStr;
    }

    /**
     * Compares only the scheme and authority, ignoring case. Path and query are ignored, so any
     * page on the form's host stays inside the WebView. The authority includes the port, so the
     * same host on a different port does not match. A null URL, or a form URL with no scheme or
     * authority, never matches.
     */
    private boolean isFormOrigin(String url) {
        if (url == null || formUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri form = Uri.parse(formUrl);
        return form.getScheme() != null
                && form.getScheme().equalsIgnoreCase(target.getScheme())
                && form.getAuthority() != null
                && form.getAuthority().equalsIgnoreCase(target.getAuthority());
    }

    /**
     * Returning false lets same-origin URLs load in the WebView. Any other URL is handed to an
     * ACTION_VIEW activity and always returns true, so the WebView never loads it. If no app
     * handles the URL, it is only logged.
     */
    private class ApproveWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isFormOrigin(url)) {
                return false;
            }
            try {
                CreateNewApproveActivity.this.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.log("", "" + url);
            }
            return true;
        }
    }

    /**
     * Static, and reaches the activity only through getActivity(). It carries the display name
     * computed in onActivityResult, because the upload response supplies only the file id.
     */
    public static class UploadCallback extends
            ActivityResponseHandler<CreateNewApproveActivity> {
        String fileName;
        Context context;

        public UploadCallback(CreateNewApproveActivity activity,
                String fileName) {
            super(activity);
            this.fileName = fileName;
            this.context = activity;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog opened here is closed in onFinish.
            showProgressDialog("正在上传文件");
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            // The body is parsed into UploadResult and only the first uploaded file's id is used.
            // It is paired with the stored name in a one-element list, and the page receives it as
            // getAcc([...]).
            String result = new String(arg2);
            UploadResult uploadResult = JsonUtil.fromJson(result,
                    UploadResult.class);
            String uploadId = uploadResult.uploadedFiles.get(0).id;
            String filename = fileName;
            ArrayList<JsAttachJsonBean> jsAttachJsonBeans = new ArrayList<JsAttachJsonBean>();
            JsAttachJsonBean jsAttachJsonBean = new JsAttachJsonBean();
            jsAttachJsonBean.setId(uploadId);
            jsAttachJsonBean.setName(filename);
            jsAttachJsonBeans.add(jsAttachJsonBean);
            String json = JsonUtil.toJson(jsAttachJsonBeans);
            if (json != null) {
                getActivity().webView.loadUrl("javascript:getAcc(" + json
                        + ")");
                KeyboardUtils.showProgress("", false);
                Toast.makeText(context, "", Toast.LENGTH_SHORT)
                        .show();
            } else {
                KeyboardUtils.showProgress(
                        "", false);
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
            Toast.makeText(context, "",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // The dialog is dismissed before super.onFinish runs.
            dismissProgressDialog();
            super.onFinish();
        }
    }
}
