/*
 * An Android form for a vehicle record that was rejected. The user can correct the record and
 * resubmit it, or delete it. At startup it requests the record by carOwnerId and the list of
 * vehicle types and lengths. Each reply handler turns the shown type and length names into list
 * indexes, so the indexes get set whichever reply arrives last. Picture slots open a bottom camera
 * dialog, and any photo the user takes or picks is uploaded. The returned image URL goes into the
 * slot named by camera_type. Submit checks every field, then sends the form with the ids of the
 * chosen type and length.
 */
package com.melrovio.bmt.activity.car;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.CarBean;
import com.melrovio.bmt.bean.CarLengthBean;
import com.melrovio.bmt.bean.CarTypeBean;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogBottomCamera;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.CarSubscribe;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.BitmapUtil;
import com.melrovio.bmt.utils.PhotoUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述:认证失败的车辆表单
 */
public class CarDetailsFailedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inputs for plate number, self weight and load capacity. updateCar trims them and requires
     * them to be non-empty.
     */
    private EditText et_car_num, et_car_weight, et_car_load;
    /**
     * tv_desc shows the record's comments text. tv_car_type and tv_car_length show the chosen
     * names, which getCarType reads back to find list indexes.
     */
    private TextView tv_desc, tv_car_type, tv_car_length, tv_submit, tv_right;
    private LinearLayout ll_car_type, ll_car_length;
    private RelativeLayout rl_back;
    private ImageView iv_car_img, iv_travel_back, iv_travel_front;
    private String carOwnerId;
    private DialogBottomCamera dialogBottomCamera;
    private String camera_type; //1:行驶证正面  2:行驶证反面  3:车辆照片
    private List<CarTypeBean> car_type_list;
    private List<CarLengthBean> car_length_list;
    /**
     * Indexes into car_type_list and car_length_list. The value -1 means nothing is chosen, and
     * updateCar refuses to submit while either index is negative.
     */
    private int curr_car_type = -1;
    private int curr_car_length = -1;
    /**
     * Image URLs that getCarDetails fills from the record and uploadFiles replaces. They are sent
     * to the server as they are, and each must be non-empty before submitting.
     */
    private String travel_front_path, travel_back_path, car_path;
    /**
     * Placeholder overlays for the two licence slots. They are hidden once the slot holds an
     * image.
     */
    private RelativeLayout rl_travel_front, rl_travel_back;
    private LinearLayout ll_car_img;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_details_failed;
    }

    /**
     * initView must run before initData, because the request callbacks started in initData write
     * into the views it finds.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        ll_car_type = findViewById(R.id.ll_car_type);
        ll_car_length = findViewById(R.id.ll_car_length);
        et_car_num = findViewById(R.id.et_car_num);
        et_car_weight = findViewById(R.id.et_car_weight);
        et_car_load = findViewById(R.id.et_car_load);
        tv_desc = findViewById(R.id.tv_desc);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_car_length = findViewById(R.id.tv_car_length);
        tv_submit = findViewById(R.id.tv_submit);
        rl_travel_front = findViewById(R.id.rl_travel_front);
        rl_travel_back = findViewById(R.id.rl_travel_back);
        iv_travel_front = findViewById(R.id.iv_travel_front);
        iv_travel_back = findViewById(R.id.iv_travel_back);
        ll_car_img = findViewById(R.id.ll_car_img);
        iv_car_img = findViewById(R.id.iv_car_img);
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_car_type.setOnClickListener(this);
        ll_car_length.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_travel_front.setOnClickListener(this);
        iv_travel_back.setOnClickListener(this);
        ll_car_img.setOnClickListener(this);
    }

    private void initData() {
        // This key identifies the record in the details, update and delete requests.
        carOwnerId = getIntent().getStringExtra("carOwnerId");
        dialogBottomCamera = new DialogBottomCamera();
        car_type_list = new ArrayList<>();
        car_length_list = new ArrayList<>();
        // Both requests are started here. Their reply handlers each try the name-to-index mapping,
        // so either reply order ends with the indexes set.
        getCarDetails();
        getCarType();
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Every tap, including back, is dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_car_img:
                // camera_type is set before the dialog opens, so the upload that follows knows
                // which slot to fill. The bundle gives the dialog the slot's current image path,
                // which may be null.
                camera_type = "3";
                Bundle bundle3 = new Bundle();
                bundle3.putString("path", car_path);
                // One dialog instance is reused for all three slots, and only its arguments change
                // between taps.
                dialogBottomCamera.setArguments(bundle3);
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_travel_back:
                camera_type = "2";
                Bundle bundle2 = new Bundle();
                bundle2.putString("path", travel_back_path);
                dialogBottomCamera.setArguments(bundle2);
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_travel_front:
                camera_type = "1";
                Bundle bundle1 = new Bundle();
                bundle1.putString("path", travel_front_path);
                dialogBottomCamera.setArguments(bundle1);
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                // A new confirmation dialog is built on each tap. The record is deleted only from
                // its onConfirm callback.
                dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                Bundle bundle = new Bundle();
                bundle.putString("title", "系统提示");
                bundle.putString("content", "确定要删除相关信息吗？");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        deleteCar();
                    }
                });
                break;
            case R.id.ll_car_type:
                showCarTypePickerView();
                break;
            case R.id.ll_car_length:
                showCarLengthPickerView();
                break;
            case R.id.tv_submit:
                updateCar();
                break;
        }
    }

    /**
     * 车辆详情
     */
    private void getCarDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        CarSubscribe.getCarDetails(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // A code of "0" means success, and info[0] then holds the record as JSON. Any
                // other code shows the server's message.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    CarBean carMsgBean = JSON.toJavaObject(obj, CarBean.class);

                    String comments = carMsgBean.getComments();
                    String carNumber = carMsgBean.getCarNumber();
                    String typeName = carMsgBean.getTypeName();
                    String carWight = carMsgBean.getCarWight();
                    String carLoad= carMsgBean.getCarLoad();
                    String carLength = carMsgBean.getCarLength();
                    // The existing image URLs are kept, so resubmitting without new photos sends
                    // the same images back.
                    travel_front_path  = carMsgBean.getVehicleLicenseFirstPic();
                    travel_back_path = carMsgBean.getVehicleLicenseSecondPic();
                    car_path = carMsgBean.getCarPhoto();

                    et_car_num.setText(carNumber);
                    tv_car_type.setText(typeName);
                    et_car_weight.setText(carWight);
                    et_car_load.setText(carLoad);
                    tv_car_length.setText(carLength);
                    tv_desc.setText(comments);
                    //车辆类型位置
                    if(car_type_list.size()>0&&!TextUtils.isEmpty(typeName)){
                        // The scan does not break, so when several entries share a name the last
                        // match wins. For example, with the list [A, B, A] and typeName A, the
                        // result is index 2. When the list is still empty, getCarType does this
                        // matching later.
                        for(int i=0;i<car_type_list.size();i++){
                            if(typeName.equals(car_type_list.get(i).getName())){
                                curr_car_type = i;
                            }
                        }
                    }
                    //车辆长度位置
                    if(car_length_list.size()>0&&!TextUtils.isEmpty(carLength)){
                        for(int i=0;i<car_length_list.size();i++){
                            if(carLength.equals(car_length_list.get(i).getName())){
                                curr_car_length = i;
                            }
                        }
                    }
                    // Both licence overlays are hidden here, even when a path came back empty.
                    rl_travel_front.setVisibility(View.GONE);
                    rl_travel_back.setVisibility(View.GONE);
                    Glide.with(mContext).load(travel_front_path).into(iv_travel_front);
                    Glide.with(mContext).load(travel_back_path).into(iv_travel_back);
                    Glide.with(mContext).load(car_path).into(iv_car_img);

                } else {
                    // A failed transport reaches onFault, which leaves the form as it is.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * 车辆信息编辑
     */
    private void updateCar() {
        // The checks run in a fixed order, and the first failure shows its toast and returns.
        // Nothing is sent until all eight checks pass.
        String car_num = et_car_num.getText().toString().trim();
        String car_weight = et_car_weight.getText().toString().trim();
        String car_load = et_car_load.getText().toString().trim();
        if(TextUtils.isEmpty(car_num)){
            ToastUtil.show("请输入车牌号码");
            return;
        }
        if(TextUtils.isEmpty(car_weight)){
            ToastUtil.show("请输入车辆自重");
            return;
        }
        if(TextUtils.isEmpty(car_load)){
            ToastUtil.show("请输入车辆载重");
            return;
        }
        // The indexes come only from name matching or from the pickers. The lists only grow
        // through addAll, so an index found earlier stays valid for the get calls below.
        if(curr_car_type<0){
            ToastUtil.show("请选择车辆类型");
            return;
        }
        if(curr_car_length<0){
            ToastUtil.show("请选择车辆长度");
            return;
        }
        if(TextUtils.isEmpty(travel_front_path)){
            ToastUtil.show("请上传行驶证主页");
            return;
        }
        if(TextUtils.isEmpty(travel_back_path)){
            ToastUtil.show("请上传行驶证副页");
            return;
        }
        if(TextUtils.isEmpty(car_path)){
            ToastUtil.show("请上传车辆照片");
            return;
        }

        //车辆长度
        CarLengthBean typeLengthBean = car_length_list.get(curr_car_length);
        // Both the id and the name come from the chosen list entry, so the name sent is the list's
        // spelling.
        String vehicleLengthId = typeLengthBean.getId();
        String carLength = typeLengthBean.getName();
        //车辆类型
        CarTypeBean carTypeBean = car_type_list.get(curr_car_type);
        String vehicleTypeId = carTypeBean.getId();
        String typeName =  carTypeBean.getName();

        // The user type is read from the logged-in user held by CommonAppConfig.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();

        // The key names use the same spellings as the CarBean getters in getCarDetails, carWight
        // included.
        Map<String, String> params = new HashMap<>();
        params.put("carNumber", car_num);
        params.put("carLoad", car_load);
        params.put("carOwnerId", carOwnerId);
        params.put("carPhoto", car_path);
        params.put("vehicleLicenseFirstPic", travel_front_path);
        params.put("vehicleLicenseSecondPic", travel_back_path);
        params.put("carWight", car_weight);
        params.put("userType", userType);
        params.put("vehicleLengthId", vehicleLengthId);
        params.put("carLength", carLength);
        params.put("vehicleTypeId", vehicleTypeId);
        params.put("typeName", typeName);

        CarSubscribe.updateCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // On success the screen closes. The server message is shown whether or not the
                // update succeeded.
                if ("0".equals(code)) {
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {

            }
        },mContext));
    }

    /**
     * 删除车辆
     */
    private void deleteCar() {
        // Only the delete confirmation dialog calls this. It removes the record by carOwnerId,
        // then closes the screen on success.
        Map<String, String> params = new HashMap<>();
        params.put("carOwnerId", carOwnerId);
        CarSubscribe.deleteCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {

            }
        },mContext));
    }

    /**
     * 获取车辆类型
     */
    private void getCarType() {
        // The reply is parsed into a CarBean whose vehicleTypes and vehicleLengths lists fill the
        // two pickers.
        SystemSubscribe.getCarType(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    CarBean carLengthAndTypeBean = JSON.toJavaObject(obj, CarBean.class);
                    // addAll appends, so the lists hold exactly one copy only because initData
                    // calls this once.
                    car_type_list .addAll(carLengthAndTypeBean.getVehicleTypes());
                    car_length_list.addAll(carLengthAndTypeBean.getVehicleLengths());
                    //类型
                    String carType = tv_car_type.getText().toString();
                    //长度
                    String carLength = tv_car_length.getText().toString();
                    //车辆类型位置
                    if(car_type_list.size()>0&&!TextUtils.isEmpty(carType)){
                        for(int i=0;i<car_type_list.size();i++){
                            if(carType.equals(car_type_list.get(i).getName())){
                                curr_car_type = i;
                            }
                        }
                    }
                    //车辆长度位置
                    if(car_length_list.size()>0&&!TextUtils.isEmpty(carLength)){
                        for(int i=0;i<car_length_list.size();i++){
                            if(carLength.equals(car_length_list.get(i).getName())){
                                curr_car_length = i;
                            }
                        }
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * 车辆类型
     */
    private void showCarTypePickerView() {
        // The soft keyboard is hidden first so it does not cover the picker.
        CommonAppConfig.getInstance().hideInput(mContext);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // When the list is empty, the text shown falls back to an empty string.
                String opt1tx = "";
                if (car_type_list.size() > 0) {
                    opt1tx = car_type_list.get(options1).getName();
                }
                // Only the first picker column is used. Its index is what updateCar later turns
                // into an id and a name.
                curr_car_type = options1;
                tv_car_type.setText(opt1tx);
            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The picker shows the same list object that the index refers to, so the positions match.
        pvOptions.setPicker(car_type_list);
        pvOptions.show();
    }

    /**
     * 车辆长度
     */
    private void showCarLengthPickerView() {
        // This mirrors the type picker, but for lengths. The keyboard is hidden and the chosen
        // index is stored in curr_car_length.
        CommonAppConfig.getInstance().hideInput(mContext);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx = "";
                if (car_length_list.size() > 0) {
                    opt1tx = car_length_list.get(options1).getName();
                }
                curr_car_length = options1;
                tv_car_length.setText(opt1tx);
            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Positions in this list are the indexes that curr_car_length stores.
        pvOptions.setPicker(car_length_list);
        pvOptions.show();
    }

    /**
     * Kept as a field so the listener is attached to the dialog instance that was just shown.
     */
    private DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle;

    //调用照相机
    private File fileUri;
    /**
     * The URI the camera writes its output to. It is kept in instance state, because the activity
     * may be recreated while the camera app is in front.
     */
    private Uri imageUri;
    /**
     * These codes tell the two permission requests apart in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * These codes tell gallery and camera results apart in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;

    // 调用照相机,需要android M及之后动态权限管理
    private void autoObtainCameraPermission() {
        // All three permissions must already be granted. Otherwise all three are requested
        // together under the camera code, and the result handler resumes the capture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (CarDetailsFailedActivity.hasSdcard()) {
                //创建File对象，用于存储照相后的图片
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                try {
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this,imageUri,CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }

        } else {
            // The rationale only adds a toast, and the permissions are requested again either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results follow the order of the requested array: index 0 is CAMERA, 1 is READ and
        // 2 is WRITE storage.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // The camera branch checks only index 0, then repeats the capture setup from
                // autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (CarDetailsFailedActivity.hasSdcard()) {
                        //创建File对象，用于存储照相后的图片
                        fileUri = new File(getExternalCacheDir(), "one_image.png");
                        try {
                            if (fileUri.exists()) {
                                fileUri.delete();
                            }
                            fileUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(this,imageUri,CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // The length check comes first so that indexes 1 and 2 exist. The gallery needs
                // only the two storage grants.
                if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    PhotoUtils.openPic(this,CODE_GALLERY_REQUEST);

                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The slot and the output URI survive recreation, so onActivityResult can still read the
        // photo and route it after the activity is rebuilt.
        outState.putString("camera_type", camera_type);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        camera_type = savedInstanceState.getString("camera_type");
        imageUri = savedInstanceState.getParcelable("image_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which is -1, is handled. A cancelled pick or capture leaves the slot
        // unchanged.
        if (resultCode == RESULT_OK) {//-1
                switch (requestCode) {
                    case CODE_GALLERY_REQUEST:
                        if (CarDetailsFailedActivity.hasSdcard()) {
                            // The picked content URI is resolved to a file path through
                            // PhotoUtils.getPath. On N and later it is wrapped again as a
                            // FileProvider URI before the bitmap is decoded.
                            Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                newUri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(newUri.getPath()));
                            }
                            Bitmap bm = PhotoUtils.getBitmapFromUri(newUri, this);
                            if (bm != null) {
                                uploadFiles(bm);
                            }
                        } else {
                            ToastUtil.show("设备没有SD卡！");
                        }
                        break;

                    case CODE_CAMERA_REQUEST:
                        // The photo is read back from imageUri, the file handed to the camera, and
                        // not from the returned intent.
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }
                        break;
                }


        }
    }

    // 申请权限
    private void autoObtainStoragePermission() {
        // The same three-permission check is used here, but the gallery opens instead. A denial is
        // requested under the storage code, so the result handler opens the gallery once storage
        // is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.openPic(this,CODE_GALLERY_REQUEST);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }
    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED. A read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bitmap文件上传
     *
     * @param bitmap
     */
    private void uploadFiles(Bitmap bitmap) {
        // The bitmap is written to a file by BitmapUtil, and that file is sent as the multipart
        // image part.
        Map<String, RequestBody> maps = new HashMap<>();

        String imgPath =BitmapUtil.getInstance().saveBitmap(bitmap);

        File file = new File(imgPath);
        // The key holds the field name avatar followed by a filename attribute. A part header
        // built as name="key" therefore reads name="avatar"; filename= followed by the saved
        // file's name. String.format is given no extra arguments here.
        maps.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A plain text field, path, with the value "authentication" goes alongside the image.
        maps.put("path", toRequestBody("authentication"));

        final String slot = camera_type;
        SystemSubscribe.uploadFiles(maps, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // On code "0", info[0] is JSON whose "image" value is stored in the slot's path.
                // Any other code keeps the slot's earlier image and path.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String imgPath = obj.getString("image");
                    // camera_type is read when the upload starts, so the image goes to the slot
                    // that was tapped for it. A switch on a null String throws, so a click handler
                    // must have set it before any upload.
                    switch (slot) {
                        case "3":
                            car_path = imgPath;
                            Glide.with(mContext).load(car_path).into(iv_car_img);
                            break;
                        case "2":
                            // Only the licence slots have an overlay to hide. The car photo slot
                            // just reloads its image.
                            rl_travel_back.setVisibility(View.GONE);
                            travel_back_path = imgPath;
                            Glide.with(mContext).load(travel_back_path).into(iv_travel_back);
                            break;
                        case "1":
                            rl_travel_front.setVisibility(View.GONE);
                            travel_front_path = imgPath;
                            Glide.with(mContext).load(travel_front_path).into(iv_travel_front);
                            break;
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {

            }
        },mContext));
    }

    /**
     * Wraps a string as a text/plain body so it can sit in the same multipart map as the file
     * part.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

}
