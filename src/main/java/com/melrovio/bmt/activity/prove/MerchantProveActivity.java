/*
 * Collects a merchant verification request: identity and business photos, an address picked on a
 * map, and contact details, and sends them in one call. Clicking a photo tile stores that slot's
 * number in camera_type and opens a bottom dialog. Its camera or gallery choice goes through a
 * permission check to an external activity, and the result is decoded to a bitmap and uploaded.
 * The returned image string is stored in that slot's field and shown with Glide. The legal-person
 * toggle picks which name and ID fields appear and which photos proveMerchant requires before it
 * submits and moves to the confirmation screen.
 */
package com.melrovio.bmt.activity.prove;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;
import com.melrovio.bmt.activity.user.SelectRoleActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogBottomCamera;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.BitmapUtil;
import com.melrovio.bmt.utils.PhotoUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 商户认证
 */
public class MerchantProveActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private LinearLayout ll_register_name,ll_register_code,ll_register_id,ll_legal_name,ll_legal_code,ll_trust,ll_road,ll_merchant_address;
    private RelativeLayout rl_register_front,rl_register_back,rl_legal_front,rl_legal_back;
    private ImageView iv_legal_y,iv_legal_n,iv_register_front,iv_register_back,iv_legal_front,iv_legal_back,iv_trust,iv_road,iv_merchant,iv_business;
    private EditText et_register_name,et_register_code,et_legal_name,et_legal_code,et_merchant_name,et_merchant_user_name,et_merchant_user_phone;
    private TextView tv_merchant_address,tv_submit,tv_back,tv_role;
    /**
     * 能选择所有的App拍照程序
     */
    private static final int CODE_CAMERA_REQUEST = 0XA1;
    /**
     * 调取系统相册请求码
     */
    private static final int CODE_GALLERY_REQUEST = 0XA0;
    /**
     * 授权请求码：相机
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0X03;
    /**
     * 授权请求码：读写
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0X04;
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    /**
     * 拍照照片存储位置
     */
    private File fileUri;

    /**
     * 拍照照片路径
     */
    private Uri imageUri;

    /**
     * One dialog instance serves all eight photo slots. Each tile click replaces its arguments
     * with that slot's current path before showing it.
     */
    private DialogBottomCamera dialogBottomCamera;
    /**
     * Read once in initData; only its user type is used here, to decide whether the road licence
     * is shown and required.
     */
    private UserBean bean;
    private String camera_type;//1-注册人身份证正面 2-注册人身份证反面         3-法人身份证正面 4-法人身份证反面 5委托书
                                // 6-道路运输经营许可证 7-企业门头照  8-企业营业执照
    private String userType;

    /**
     * Set only by clickLegalY and clickLegalN and sent as isLegalPerson. initData calls
     * clickLegalY, so it starts as "1".
     */
    private String legal_type;//1-法人 0-非法人
    /**
     * Each holds the image string the upload returned for one slot. It stays null until that
     * slot's upload succeeds, and proveMerchant treats an empty value as a missing photo. The same
     * value is handed to the dialog as "path" when the tile is clicked again.
     */
    private String register_front_path,register_back_path,legal_front_path,legal_back_path,trust_path,road_path,merchant_path,business_path;
    /**
     * Filled only from the map picker result. Until a location is picked, detailAddress is null
     * and submission stops at the address check.
     */
    private String province,city,district,detailAddress,adcode,latitude,longitude;

    /**
     * Differs from the camera (0XA1) and gallery (0XA0) codes so onActivityResult can tell the
     * three results apart.
     */
    private static final int REQUEST_CODE_ADDRESS = 0X05;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_merchant;
    }

    /**
     * The order matters. initView must find the views before initData changes ll_road and the
     * checkboxes, and initData must create the dialog before initListener attaches its callbacks
     * to it.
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
        ll_register_name = findViewById(R.id.ll_register_name);
        ll_register_code = findViewById(R.id.ll_register_code);
        ll_register_id = findViewById(R.id.ll_register_id);
        ll_legal_name = findViewById(R.id.ll_legal_name);
        ll_legal_code = findViewById(R.id.ll_legal_code);
        ll_trust = findViewById(R.id.ll_trust);
        ll_merchant_address = findViewById(R.id.ll_merchant_address);
        ll_road = findViewById(R.id.ll_road);
        rl_register_front = findViewById(R.id.rl_register_front);
        rl_register_back = findViewById(R.id.rl_register_back);
        rl_legal_front = findViewById(R.id.rl_legal_front);
        rl_legal_back = findViewById(R.id.rl_legal_back);
        iv_legal_y = findViewById(R.id.iv_legal_y);
        iv_legal_n = findViewById(R.id.iv_legal_n);
        iv_register_front = findViewById(R.id.iv_register_front);
        iv_register_back = findViewById(R.id.iv_register_back);
        iv_legal_front = findViewById(R.id.iv_legal_front);
        iv_legal_back = findViewById(R.id.iv_legal_back);
        iv_trust = findViewById(R.id.iv_trust);
        iv_road = findViewById(R.id.iv_road);
        iv_merchant = findViewById(R.id.iv_merchant);
        iv_business = findViewById(R.id.iv_business);
        et_register_name = findViewById(R.id.et_register_name);
        et_register_code = findViewById(R.id.et_register_code);
        et_legal_name = findViewById(R.id.et_legal_name);
        et_legal_code = findViewById(R.id.et_legal_code);
        et_merchant_name = findViewById(R.id.et_merchant_name);
        et_merchant_user_name = findViewById(R.id.et_merchant_user_name);
        et_merchant_user_phone = findViewById(R.id.et_merchant_user_phone);
        tv_merchant_address = findViewById(R.id.tv_merchant_address);
        tv_submit = findViewById(R.id.tv_submit);
        tv_back = findViewById(R.id.tv_back);
        tv_role = findViewById(R.id.tv_role);

        // Every clickable view routes to onClick. The rl_* containers take no clicks; uploadFiles
        // only hides them once their slot has an image.
        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_merchant_address.setOnClickListener(this);
        iv_legal_y.setOnClickListener(this);
        iv_legal_n.setOnClickListener(this);
        iv_register_front.setOnClickListener(this);
        iv_register_back.setOnClickListener(this);
        iv_legal_front.setOnClickListener(this);
        iv_legal_back.setOnClickListener(this);
        iv_trust.setOnClickListener(this);
        iv_road.setOnClickListener(this);
        iv_merchant.setOnClickListener(this);
        iv_business.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_role.setOnClickListener(this);
    }

    private void initData() {
        dialogBottomCamera = new DialogBottomCamera();
        bean = CommonAppConfig.getInstance().getUserBean();
        userType = bean.getUserType();
        // Only user type "3" sees the road transport licence row. The same value makes
        // proveMerchant use merchant_type "2" and require that photo.
        if("3".equals(userType)){
            ll_road.setVisibility(View.VISIBLE);
        }else {
            ll_road.setVisibility(View.GONE);
        }

        // Starts in legal-person mode, so the legal name and ID fields show first and legal_type
        // is "1".
        clickLegalY();
    }

    private void initListener() {
        // Camera leads to the permission check and then capture; photo leads to the permission
        // check and then the gallery. Both end in onActivityResult, which reads camera_type to
        // know the slot.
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
        // The click is ignored whenever Utils.isFastClick() returns false.
        if(!Utils.isFastClick()){
            return;
        }
        Bundle bundle;
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:

                break;
            case R.id.iv_legal_y:
                clickLegalY();
                break;
            case R.id.iv_legal_n:
                clickLegalN();
                break;
            // Each photo tile follows the same steps. It records its slot number, passes the
            // slot's current uploaded path to the dialog, and shows the dialog. The numbers 1 to 8
            // must match the switch in uploadFiles.
            case R.id.iv_register_front:
                camera_type = "1";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",register_front_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_register_back:
                camera_type = "2";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",register_back_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_legal_front:
                camera_type = "3";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",legal_front_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_legal_back:
                camera_type = "4";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",legal_back_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_trust:
                camera_type = "5";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",trust_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_road:
                camera_type = "6";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",road_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_merchant:
                camera_type = "7";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",merchant_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            case R.id.iv_business:
                camera_type = "8";
                //拿数据进行操作
                bundle = new Bundle();
                bundle.putString("path",business_path);
                dialogBottomCamera.setArguments(bundle);
                //创建对话框
                dialogBottomCamera.show(getSupportFragmentManager(),"DialogBottomCamera");
                break;
            // Opens the map picker; the chosen location comes back through onActivityResult under
            // REQUEST_CODE_ADDRESS.
            case R.id.ll_merchant_address:
                forwardSelectMapLocation(REQUEST_CODE_ADDRESS);
                break;
            case R.id.tv_submit:
                proveMerchant();
                break;
            case R.id.tv_back:
                finish();
                break;
            // Opens role selection with type "1" and closes this screen, so any entered data is
            // dropped.
            case R.id.tv_role:
                Intent intent = new Intent(mContext, SelectRoleActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 法人认证
     */
    private void clickLegalY(){
        // The legal ID photo tiles are not toggled here or in clickLegalN, so they stay visible in
        // both modes, and both modes require them.
        legal_type = "1";
        iv_legal_y.setImageResource(R.mipmap.icon_checkbox_focused);
        iv_legal_n.setImageResource(R.mipmap.icon_checkbox_normal);
        ll_register_name.setVisibility(View.GONE);
        ll_register_code.setVisibility(View.GONE);
        ll_register_id.setVisibility(View.GONE);
        ll_legal_name.setVisibility(View.VISIBLE);
        ll_legal_code.setVisibility(View.VISIBLE);
        ll_trust.setVisibility(View.GONE);
    }

    /**
     * 非法人认证
     */
    private void clickLegalN(){
        // Shows the registrant fields and the authorization letter row, which proveMerchant then
        // requires as well.
        legal_type = "0";
        iv_legal_y.setImageResource(R.mipmap.icon_checkbox_normal);
        iv_legal_n.setImageResource(R.mipmap.icon_checkbox_focused);
        ll_register_name.setVisibility(View.VISIBLE);
        ll_register_code.setVisibility(View.VISIBLE);
        ll_register_id.setVisibility(View.VISIBLE);
        ll_legal_name.setVisibility(View.GONE);
        ll_legal_code.setVisibility(View.GONE);
        ll_trust.setVisibility(View.VISIBLE);
    }

    private void forwardSelectMapLocation(int code) {
        Intent intent = new Intent(mContext, SelectMapLocationActivity.class);
        startActivityForResult(intent,code);
    }

    /**
     * 权限申请拍照
     */
    private void autoObtainCameraPermission() {
        // Capture needs all three permissions. If any is missing, all three are requested together
        // and onRequestPermissionsResult finishes the capture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            //sd卡是否存在
            if (hasSdcard()) {
                // One fixed file in the app's external cache. It is deleted and recreated so the
                // camera writes into an empty file. Only one capture can be pending at a time, and
                // imageUri keeps its location for the result. If creation throws, the trace is
                // printed and the capture still goes ahead.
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
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }

        } else {
            //是否应该显示权限申请理由回调
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                // This is shown when CAMERA was denied earlier; the permission request below is
                // made either way.
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera branch repeats the file setup from autoObtainCameraPermission, so a change to
        // the file name or the provider authority must be made in both places.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only index 0 is checked. That is CAMERA, because both request arrays list it
                // first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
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
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                        }
                        //拍照
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;

            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // grantResults[1] is the READ_EXTERNAL_STORAGE result, since storage requests the
                // same three permissions in the same order.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps whatever image it had.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    // The camera writes to the Uri it was given rather than returning data, so the
                    // bitmap is read from imageUri. After the activity is recreated, that value
                    // comes from onRestoreInstanceState.
                    Bitmap bmp = PhotoUtils.getBitmapFromUri(imageUri,this);
                    if(bmp != null){
                        uploadFiles(bmp);
                    }
                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // The gallery's Uri is turned into a file path and back into a Uri. On N
                        // and later it is rewrapped as a FileProvider content Uri for the same
                        // file before decoding.
                        String path = PhotoUtils.getPath(this,data.getData());
                        Uri newUri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(newUri.getPath()));
                        }
                        Bitmap bm = PhotoUtils.getBitmapFromUri(newUri,this);
                        if(bm != null){
                            uploadFiles(bm);
                        }

                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case REQUEST_CODE_ADDRESS:
                    // The extras are filled by SelectMapLocationActivity; adName is stored as the
                    // district.
                    province = data.getStringExtra("provinceName");
                    city = data.getStringExtra("cityName");
                    district = data.getStringExtra("adName");
                    String snippet = data.getStringExtra("snippet");
                    adcode = data.getStringExtra("adCode");
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    // The parts are joined with no separator, so "P", "C", "D" and "S" give
                    // "PCDS". Java string concatenation writes any missing extra as the text null.
                    detailAddress = province+city+district+snippet;
                    tv_merchant_address.setText(detailAddress);
                    break;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run long enough for this activity to be destroyed. Saving the slot
        // number and the capture Uri lets the later result be decoded and stored in the right
        // slot.
        outState.putString("camera_type", camera_type);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        camera_type = savedInstanceState.getString("camera_type");
        imageUri = savedInstanceState.getParcelable("image_uri");
    }

    /**
     * 申请读取内存权限
     */
    private void autoObtainStoragePermission() {
        // Opening the gallery checks the same three permissions as the camera. The different
        // request code sends a late grant to the gallery branch of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);

        } else {
            //是否应该显示权限申请理由回调
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Checked before each capture and each gallery decode; any storage state other than
     * MEDIA_MOUNTED shows the no-SD-card toast instead.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes the bitmap to a file, sends it with a folder name as a multipart request, and on
     * success stores the returned image string in the slot recorded when the upload began.
     */
    private void uploadFiles(Bitmap bitmap) {
        final String type = camera_type;
        Map<String, RequestBody> params = new HashMap<>();
        // BitmapUtil writes the bitmap to a file and returns its path, which becomes the upload
        // part.
        String paths = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(paths);
        params.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A plain-text part naming the upload folder, built by toRequestBody.
        params.put("path", toRequestBody("authentication"));
        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Only code "0" is handled. info[0] is parsed as JSON and its "image" value
                // becomes the slot's stored path and the source for Glide.
                if("0".equals(code)){
                    String images = JSON.parseObject(info[0]).getString("image");

                    // The slot is taken from camera_type when the upload starts, so the image
                    // lands in the slot it was picked for.
                    switch (type){
                        // Slots 1 to 4 also hide their rl_* container once an image is in place;
                        // slots 5 to 8 have no such container.
                        case "1":
                            rl_register_front.setVisibility(View.GONE);
                            register_front_path = images;
                            Glide.with(mContext).load(register_front_path).into(iv_register_front);
                            break;
                        case "2":
                            rl_register_back.setVisibility(View.GONE);
                            register_back_path = images;
                            Glide.with(mContext).load(register_back_path).into(iv_register_back);
                            break;
                        case "3":
                            rl_legal_front.setVisibility(View.GONE);
                            legal_front_path = images;
                            Glide.with(mContext).load(legal_front_path).into(iv_legal_front);
                            break;
                        case "4":
                            rl_legal_back.setVisibility(View.GONE);
                            legal_back_path = images;
                            Glide.with(mContext).load(legal_back_path).into(iv_legal_back);
                            break;
                        case "5":
                            trust_path = images;
                            Glide.with(mContext).load(trust_path).into(iv_trust);
                            break;
                        case "6":
                            road_path = images;
                            Glide.with(mContext).load(road_path).into(iv_road);
                            break;
                        case "7":
                            merchant_path = images;
                            Glide.with(mContext).load(merchant_path).into(iv_merchant);
                            break;
                        case "8":
                            business_path = images;
                            Glide.with(mContext).load(business_path).into(iv_business);
                            break;
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * Checks run in a fixed order and stop at the first gap with a toast naming it, so the user
     * fixes one field per tap. Nothing is sent until every check for the chosen mode and user type
     * passes.
     */
    private void proveMerchant(){
        String userName,IPNumber;
        // In legal-person mode, the name and ID number come from the legal fields, and only the
        // two legal ID photos are required.
        if("1".equals(legal_type)){
            userName = et_legal_name.getText().toString().trim();
            IPNumber = et_legal_code.getText().toString().trim();
            if(TextUtils.isEmpty(userName)){
                ToastUtil.show("请输入法人姓名");
                return;
            }
            if(TextUtils.isEmpty(IPNumber)){
                ToastUtil.show("请输入法人身份证号");
                return;
            }
            if(TextUtils.isEmpty(legal_front_path)){
                ToastUtil.show("请上传法人身份证正面照");
                return;
            }
            if(TextUtils.isEmpty(legal_back_path)){
                ToastUtil.show("请上传法人身份证反面照");
                return;
            }

        }else {
            // In non-legal mode, the name and ID number come from the registrant fields. The
            // registrant photos, both legal ID photos and the authorization letter are all
            // required.
            userName = et_register_name.getText().toString().trim();
            IPNumber = et_register_code.getText().toString().trim();
            if(TextUtils.isEmpty(userName)){
                ToastUtil.show("请输入注册人姓名");
                return;
            }
            if(TextUtils.isEmpty(IPNumber)){
                ToastUtil.show("请输入注册人身份证号");
                return;
            }
            if(TextUtils.isEmpty(register_front_path)){
                ToastUtil.show("请上传注册人身份证正面照");
                return;
            }
            if(TextUtils.isEmpty(register_back_path)){
                ToastUtil.show("请上传注册人身份证反面照");
                return;
            }
            if(TextUtils.isEmpty(legal_front_path)){
                ToastUtil.show("请上传法人身份证正面照");
                return;
            }
            if(TextUtils.isEmpty(legal_back_path)){
                ToastUtil.show("请上传法人身份证反面照");
                return;
            }
            if(TextUtils.isEmpty(trust_path)){
                ToastUtil.show("请上传授权书");
                return;
            }
        }
        String merchant_name = et_merchant_name.getText().toString().trim();
        String linkman = et_merchant_user_name.getText().toString().trim();
        String linkmanPhone = et_merchant_user_phone.getText().toString().trim();

        if(TextUtils.isEmpty(merchant_name)){
            ToastUtil.show("请输入企业名称");
            return;
        }
        // detailAddress is set only by the map picker result, so this check fails until a location
        // has been picked.
        if(TextUtils.isEmpty(detailAddress)){
            ToastUtil.show("请选择企业地址");
            return;
        }
        if(TextUtils.isEmpty(merchant_path)){
            ToastUtil.show("请上传企业门头照片");
            return;
        }
        if(TextUtils.isEmpty(business_path)){
            ToastUtil.show("请上传企业营业执照");
            return;
        }

        String merchant_type;
        // User type "3" gives merchant_type "2"; any other type, or null, gives "1". The value is
        // sent as merchantCategoryId.
        if("3".equals(userType)){
            merchant_type = "2";
        }else {
            merchant_type = "1";
        }

        // Only merchant_type "2" requires the road licence, which matches the row initData shows
        // for user type "3".
        if("2".equals(merchant_type)){
            if(TextUtils.isEmpty(road_path)){
                ToastUtil.show("请上传道路运输经营许可证");
                return;
            }
        }

        if(TextUtils.isEmpty(linkman)){
            ToastUtil.show("请输入企业联系人姓名");
            return;
        }
        if(TextUtils.isEmpty(linkmanPhone)){
            ToastUtil.show("请输入企业联系人电话");
            return;
        }
        // Every key is put whatever the mode. Paths and location fields not collected for the
        // chosen mode stay null in the map.
        Map<String ,String> params = new HashMap<>();
        params.put("province",province);
        params.put("city",city);
        params.put("district",district);
        params.put("detailAddress",detailAddress);
        params.put("adcode",adcode);
        params.put("latitude",latitude);
        params.put("longitude",longitude);

        params.put("merchantCategoryId",merchant_type);
        params.put("name",merchant_name);

        // "1" for legal person, "0" otherwise; the server reads the identity fields below in light
        // of this flag.
        params.put("isLegalPerson",legal_type);
        params.put("idCardName",userName);//用户名称
        params.put("idCardNum",IPNumber);//身份证号
        params.put("idCardFrontImg",register_front_path);//申请人身份证正面
        params.put("idCardBackImg",register_back_path);//申请人身份证反面
        params.put("idCardFrontImgs",legal_front_path);//法人身份证正面
        params.put("idCardBackImgs",legal_back_path);//法人身份证反面
        params.put("bookPic",trust_path);//委托书
        params.put("doorImg",merchant_path);//企业门头照
        params.put("businessLicenseImg",business_path);//营业执照
        params.put("wayPic",road_path);//道路运输经营许可证

        params.put("linkman",linkman);
        params.put("linkmanPhone",linkmanPhone);

        // On code "0", opens the confirmation screen and closes this one. Any other code shows the
        // server's message and keeps the form so it can be resubmitted.
        UserSubscribe.proveMerchant(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if("0".equals(code)){
                    Intent intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * Wraps a string as a text/plain part so it can travel next to the file part in the same
     * multipart map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

}
