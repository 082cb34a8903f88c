/*
 * Lists the approval forms the user can start, grouped in an expandable list, and opens
 * CreateNewApproveActivity for the tapped form. The list is fetched asynchronously with the
 * session user id. FormListCallback parses the body with Jackson into NewFormList groups, installs
 * the adapter and expands the first group. A group-expand listener keeps at most one group open.
 * When the form activity returns OK with data, this activity passes that result to its own caller
 * and finishes.
 */
package com.solvinia.oa.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.approve.api.ApproveApi;
import com.solvinia.oa.approve.bean.NewForm;
import com.solvinia.oa.approve.bean.NewFormList;
import com.solvinia.oa.approve.widget.FormListAdapter;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.common.session.AppSession;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * 所有表单列表
 */
public class FormListActivity extends ActSolviniaFragmentBase implements
        ExpandableListView.OnChildClickListener {
    ExpandableListView expandableListView;
    ArrayList<NewFormList> formLists;
    FormListAdapter adapter;
    /**
     * Index of the group last expanded, or -1 before any group has been opened.
     */
    int curEle = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_act_approve_list);
        OfficeSession.enter(this);
        initViews();
        setupList();
    }

    private void initViews() {
        this.expandableListView = (ExpandableListView) findViewById(R.id.approveList_expandableLV);
        setBackButton(findViewById(R.id.id_back));
        ((TextView) findViewById(R.id.id_title)).setText("");
    }

    private void setupList() {
        formLists = new ArrayList<NewFormList>();
        loadForms();
        // loadForms only starts the request, so the list is configured here before any response
        // can install the adapter.
        expandableListView.setDivider(null);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a different group collapses the previous one. For example, with group
                // 0 open, expanding group 2 collapses 0 and sets curEle to 2. Collapsing by hand
                // does not reset curEle, so the next expand collapses a group that is already
                // closed, which has no visible effect.
                if (curEle != -1) {
                    if (groupPosition != curEle) {
                        expandableListView.collapseGroup(curEle);
                    }
                }
                curEle = groupPosition;
            }
        });
    }

    private void loadForms() {
        ApproveApi.fetchFormList(AppSession.userId,
                getApplicationContext(), new FormListCallback(this));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // The adapter exists only after a successful, non-empty load, and children can be tapped
        // only once the adapter is set.
        NewForm formData = adapter.getGroups().get(groupPosition)
                .getForms().get(childPosition);
        String formId = formData.getId();
        String formName = formData.getName();
        Intent createApprove = new Intent(this,
                CreateNewApproveActivity.class);
        createApprove.putExtra("formId", formId);
        createApprove.putExtra("formName", formName);
        // The request code is never checked in onActivityResult; any OK result with data is
        // forwarded.
        startActivityForResult(createApprove, 0);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The created or draft action from CreateNewApproveActivity is passed unchanged to this
        // screen's caller. A cancelled result, or one without data, keeps the list open.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    static class FormListCallback extends
            ActivityResponseHandler<FormListActivity> {

        public FormListCallback(FormListActivity activity) {
            super(activity);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            ArrayList<NewFormList> formLists = new ArrayList<NewFormList>();
            ObjectMapper mapper = new ObjectMapper();
            try {
                // If parsing throws, the stack trace is printed and formLists stays the empty list
                // created above, so the empty-list branch runs. A JSON null body makes readValue
                // return null, which reaches the first branch.
                formLists = mapper.readValue(
                        new String(arg2),
                        TypeFactory.collectionType(ArrayList.class,
                                NewFormList.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (formLists == null) {
                Toast.makeText(getActivity()
                        .getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            } else if (formLists.size() <= 0) {
                Toast.makeText(getActivity()
                        .getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            } else {
                // Each successful load replaces the adapter. The list has at least one group here,
                // so group 0 exists.
                getActivity().adapter = new FormListAdapter(getActivity()
                        .getApplicationContext(), formLists);
                getActivity().expandableListView
                        .setAdapter(getActivity().adapter);
                // Expanding group 0 fires the expand listener, which sets curEle to 0.
                getActivity().expandableListView.expandGroup(0);
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
            Toast.makeText(getActivity()
                    .getApplicationContext(), "", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
