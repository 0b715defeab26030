/*
 * Creates or edits one delivery address and saves it with customer/delivery/save. With a bean it
 * edits that address under the bean's id and region; otherwise id stays 0 and the region comes
 * from the device location, through a lookup of the located district by name. Typing in the place
 * field searches points of interest near the located position, and a tapped result supplies the
 * name, address and coordinates. The region dialog requests the children of each tapped region,
 * and a failed getChildren marks the lowest level. Saving validates in order and posts
 * AddressEvent so address lists reload.
 */
package com.privania.user.me.ui.settings.addr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.AddressEvent;
import com.privania.user.me.adapter.AddressPoiAdapter;
import com.privania.user.me.adapter.AreaSelectorAdapter;
import com.privania.user.me.bean.vo.AddressListVo;
import com.privania.user.me.bean.vo.GetDataByNameVo;
import com.privania.user.me.bean.vo.RegionChildrenVo;
import com.privania.user.me.bean.vo.RegionParentVo;
import com.privania.user.me.bean.vo.RegionVo;
import com.privania.user.me.ui.AddressManagePresenter;
import com.privania.user.me.ui.dialog.BottomDialog;
import com.privania.user.utils.BaiDuMapUtil;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增/编辑收货地址. The region is picked level by level (province, city, district) until a region
 * has no children; the place (小区/大厦) is searched near the located position, which also gives the
 * coordinates and, for a new address, the region of the located district.
 */
public class AddressManageActivity extends WrapperSwipeActivity<AddressManagePresenter> implements BaiDuMapUtil.ILocation {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.iv_default)
    ImageView ivDefault;

    private AddressPoiAdapter poiAdapter;
    private BaiDuMapUtil baiDuMapUtil;
    /**
     * Null until the first location fix; place searches are skipped while it is null.
     */
    private LatLng latLng;
    /**
     * True only while a tapped place's name is written into etArea, so the text watcher does not
     * start a new search.
     */
    private boolean choosing;
    /**
     * id 0 means a new address; regionId 0 means no region yet, which setLocation may fill and
     * which save refuses.
     */
    private int id, regionId;
    private boolean isDefault;
    /**
     * Place address and coordinates sent with save; they come from the bean, the location fix or
     * the last tapped place, whichever set them last.
     */
    private String poiaddress = "";
    private double longitude, latitude;
    /**
     * City plus district text of the fix, shown only once the district's region id is known.
     */
    private String locatedRegion;

    private BottomDialog areaDialog;
    private AreaSelectorAdapter areaAdapter;
    /**
     * The region tapped last in the area dialog and the names of its path.
     */
    private RegionVo pickedRegion;
    /**
     * Indexed by region level, clamped to 3; reset each time the dialog opens.
     */
    private String[] pickedNames = new String[4];

    public static Intent getIntent(Context context) {
        return new Intent(context, AddressManageActivity.class);
    }

    /**
     * type tells who asks: 1004 is the order screen, which has no address yet; the new address is
     * then proposed as the default, which the order falls back to.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, AddressManageActivity.class).putExtra("type", type);
    }

    public static Intent getIntent(Context context, AddressListVo.ListBean bean) {
        return new Intent(context, AddressManageActivity.class).putExtra("bean", bean);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // No bean means a new address.
        AddressListVo.ListBean bean = (AddressListVo.ListBean) intent.getSerializableExtra("bean");
        titleView.setCenterText(bean == null ? "新增收货地址" : "编辑收货地址");
        if (bean != null) {
            id = bean.id;
            regionId = bean.regionId;
            poiaddress = bean.poiaddress;
            longitude = bean.longitude;
            latitude = bean.latitude;
            etName.setText(bean.name);
            etMobile.setText(bean.mobile);
            tvRegion.setText(bean.regionName);
            etAddress.setText(bean.address);
        }
        // An edited address keeps its own default flag; a new one starts as default only when type
        // is 1004.
        setDefault(bean != null ? bean.isDefault : intent.getIntExtra("type", 0) == 1004);

        poiAdapter = new AddressPoiAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(poiAdapter);
        poiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoiInfo poi = poiAdapter.getItem(position);
                choosing = true;
                etArea.setText(poi.name);
                choosing = false;
                // Overwrites the located coordinates, so the saved point is the chosen place's.
                poiaddress = poi.address;
                longitude = poi.location.longitude;
                latitude = poi.location.latitude;
                // Hidden after a pick; the next search shows it again if it has results.
                mRecyclerView.setVisibility(View.GONE);
            }
        });
        if (bean != null) {
            // Filled before the watcher is attached, so the stored place name does not start a
            // search.
            etArea.setText(bean.area);
        }
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text must be non-empty; clearing the field leaves the last results
                // as they were.
                if (!choosing && latLng != null && !TextUtils.isEmpty(s.toString().trim())) {
                    baiDuMapUtil.searchNearbyProcess(s.toString().trim(), latLng);
                }
            }
        });
        // The watcher uses this only once latLng is set, which happens in setLocation after
        // loadData starts locating.
        baiDuMapUtil = new BaiDuMapUtil(this);
        baiDuMapUtil.setiLocation(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        baiDuMapUtil.startLocation();
    }

    @Override
    public void setLocation(BDLocation location) {
        // A null fix is ignored, leaving searches off and the region unfilled.
        if (location == null) {
            return;
        }
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        baiDuMapUtil.startPointSearch();
        // Only when no region is set, so an edited address keeps its stored coordinates and
        // region.
        if (regionId == 0) {
            // a new address starts in the located district, with the located position
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // E.g. city 上海市 and district 浦东新区 give 上海市浦东新区.
            locatedRegion = location.getCity() + location.getDistrict();
            presenter.getData("api/region/getDataByName", new ParamsMap().put("name", location.getDistrict()).get(), GetDataByNameVo.class);
        }
    }

    @Override
    public void setPoiResult(PoiResult poiResult) {
        // A null result clears the list, and an empty list hides it.
        poiAdapter.setNewData(poiResult == null ? null : poiResult.getAllPoi());
        mRecyclerView.setVisibility(poiAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/region/getDataByName")) {
            GetDataByNameVo vo = (GetDataByNameVo) dataVo;
            // regionId is checked again because the user may pick a region in the dialog before
            // this answer comes; that choice is then kept.
            if (regionId == 0 && vo.data != null && !vo.data.isEmpty()) {
                regionId = vo.data.get(0).id;
                tvRegion.setText(locatedRegion);
            }
        } else if (url.contains("api/Region/ajaxGetRegionList")) {
            // The dialog's top level is level 1.
            areaAdapter.setList(((RegionParentVo) dataVo).region_list, 1);
        } else if (url.contains("api/Region/getChildren")) {
            // Children sit one level below the tapped region; if this call fails instead, onError
            // ends the pick.
            areaAdapter.setList(((RegionChildrenVo) dataVo).data, pickedRegion.level + 1);
        } else if (url.contains("customer/delivery/save")) {
            showToast("保存成功");
            EventBus.getDefault().post(new AddressEvent());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * AddressManagePresenter hands a getChildren failure here without a toast: the region tapped
     * has no lower level, so it is the one chosen.
     */
    @Override
    public void onError(ResponseInfo info) {
        if (info.getUrl().contains("api/Region/getChildren") && info.getState() == ResponseInfo.FAILURE && pickedRegion != null) {
            // The last tapped region becomes the address's region.
            regionId = pickedRegion.id;
            // a municipality is its own city: 上海市上海市 shows once
            StringBuilder name = new StringBuilder();
            for (String n : pickedNames) {
                // Null slots are skipped, and a name equal to the end of the text so far is
                // dropped, e.g. [null, 上海市, 上海市, 浦东新区] gives 上海市浦东新区.
                if (n != null && !name.toString().endsWith(n)) name.append(n);
            }
            tvRegion.setText(name);
            areaDialog.dismiss();
        }
    }

    private void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        // The icon is the only visible sign of the flag.
        ivDefault.setImageResource(isDefault ? R.drawable.returned_success_ok : R.drawable.option);
    }

    private void showAreaDialog() {
        areaAdapter = new AreaSelectorAdapter();
        // A new adapter and cleared picks on each open, so an earlier unfinished pick cannot leak
        // into this one.
        pickedRegion = null;
        pickedNames = new String[4];
        areaDialog = new BottomDialog(mActivity) {
            {
                dialog.setContentView(R.layout.dialog_area_selector);
                setDialogLocation(mActivity, dialog);
                ((TextView) dialog.findViewById(R.id.tv_title)).setText("所在地区");
                RecyclerView recyclerView = dialog.findViewById(R.id.mRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                recyclerView.setAdapter(areaAdapter);
                dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // back goes up one level, and closes the dialog from the top level
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        // On ACTION_UP the adapter goes up a level; a 0 from it means no level is
                        // left, so the dialog closes.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && areaAdapter.onBack() == 0) {
                            dismiss();
                        }
                        // Both down and up back events are consumed, so the dialog's own cancel
                        // never runs for back.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        };
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pickedRegion = areaAdapter.getItem(position);
                // Clamped so any level above 3 writes the last of the four slots.
                int level = Math.min(pickedRegion.level, 3);
                pickedNames[level] = pickedRegion.name;
                // Deeper names are cleared, e.g. picking a new city at level 2 drops the district
                // in slot 3.
                for (int i = level + 1; i < pickedNames.length; i++) {
                    pickedNames[i] = null;
                }
                // The answer either shows the children or, on failure, finishes the pick in
                // onError.
                presenter.getData("api/Region/getChildren", new ParamsMap().put("id", pickedRegion.id).get(), RegionChildrenVo.class);
            }
        });
        areaDialog.show();
        // Requested after the dialog shows; the answer fills level 1.
        presenter.getData("api/Region/ajaxGetRegionList", RegionParentVo.class);
    }

    @OnClick({R.id.tv_region, R.id.layout_default, R.id.btn_save})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_region:
                showAreaDialog();
                break;
            case R.id.layout_default:
                setDefault(!isDefault);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人姓名");
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        // CommonTools.matcherMobile decides validity.
        if (!CommonTools.matcherMobile(mobile)) {
            showToast("请输入有效的手机号码");
            return;
        }
        // regionId is still 0 here when neither the bean, the location lookup nor the dialog set
        // one.
        if (regionId == 0) {
            showToast("请选择所在地区");
            return;
        }
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
            return;
        }
        // id goes through putWithoutEmpty and the rest through put; isDefault is sent as 1 or 0,
        // and area may be empty.
        presenter.postData("customer/delivery/save", new ParamsMap()
                .putWithoutEmpty("id", id)
                .put("name", name)
                .put("mobile", mobile)
                .put("regionId", regionId)
                .put("area", etArea.getText().toString().trim())
                .put("address", address)
                .put("poiaddress", poiaddress)
                .put("longitude", longitude)
                .put("latitude", latitude)
                .put("isDefault", isDefault ? 1 : 0)
                .get(), BaseVo.class);
    }

    @Override
    protected void onDestroy() {
        // Releases the place search before the activity is torn down.
        baiDuMapUtil.destroyPoi();
        super.onDestroy();
    }
}
