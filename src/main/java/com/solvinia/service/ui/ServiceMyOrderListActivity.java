/*
 * Shows the user's service orders in a pull-to-refresh list that pages by order id. onCreate wires
 * the list to ServiceOrderListAdapter, registers this activity for refresh and load-more, and
 * fetches the first page. Pull-down calls refresh with cursor 0, and pull-up calls load with
 * lastId. Both replies go to RequestMyOrderListener, which differs only by its isRefresh flag and
 * is the only code that writes lastId or changes whether pull-up is enabled.
 */
package com.solvinia.service.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;
import com.solvinia.service.ui.adapter.ServiceOrderListAdapter;

import java.util.ArrayList;

import pb.oservice.OServiceCustBody;

public class ServiceMyOrderListActivity extends ActSolviniaFragmentBase implements PullRefreshListener{

    private PullListView listview ;
    private ServiceOrderListAdapter adapter ;
    /**
     * Cursor sent by load: the id of the last order received so far, with 0 meaning no order has
     * been received yet.
     */
    private long lastId = 0 ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.service_act_my_order);
        setBackButton(findViewById(R.id.id_back));
        listview = (PullListView) findViewById(R.id.listview);
        
        adapter = new ServiceOrderListAdapter(new ArrayList<OServiceCustBody.ListOrder>(), ServiceMyOrderListActivity.this);
        listview.setAdapter(adapter);
        listview.setOnRefreshLoadListener(this);
        // Pull-up stays off until a reply brings back a full page.
        listview.setPullUpEnabled(false);
        refresh();
    }
    
    private void refresh(){
        // A refresh always asks for the first page; the cursor is reset once it succeeds.
        ServiceHttpClient.requestForMyServiceOrder(0, new RequestMyOrderListener(true));
    }
    
    private void load(){
        ServiceHttpClient.requestForMyServiceOrder(lastId, new RequestMyOrderListener(false));
    }
    
    private class RequestMyOrderListener extends ServiceHttpResponseHandler {

        private boolean isRefresh ;
        public RequestMyOrderListener(boolean isRefresh) {
            this.isRefresh = isRefresh ;
        }
        @Override
        protected void onReturnSuccess(ByteString byteString) {
            OServiceCustBody.MyOrderResp resp = null ;
            try {
                resp = OServiceCustBody.MyOrderResp.parseFrom(byteString);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            // A parse failure leaves resp null and ends in the failure toast, so the list and the
            // cursor stay untouched.
            if(resp == null){
                showShortToast("请求失败");
            }else{
                if(isRefresh){
                    lastId = 0 ;
                    adapter.updateData(resp.getOrdersList());                    
                }else{
                    adapter.loadData(resp.getOrdersList());
                }
                // The cursor moves only when orders came back, so an empty load page keeps the old
                // lastId and an empty refresh leaves it at 0.
                if(!ListUtils.isEmpty(resp.getOrdersList())){
                    lastId = resp.getOrdersList().get(resp.getOrdersList().size()-1).getOrder().getId() ;
                }
                // Fewer than 20 orders is treated as the last page: for example, 20 orders enable
                // pull-up and 7 disable it.
                if(resp.getOrdersList().size() < 20){
                    listview.setPullUpEnabled(false);
                }else{
                    listview.setPullUpEnabled(true);
                }
            }
        }
        
        @Override
        public void onFinish() {
            super.onFinish();
            // This runs after both success and failure, so both indicators stop whichever gesture
            // started the request.
            listview.onRefreshComplete();
            listview.finishLoadMore();
        }
        
    }
    
    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        load();
    }

}
