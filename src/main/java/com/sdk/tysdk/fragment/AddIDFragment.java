/*
 * Lists the signed-in user's subaccounts through IdManagerAdapter and lets a tap make one of them
 * the default. A tap on a valid row opens a confirm dialog. On confirm, NetHandler.setDefaultId is
 * sent with that subaccount's mem_id, and on success switchUser hands over to
 * AppUtils.switchAccount. The back control calls onBack.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sdk.tysdk.adapter.IdManagerAdapter;
import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnSwitchTrumpetListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

public class AddIDFragment extends NewBaseF {
    public static final String TAG = "AddIDFragment";
    ListView tysdkIdrl;
    private IdManagerAdapter idManagerAdapter;

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    public static AddIDFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        AddIDFragment fragment = new AddIDFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    public AddIDFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Ry.layout.tysdkn_add_id, null, false);
        tysdkIdrl  = rootView.findViewById(Ry.id.tysdkn_add_id_rl);
        // The adapter builds its rows from the global user info in TYAppService.
        idManagerAdapter = new IdManagerAdapter(TYAppService.tyuserinfo,getActivity());
        tysdkIdrl.setAdapter(idManagerAdapter);
        tysdkIdrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fewer than two subaccounts there is nothing to switch to, so taps are
                // ignored; so is a tap on the trailing add row.
                if (TYAppService.tyuserinfo.getLoginbean().getSubaccount().size()<2 || position >= TYAppService.tyuserinfo.getLoginbean().getSubaccount().size()){
                    return;
                }
                // The row position is used directly as the index into the subaccount list, so rows
                // must be in the same order as getSubaccount().
                final Loginbean.Subaccount subaccount = TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(position);
                Dialogs.showTrumpetDialog(getActivity(), new OnSwitchTrumpetListener() {
                    @Override
                    public void confirm() {
                        // The id sent is the mem_id of the subaccount captured when the row was
                        // tapped.
                        NetHandler.setDefaultId(subaccount.getMem_id(), new NewNetCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                switchUser();
                            }

                            @Override
                            public void onFail(OnetError oneterror) {
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        rootView.findViewById(Ry.id.tysdkn_game_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        return rootView;
    }

    /**
     * Runs only after the server has accepted the new default id.
     */
    void switchUser() {
        AppUtils.switchAccount(getActivity());
    }
}
