/*
 * Shows the driver's own profile screen. Each time the fragment starts it requests the driver
 * detail record, stores the reply in driverInfo and fills the name, plate, score, bank card label
 * and headshot from it. The click handlers are set up once the activity exists and read driverInfo
 * only when tapped, so they see whatever the last successful load stored, or null before one
 * arrives. Load errors go through showError, while the callback asks for the default error toast
 * to be suppressed.
 */
package com.alnevex.renttaxidriver.ui.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DriverDetailInfoResponse;
import com.alnevex.renttaxidriver.base.BaseFragment;
import com.alnevex.renttaxidriver.databinding.FragmentMyselfBinding;
import com.alnevex.renttaxidriver.ui.BankCardActivity;
import com.alnevex.renttaxidriver.ui.BindBankCardActivity;
import com.alnevex.renttaxidriver.ui.ContractManageActivity;
import com.alnevex.renttaxidriver.ui.IntegralActivity;
import com.alnevex.renttaxidriver.ui.PersonalInfoActivity;
import com.alnevex.renttaxidriver.ui.QrCodeActivity;
import com.alnevex.renttaxidriver.ui.UnbindMobileActivity;
import com.alnevex.renttaxidriver.util.GlideUtil;

public class MySelfFragment extends BaseFragment {

    private FragmentMyselfBinding binding;
    /**
     * Null until the first successful load. Each handler treats null differently: the mobile row
     * falls back to an empty string, the bank card row shows a message, and the headshot passes
     * the null on.
     */
    private DriverDetailInfoResponse driverInfo;

    public static MySelfFragment newInstance() {
        return new MySelfFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_myself, null, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are bound here once per activity creation. They read driverInfo at click time,
        // not now, so later reloads need no rebinding.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, not just the first. Returning from a screen such as card binding
        // therefore refreshes the score and the bank card label.
        loadDriverInfo();
    }

    private void initView() {
        binding.ivUserHeadshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.start(activity, driverInfo);

            }
        });
        binding.rlyIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralActivity.start(getActivity());
            }
        });
        binding.rlyMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = driverInfo != null ? driverInfo.PhoneNumber : "";
                UnbindMobileActivity.start(activity, phoneNumber);
            }
        });
        binding.rlyBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which screen to open depends on BoundCreditCard, so without loaded data no
                // choice can be made.
                if(driverInfo == null) {
                    showMessage("用户信息请求失败,请稍后再试");
                    return;
                }
                if (driverInfo.BoundCreditCard) {
                    BankCardActivity.start(activity);
                } else {
                    BindBankCardActivity.launch(activity, driverInfo);
                }
            }
        });
        binding.rlyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        binding.rlyAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        binding.rlyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeActivity.start(activity);
            }
        });
        binding.rlyContractManage.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractManageActivity.start(activity);
            }
        });
    }

    private void updateViews() {
        binding.tvUserName.setText(driverInfo.DriverName);
        // TextUtils.isEmpty is true for both null and "", so the plate row is hidden when the
        // driver has no plate.
        binding.rlyCarNumber.setVisibility(TextUtils.isEmpty(driverInfo.PlateNo) ? View.GONE : View.VISIBLE);
        binding.tvUserCarNumber.setText(driverInfo.PlateNo);
        binding.tvIntegralValue.setText(driverInfo.Score + "");
        // The label mirrors the row's click target: "my bank card" opens BankCardActivity when a
        // card is bound, otherwise "bind bank card" opens BindBankCardActivity.
        binding.tvBankCardName.setText(driverInfo.BoundCreditCard ? "我的银行卡" : "绑定银行卡");
        GlideUtil.getInstance().loadImage(activity, driverInfo.DriverImg, R.mipmap.headshot_default, binding.ivUserHeadshot, true);
    }

    private void loadDriverInfo() {
        EmptyQuery query = new EmptyQuery();
        BaseRequest request = new BaseRequest(query);
        // The request is signed after the query is wrapped and before it is handed to the
        // controller.
        request.sign();
        // The controller is given DriverDetailInfoResponse.class, which is what lets onSuccess
        // cast its Object argument to that type.
        APiController.getInstance().requestWithClass("DA/DriverManagement/DriverDetailInfo", request, DriverDetailInfoResponse.class, new HttpBaseCallBack() {
            @Override
            public boolean shouldSuppressErrorToast() {
                return true;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                onDriverInfoLoaded((DriverDetailInfoResponse) o);
            }

            @Override
            public void onError(Exception e) {

                showError(e);
            }

            @Override
            public void onFinish() {
            }

            public void onDriverInfoLoaded(DriverDetailInfoResponse response) {
                // A null reply keeps the previous driverInfo and the current views unchanged, so a
                // failed refresh leaves the last good data on screen.
                if (response == null) {
                    showMessage("司机信息获取失败");
                    return;
                }
                // Stored before updateViews, which reads every value from the field rather than
                // from the response.
                driverInfo = response;
                updateViews();

            }
        });
    }


}
