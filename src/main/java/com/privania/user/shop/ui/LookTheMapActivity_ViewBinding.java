/*
 * Binds the eight view fields of LookTheMapActivity to views found by id under a source view.
 * Every lookup is required, so a view that is missing or of the wrong type makes Butter Knife
 * throw while the binding is built. unbind clears all eight fields and the target reference, so
 * the views are no longer held. A second call to unbind throws.
 */
package com.privania.user.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.privania.user.R;

/**
 * The type parameter lets the same binding serve LookTheMapActivity or any subclass of it.
 */
public class LookTheMapActivity_ViewBinding<T extends LookTheMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LookTheMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLLLookTheMap = Utils.findRequiredViewAsType(source, R.id.ll_look_the_map, "field 'mLLLookTheMap'", LinearLayout.class);
    target.imgLookMapShop = Utils.findRequiredViewAsType(source, R.id.img_look_map_shop, "field 'imgLookMapShop'", ImageView.class);
    target.tvLookMapStoreName = Utils.findRequiredViewAsType(source, R.id.tv_look_map_store_name, "field 'tvLookMapStoreName'", TextView.class);
    target.tvLookMapStorePhone = Utils.findRequiredViewAsType(source, R.id.tv_look_map_store_phone, "field 'tvLookMapStorePhone'", TextView.class);
    target.tvLookMapStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_look_map_store_address, "field 'tvLookMapStoreAddress'", TextView.class);
    // splitLine is bound as a plain View, so no type check is made for it.
    target.splitLine = Utils.findRequiredView(source, R.id.splitLine, "field 'splitLine'");
    target.rlvLookMapStoreEnvironment = Utils.findRequiredViewAsType(source, R.id.rlv_look_map_store_environment, "field 'rlvLookMapStoreEnvironment'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.fr_baidu_map, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLLLookTheMap = null;
    target.imgLookMapShop = null;
    target.tvLookMapStoreName = null;
    target.tvLookMapStorePhone = null;
    target.tvLookMapStoreAddress = null;
    target.splitLine = null;
    target.rlvLookMapStoreEnvironment = null;
    target.mMapView = null;

    // Dropping the target both releases the activity and marks this binding as cleared for the
    // check above.
    this.target = null;
  }
}
