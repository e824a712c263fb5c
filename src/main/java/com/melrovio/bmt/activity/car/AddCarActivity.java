/*
 * Collects a vehicle's plate, weight, load, type, length and three photos, then submits them to
 * register the vehicle. At start it fetches the type and length lists that feed two pickers, and
 * the chosen rows are kept as indices in curr_car_type and curr_car_length. Each photo slot
 * records in camera_type which image is being set and opens one shared camera/gallery dialog. The
 * captured or picked bitmap is uploaded, and the value the server returns is stored in that slot's
 * path field. Submission checks every field and all three images, and a success code moves on to
 * AddCarSuccessActivity.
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
import android.support.annotation.NonNull;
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
 * 添加车辆
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private LinearLayout ll_car_type;
    private LinearLayout ll_car_length;
    private EditText et_car_num;
    private EditText et_car_weight;
    private EditText et_car_load;
    private TextView tv_car_type;
    private TextView tv_car_length;
    private TextView tv_submit;
    private RelativeLayout rl_travel_front;
    private RelativeLayout rl_travel_back;
    private ImageView iv_travel_front;
    private ImageView iv_travel_back;
    private LinearLayout ll_car_img;
    private ImageView iv_car_img;

    /**
     * Row index into car_type_list of the picked type. It stays -1 until the picker reports a
     * selection, and updateCar treats any negative value as not chosen.
     */
    private int curr_car_type=-1;
    /**
     * Row index into car_length_list, with the same -1 meaning as curr_car_type.
     */
    private int curr_car_length=-1;
    /**
     * Filled by getCarType from the server response. It is empty until that call succeeds, so a
     * picker opened earlier has no rows.
     */
    private List<CarTypeBean> car_type_list;
    private List<CarLengthBean> car_length_list;
    /**
     * One dialog instance is reused for all three photo slots. Each tap swaps in that slot's
     * arguments before showing it.
     */
    private DialogBottomCamera dialogBottomCamera;

    /**
     * Names the image the current camera or gallery action will fill: "1" is the front licence
     * page, "2" the back page and "3" the vehicle photo, as matched in uploadFiles.
     */
    private String camera_type;
    /**
     * Holds the "image" value returned by the upload call, not a local file path. It is sent by
     * updateCar and handed to the dialog as its "path" argument.
     */
    private String travel_front_path;
    private String travel_back_path;
    private String car_path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void main() {
        // initData must run before initListener, because initListener registers callbacks on the
        // dialog that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_right = (TextView)findViewById(R.id.tv_right);
        ll_car_type = (LinearLayout) findViewById(R.id.ll_car_type);
        ll_car_length = (LinearLayout) findViewById(R.id.ll_car_length);
        et_car_num = (EditText) findViewById(R.id.et_car_num);
        et_car_weight = (EditText) findViewById(R.id.et_car_weight);
        et_car_load = (EditText) findViewById(R.id.et_car_load);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rl_travel_front = (RelativeLayout) findViewById(R.id.rl_travel_front);
        rl_travel_back = (RelativeLayout) findViewById(R.id.rl_travel_back);
        iv_travel_front = (ImageView) findViewById(R.id.iv_travel_front);
        iv_travel_back = (ImageView) findViewById(R.id.iv_travel_back);
        ll_car_img = (LinearLayout) findViewById(R.id.ll_car_img);
        iv_car_img = (ImageView) findViewById(R.id.iv_car_img);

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
        dialogBottomCamera = new DialogBottomCamera();
        car_type_list=new ArrayList<>();
        car_length_list=new ArrayList<>();
        getCarType();
    }

    private void initListener() {
        // Routes the dialog's two choices into the permission flows. Capturing and picking each
        // check permissions first, and their results arrive in onActivityResult.
        dialogBottomCamera.setCameraClickListener(new DialogBottomCamera.CameraClickListener() {
            @Override
            public void onCamera() {
                autoObtainCameraPermission();
            }

            @Override
            public void onPhoto() {
                autoObtainStoragePermission();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_car_type:
                showCarTypePickerView();
                break;
            case R.id.ll_car_length:
                showCarLengthPickerView();
                break;
            case R.id.tv_submit:
                // updateCar runs only when isFastClick returns true. Any other click on submit is
                // dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                updateCar();
                break;
            case R.id.iv_travel_front: {
                // The slot is set before the dialog shows, so the later upload result is assigned
                // to this image. The bundle passes the slot's current image value, which is null
                // before the first upload.
                camera_type ="1";
                Bundle bundle=new Bundle();
                bundle.putString("path", travel_front_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            }
            case R.id.iv_travel_back: {
                camera_type ="2";
                Bundle bundle=new Bundle();
                bundle.putString("path", travel_back_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            }
            case R.id.ll_car_img: {
                camera_type ="3";
                Bundle bundle=new Bundle();
                bundle.putString("path", car_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first gap with a toast. For example, with plate
     * and weight filled but load empty, only the load prompt appears and nothing is sent. Only
     * after all eight checks pass does it resolve the chosen beans and send both the id and the
     * display name for type and length.
     */
    private void updateCar() {
        String car_num = et_car_num.getText().toString().trim();
        String car_weight = et_car_weight.getText().toString().trim();
        String car_load = et_car_load.getText().toString().trim();
        if (TextUtils.isEmpty(car_num)) {
            ToastUtil.show("请输入车牌号码");
            return;
        }
        if (TextUtils.isEmpty(car_weight)) {
            ToastUtil.show("请输入车辆自重");
            return;
        }
        if (TextUtils.isEmpty(car_load)) {
            ToastUtil.show("请输入车辆载重");
            return;
        }
        if (curr_car_type<0){
            ToastUtil.show("请选择车辆类型");
            return;
        }
        if (curr_car_length<0){
            ToastUtil.show("请选择车辆长度");
            return;
        }
        if (TextUtils.isEmpty(travel_front_path)){
            ToastUtil.show("请上传行驶证主页");
            return;
        }
        if (TextUtils.isEmpty(travel_back_path)){
            ToastUtil.show("请上传行驶证副页");
            return;
        }
        if (TextUtils.isEmpty(car_path)){
            ToastUtil.show("请上传车辆照片");
            return;
        }

        // curr_car_length came from a picker row built over this same list, so it indexes the bean
        // whose name the user saw.
        CarLengthBean carLengthBean = car_length_list.get(curr_car_length);
        String carLengthBeanId = carLengthBean.getId();
        String carLengthBeanName = carLengthBean.getName();
        CarTypeBean carTypeBean = car_type_list.get(curr_car_type);
        String carTypeBeanId = carTypeBean.getId();
        String carTypeBeanName = carTypeBean.getName();
        // Expects a user bean to be stored in CommonAppConfig, since its user type is read
        // directly and sent with the car.
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        String userType = bean.getUserType();
        Map<String,String> params=new HashMap<>();
        params.put("carNumber",car_num);
        params.put("carLoad",car_load);
        params.put("carPhoto",car_path);
        params.put("vehicleLicenseFirstPic",travel_front_path);
        params.put("vehicleLicenseSecondPic",travel_back_path);
        params.put("carWight",car_weight);
        params.put("userType",userType);
        params.put("vehicleLengthId",carLengthBeanId);
        params.put("carLength",carLengthBeanName);
        params.put("vehicleTypeId",carTypeBeanId);
        params.put("typeName",carTypeBeanName);
        // On code "0" it opens the success screen and closes this form. The server message is
        // toasted for every code, success included.
        CarSubscribe.updateCar(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    Intent intent = new Intent(mContext, AddCarSuccessActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        },mContext));
    }

    /**
     * A single response supplies both lists: data[0] is parsed into a CarBean, and its type and
     * length lists are appended to the fields. It is called once from initData. A failure leaves
     * both lists empty and shows no message.
     */
    private void getCarType() {
        SystemSubscribe.getCarType(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    JSONObject obj = JSON.parseObject(data[0]);
                    CarBean carBean = JSON.toJavaObject(obj, CarBean.class);
                    car_type_list.addAll(carBean.getVehicleTypes());
                    car_length_list.addAll(carBean.getVehicleLengths());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Hides the soft keyboard first so it does not cover the picker. On confirm, the row index is
     * stored for updateCar and the row's name is shown. The size check keeps an empty list from
     * being indexed for the label.
     */
    private void showCarTypePickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx = car_type_list.size() > 0 ?
                        car_type_list.get(options1).getName()
                        : "";
                curr_car_type = options1;
                tv_car_type.setText(opt1tx);
            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20).build();
        pvOptions.setPicker(car_type_list);//一级选择器
        pvOptions.show();
    }

    /**
     * Works like showCarTypePickerView, but over car_length_list, storing curr_car_length and
     * filling tv_car_length.
     */
    private void showCarLengthPickerView() {
        CommonAppConfig.getInstance().hideInput(mContext);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx = car_length_list.size() > 0 ?
                        car_length_list.get(options1).getName()
                        : "";
                curr_car_length = options1;
                tv_car_length.setText(opt1tx);
            }
        }).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20).build();
        pvOptions.setPicker(car_length_list);//一级选择器
        pvOptions.show();
    }

    // 拍照回传码
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    // 相册选择回传码
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    // 拍照的临时文件
    private  File fileUri ;
    // 拍照文件的uri
    private  Uri imageUri;
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * Captures a photo only when camera, read-storage and write-storage permissions are all
     * granted and external storage is mounted. Otherwise it requests all three permissions, and
     * onRequestPermissionsResult retries under CAMERA_PERMISSIONS_REQUEST_CODE.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            if (hasSdcard()){
                // Uses a fixed file name in the external cache, so each capture overwrites the
                // previous one. The file is deleted and recreated so the camera writes into an
                // empty file.
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                try {
                    if (fileUri.exists())
                        fileUri.delete();
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 创建 ‘照片’ 的uri地址
                imageUri =  Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext,
                            "com.melrovio.bmt.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this,imageUri,CODE_CAMERA_REQUEST);
            }else {
                ToastUtil.show("设备没有SD卡！");
            }
        }else {
            // This returns true after an earlier denial without "don't ask again". The toast is
            // shown, and the request still goes ahead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * For the camera request, only the first result (CAMERA) is checked before the capture file is
     * set up exactly as in autoObtainCameraPermission. A denial shows a toast and nothing is
     * captured.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()){
                        fileUri = new File(getExternalCacheDir(), "one_image.png");
                        try {
                            if (fileUri.exists())
                                fileUri.delete();
                            fileUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 创建 ‘照片’ 的uri地址
                        imageUri =  Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(mContext,
                                    "com.melrovio.bmt.fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(this,imageUri,CODE_CAMERA_REQUEST);
                    }else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // The storage results, second and third in the requested array after CAMERA, are
                // checked before the gallery opens.
                if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this,CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }

    }

    /**
     * The activity can be destroyed while the camera app is in front. Saving the Uri and the slot
     * lets onActivityResult still find the captured file and assign it to the tapped image.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        // Cancelled or failed results fall through, so the slot keeps its earlier image.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()){
                        // Wraps the file path that PhotoUtils.getPath returns for the picked item.
                        // From Android 7 on it is re-wrapped as a FileProvider Uri before the
                        // bitmap is read.
                        Uri uri= Uri.parse(PhotoUtils.getPath(this,data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            uri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(uri.getPath()));
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, this);
                        if (bitmap!=null){
                            uploadFiles(bitmap);
                        }
                    }else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // The camera wrote its output into imageUri, the same Uri restored after any
                    // recreation, so the bitmap is read from there.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap!=null){
                        uploadFiles(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 从相册中获取
     */
    private void autoObtainStoragePermission() {
        // Requests the same three permissions as the camera path, CAMERA included, but under
        // STORAGE_PERMISSIONS_REQUEST_CODE. Its result opens the gallery rather than the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            PhotoUtils.openPic(this,CODE_GALLERY_REQUEST);
        }else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * 当前手机是否有SD卡
     */
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED. A read-only, removed or unmounted state gives
        // false.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Saves the bitmap to a file through BitmapUtil and posts it as multipart form data together
     * with a "path" text part. On a "0" code, the returned image value is shown and stored in the
     * slot captured as slot.
     */
    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();
        String s = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(s);
        // The key splices a file name after the part name. Placed inside name="…", a file saved as
        // x.png gives the header name="avatar"; filename="x.png".
        params.put(String.format(""+"avatar\"; filename=\""+file.getName())
                , RequestBody.create(MediaType.parse("multipart/form-data"), file));
        params.put("path", toRequestBody("authentication"));
        final String slot = camera_type;
        SystemSubscribe.uploadFiles(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)){
                    // The uploaded image's value is read from the "image" field of the JSON in the
                    // first data element.
                    String image = JSON.parseObject(data[0]).getString("image");
                    // camera_type is read when the upload begins, so the image goes to the slot
                    // that was tapped for it.
                    switch (slot){
                        case "1":
                            // Hides the placeholder layout over the front licence page once an
                            // image exists. The back page does the same, while the vehicle photo
                            // slot has no overlay to hide.
                            rl_travel_front.setVisibility(View.GONE);
                            travel_front_path = image;
                            Glide.with(mContext).load(travel_front_path).into(iv_travel_front);
                            break;
                        case "2":
                            rl_travel_back.setVisibility(View.GONE);
                            travel_back_path = image;
                            Glide.with(mContext).load(travel_back_path).into(iv_travel_back);
                            break;
                        case "3":
                            car_path = image;
                            Glide.with(mContext).load(car_path).into(iv_car_img);
                            break;
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        },mContext));
    }

    /**
     * Wraps a plain string as a text/plain body so it can travel as a non-file field in the
     * multipart map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return  requestBody;
    }
}
