/*
 * Account setup screen. The user enters a real name and picks a park, then submits the bind
 * through BindParkPresenter. Tapping the park row opens ActChangePark for a result; the chosen id
 * and name come back in onActivityResult and are kept in the public fields. onBindResult later
 * writes those values into UserSession. Success leads to the main screen, and the back button logs
 * out completely.
 */
package com.solvinia.boji.park.allparks.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.data.DataCleaner;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.presenter.BindParkPresenter;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.ui.ActSolviniaLogin;

import solvinia.protobuf.circle.PhpParks;

public class BindParkFragment extends BaseFragment2 implements OnClickListener {
    private BindParkPresenter presenter;
    private TextView titleView;
    private ImageView backButton;
    private EditText nameEdit;
    private TextView parkEdit;
    private Button submitButton;
    private RelativeLayout parkLayout;
    private ImageView clearButton;

    public long parkId;
    public String parkName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setControl ties the presenter to this fragment, which receives the reply through
        // onBindResult.
        presenter = new BindParkPresenter();
        this.setControl(presenter);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.bind_park_main;
    }

    @Override
    protected void setUpView(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.id_title);
        titleView.setText("帐号初始化");
        backButton = (ImageView) contentView.findViewById(R.id.id_back);
        backButton.setOnClickListener(this);
        nameEdit = (EditText) contentView.findViewById(R.id.id_et_name);
        parkEdit = (TextView) contentView.findViewById(R.id.id_et_park);
        parkLayout = (RelativeLayout) contentView.findViewById(R.id.id_et_park_layout);
        submitButton = (Button) contentView.findViewById(R.id.id_ok);
        clearButton = (ImageView) contentView.findViewById(R.id.name_del_imageView);
        clearButton.setOnClickListener(this);
        parkLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The name is prefilled before the TextWatcher is attached, so the prefill does not
        // trigger afterTextChanged and the clear button starts with its layout visibility.
        loadAccountName();
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears only while the name field holds at least one character.
                if (s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void loadAccountName() {
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserName())) {
            nameEdit.setText(UserSession.getInstance().getUserName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == parkLayout) {
            // request code 100: the picked park comes back in onActivityResult
            startActivityForResult(new Intent(this.getActivity(), ActChangePark.class), 100);
        } else if (v == backButton) {
            // Back logs out instead of returning: it resets the login flags, the session and all
            // cached data, then opens the login screen and finishes this activity.
            UserSession.getInstance().setLoginPass(false);
            UserSession.getInstance().setAuthPassInUser(false);
            UserSession.getInstance().clear();
            UserSession.getInstance().reset();
            DataCleaner.clearAll();
            startActivity(new Intent(getActivity(),ActSolviniaLogin.class));
            getActivity().finish();
        } else if (v == submitButton) {
            // The name is checked before the park. Both are trimmed, so input made only of spaces
            // counts as empty.
            if (nameEdit.getText().toString().trim().equals("")) {
                showShortToast("请填写您的真实姓名！");
            } else if(parkEdit.getText().toString().trim().equals("")) {
                showShortToast("请选择一个园区！");
            } else {
                // Only the trimmed name is passed here; the chosen park lives in this fragment's
                // parkId and parkName fields.
                presenter.bindPark(nameEdit.getText().toString().trim());
            }
        } else if (v == clearButton) {
            nameEdit.setText("");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ParkListFragment.returnSelectedPark answers with RESULT_OK and the extras parkId and
        // parkName, matching this check.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getStringExtra("parkName") != null) {
                // parkId falls back to 0 if the extra is missing. It is updated only when a name
                // came back, so id and name change together.
                parkId = data.getLongExtra("parkId", 0);
                parkName = data.getStringExtra("parkName");
            }
            // If the result carried no name, the field keeps the text of any earlier pick.
            if (!TextUtils.isEmpty(parkName)) {
                parkEdit.setText(parkName);
            }

        }

    }

    /**
     * Error code 0 means the bind succeeded. Any other code shows the server's detail text, or a
     * generic retry message when that text is empty.
     */
    public void onBindResult(int errorCode, String detail, PhpParks.Parks.Binding binding) {
        if (errorCode == 0) {
            showShortToast("绑定园区成功！");
            // Stores the park picked earlier in onActivityResult, not data from the reply.
            UserSession.getInstance().setCurrentPark(parkId, parkName, 1, true);
            if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                UserSession.getInstance().setUserName(nameEdit.getText().toString().trim());
            }
            // Refreshes the user info, then replaces this screen with the main activity.
            UserInfoApi.fetchUserInfo(UserSession.getInstance().getUserId());
            startActivity(new Intent(getActivity(),ActSolviniaMain.class));
            getActivity().finish();
        } else if(!TextUtils.isEmpty(detail)){
            showShortToast(detail);
        } else {
            showShortToast("绑定失败,请重试！");
        }

    }
}
