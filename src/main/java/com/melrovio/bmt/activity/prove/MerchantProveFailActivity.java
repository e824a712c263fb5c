/*
 * Shows a merchant's rejected verification record, lets the user correct it, and submits it again.
 * main() binds the views, then asks the server for the current record through getProveInfo, which
 * fills the form in setData, then wires the photo dialog. Tapping a picture slot stores a tag in
 * camera_type and opens the bottom dialog. The camera or gallery result reaches onActivityResult,
 * which passes a bitmap to uploadFiles, and the path the server returns is stored in that slot's
 * field. proveMerchant checks the form according to legal_type and the user type, then posts every
 * field with the id of the loaded record.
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
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;
import com.melrovio.bmt.activity.user.SelectRoleActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.MerchantBean;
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
 * 信息认证-商户审核失败
 */
public class MerchantProveFailActivity extends BaseActivity implements View.OnClickListener {

    //剪切输出尺寸
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    /**
     * 请求图库
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * 请求相机
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * 请求相机权限
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * 请求存储权限
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private RelativeLayout rl_back;
    private TextView tv_right;
    private LinearLayout ll_register_name;
    private LinearLayout ll_register_code;
    private LinearLayout ll_register_id;
    private LinearLayout ll_legal_name;
    private LinearLayout ll_legal_code;
    private LinearLayout ll_trust;
    private RelativeLayout rl_register_front;
    private RelativeLayout rl_register_back;
    private RelativeLayout rl_legal_front;
    private RelativeLayout rl_legal_back;
    private ImageView iv_legal_y;
    private ImageView iv_legal_n;
    private ImageView iv_register_front;
    private ImageView iv_register_back;
    private ImageView iv_legal_front;
    private ImageView iv_legal_back;
    private ImageView iv_trust;
    private EditText et_register_name;
    private EditText et_register_code;
    private EditText et_legal_name;
    private EditText et_legal_code;
    private EditText et_merchant_name;
    private EditText et_merchant_user_name;
    private EditText et_merchant_user_phone;
    private TextView tv_desc;
    private LinearLayout ll_merchant_address;
    private TextView tv_merchant_address;
    private ImageView iv_road;
    private ImageView iv_merchant;
    private ImageView iv_business;
    private TextView tv_submit;
    private LinearLayout ll_road;
    private TextView tv_role;
    /**
     * Holds "1" when the registrant is the legal person and "0" otherwise. It is set by
     * clickLegalY, by clickLegalN or from the loaded record, and it decides which fields
     * proveMerchant requires and is sent as isLegalPerson.
     */
    private String legal_type;
    /**
     * The location fields come either from the map picker result or from the loaded record, and
     * proveMerchant sends them unchanged.
     */
    private String province;
    private String city;
    private String district;
    private String detailAddress;
    private String adcode;
    private String latitude;
    private String longitude;
    /**
     * The photo path fields hold server-side image paths from uploadFiles or from the loaded
     * record. A null or empty value means no photo, and proveMerchant tests that with
     * TextUtils.isEmpty.
     */
    private String register_front_path;
    private String register_back_path;
    private String legal_front_path;
    private String legal_back_path;
    private String trust_path;
    private String road_path;
    private String merchant_path;
    private String business_path;
    /**
     * User type read from the shared user bean. "3" is treated as the logistics type, which shows
     * the road permit row.
     */
    private String userType;
    /**
     * One dialog instance serves all eight picture slots. Its arguments are replaced with the
     * tapped slot's current path before each show.
     */
    private DialogBottomCamera dialogBottomCamera;
    private UserBean bean;
    /**
     * 正在选择图片
     */
    private String camera_type;
    // 拍照图片的Uri
    private Uri imageUri;
    /**
     * Fixed file in the external cache that the camera app writes into. It is deleted and
     * recreated before each capture.
     */
    private File fileUri;
    private MerchantBean merchantBean;
    /**
     * Record id taken from the loaded record and sent as the id parameter on submit. It stays null
     * until getProveInfo succeeds.
     */
    private String id;
    /**
     * Request code for the map picker, handled in onActivityResult next to the camera and gallery
     * codes.
     */
    private static final int REQUEST_CODE_ADDRESS = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_merchant_fail;
    }

    /**
     * The order matters. initView must run first because initData and setData touch the views.
     * initListener must come after initData because the dialog it configures is only created
     * there.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();

    }

    /**
     * Looks up every view, then routes all tappable ones to onClick on this activity.
     */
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
        tv_desc = findViewById(R.id.tv_desc);
        tv_merchant_address = findViewById(R.id.tv_merchant_address);
        tv_submit = findViewById(R.id.tv_submit);
        tv_role = findViewById(R.id.tv_role);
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
        tv_role.setOnClickListener(this);
    }

    /**
     * Reads the logged-in user from CommonAppConfig, sets up the role-specific row, and starts the
     * asynchronous load of the rejected record.
     */
    private void initData() {

        dialogBottomCamera = new DialogBottomCamera();
        bean = CommonAppConfig.getInstance().getUserBean();
        userType = bean.getUserType();
        // Only user type "3" shows the road transport permit row. This matches proveMerchant,
        // which requires road_path only for that type.
        if ("3".equals(userType)) {
            //物流商
            ll_road.setVisibility(View.VISIBLE);
        } else {
            ll_road.setVisibility(View.GONE);
        }
        // The response arrives later. Until setData runs, every path and location field is still
        // null.
        getProveInfo();
    }

    private void initListener() {

        // Both dialog choices go through a permission check first. Without all three permissions,
        // the camera or gallery is opened only after onRequestPermissionsResult.
        dialogBottomCamera.setCameraClickListener(new DialogBottomCamera.CameraClickListener() {

            @Override
            public void onCamera() {
                // 拍一张
                autoObtainCameraPermission();
            }

            @Override
            public void onPhoto() {
                // 相册
                autoObtainStoragePermission();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastClick rejects are dropped before any branch runs, so a double tap
        // cannot open the dialog or submit twice.
        if (!Utils.isFastClick()) return;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                break;
            case R.id.iv_legal_y:
                //法人
                clickLegalY();
                break;
            case R.id.iv_legal_n:
                //非法人
                clickLegalN();
                break;
            // Each picture case follows the same pattern. It sets camera_type to its slot tag,
            // then passes the slot's current image path to the dialog under the key "path".
            // uploadFiles later maps the tag back to the field and view it updates.
            case R.id.iv_register_front:
                //注册人身份证正面
                camera_type = "1";
                bundle = new Bundle();
                bundle.putString("path", register_front_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_register_back:
                //注册人身份证反面
                camera_type = "2";
                bundle = new Bundle();
                bundle.putString("path", register_back_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_legal_front:
                //法人身份证正面
                camera_type = "3";
                bundle = new Bundle();
                bundle.putString("path", legal_front_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_legal_back:
                //法人身份证反面
                camera_type = "4";
                bundle = new Bundle();
                bundle.putString("path", legal_back_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_trust:
                //授权书
                camera_type = "5";
                bundle = new Bundle();
                bundle.putString("path", trust_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_road:
                //道路运输经营许可证
                camera_type = "6";
                bundle = new Bundle();
                bundle.putString("path", road_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_merchant:
                //门头照片
                camera_type = "7";
                bundle = new Bundle();
                bundle.putString("path", merchant_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_business:
                //营业执照
                camera_type = "8";
                bundle = new Bundle();
                bundle.putString("path", business_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            // The chosen location comes back through onActivityResult with REQUEST_CODE_ADDRESS.
            case R.id.ll_merchant_address:
                forwardSelectMapLocation(REQUEST_CODE_ADDRESS);
                break;
            case R.id.tv_submit:
                proveMerchant();
                break;
            // Opens role selection with type "1" and closes this screen, so going back does not
            // return to the unfinished form.
            case R.id.tv_role:
                //去切换角色
                Intent intent = new Intent(mContext, SelectRoleActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Switches to legal person mode. It shows the legal name and ID inputs and hides the
     * registrant inputs and the authorization letter row. The photo overlays are left as they are.
     */
    private void clickLegalY() {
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
     * Switches to non-legal-person mode. It shows the registrant inputs and the authorization
     * letter and hides the legal name and ID inputs. In this mode proveMerchant still requires the
     * legal person's ID photos.
     */
    private void clickLegalN() {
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

    /**
     * 选择地理位置
     *
     */
    private void forwardSelectMapLocation(int requestCode) {
        Intent intent = new Intent(mContext, SelectMapLocationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 自动获取相机权限
     */
    private void autoObtainCameraPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有调用相机拍照权限
            if (hasSdcard()) {
                //创建拍照存储的图片文件
                fileUri = new File(this.getExternalCacheDir(), "one_image.png");
                try {
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //把文件地址转换成Uri格式
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }
                // imageUri stays in a field because onActivityResult decodes the captured photo
                // from it rather than from the returned Intent.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            //没有相机拍照权限
            // 判断用户是否已经拒绝过一次该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //提示
                ToastUtil.show("您已经拒绝过一次");
            }
            // The answer arrives in onRequestPermissionsResult under
            // CAMERA_PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 用户申请权限返回的结果
     * requestCode  申请码
     * permissions  权限
     * grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, which is CAMERA in the requested order, is checked before
                // the capture starts. The steps after it repeat autoObtainCameraPermission's
                // capture path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有调用相机拍照权限
                    if (hasSdcard()) {
                        //创建拍照存储的图片文件
                        fileUri = new File(this.getExternalCacheDir(), "one_image.png");

                        try {
                            if (fileUri.exists()) {
                                fileUri.delete();
                            }
                            fileUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imageUri = Uri.fromFile(fileUri);
                        //把文件地址转换成Uri格式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    ToastUtil.show("请允许打开相机！！");

                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // Indexes 1 and 2 are the read and write storage results, in the order
                // autoObtainStoragePermission requests them. The camera result at index 0 is not
                // needed to open the gallery. For example, results of denied, granted, granted
                // still open the gallery.
                if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    //有存储权限
                    // 跳转到调用系统图库页面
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
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    // Extras come from SelectMapLocationActivity. The adName extra becomes the
                    // district.
                    province = data.getStringExtra("provinceName");
                    city = data.getStringExtra("cityName");
                    district = data.getStringExtra("adName");
                    String snippet = data.getStringExtra("snippet");
                    adcode = data.getStringExtra("adCode");
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    // The display address joins the parts with no separators. For example,
                    // provinceName "A", cityName "B", adName "C" and snippet "D" give "ABCD". That
                    // string is also sent as detailAddress.
                    detailAddress = province + city + district + snippet;
                    tv_merchant_address.setText(detailAddress);
                    break;
                case CODE_CAMERA_REQUEST:
                    //拍照
                    bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
                    }

                    break;
                case CODE_GALLERY_REQUEST:
                    // 判断手机是否有SD存储卡
                    if (hasSdcard()) {
                        //拿到相片的路径！！！
                        String path = PhotoUtils.getPath(this, data.getData());
                        Uri imageUri2 = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(imageUri2.getPath());
                            imageUri2 = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", file);
                        }
                        bitmap = PhotoUtils.getBitmapFromUri(imageUri2, this);
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }

                    break;
                default:
                    break;
            }
        }
    }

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

    /**
     * 自动获取sdk权限
     */
    private void autoObtainStoragePermission() {

        // Opening the gallery asks for the same three permissions as the camera; the answer opens
        // it once storage is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有调用相机拍照权限
            // 跳转到调用系统图库页面
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);

        } else {
            //没有相机拍照权限
            // 判断用户是否已经拒绝过一次该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //提示
                ToastUtil.show("您已经拒绝过一次");
            }
            // The answer arrives in onRequestPermissionsResult under
            // STORAGE_PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);

        }
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state, so read-only or removed external storage
     * counts as absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 上传图片-单文件上传
     */
    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();
        String destPath = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(destPath);
        // The key embeds a closing quote and a filename attribute after the part name avatar, so
        // the part header carries the saved file's name as its filename.
        params.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        //第二步生成图片地址参数
        //这里的path 是约定好的上传文件夹目录名，由后台指定接收参数名
        params.put("path", toRequestBody("authentication"));
        final String type = camera_type;
        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {

                // A code other than "0" is ignored without any message, and no slot changes.
                if ("0".equals(code)) {
                    // info[0] is a JSON object whose image field is the stored path. That path is
                    // both kept for submission and loaded into the slot's view by Glide.
                    String path = JSON.parseObject(info[0]).getString("image");
                    int num = -1;
                    // camera_type is read when the upload starts, so the image goes to the slot
                    // it was picked for. It maps "1".."8"
                    // to slots 0..7 in the same order as the click handlers. Any other value
                    // leaves num at -1, and no slot is updated.
                    switch (type) {
                        case "1":
                            num = 0;
                            break;
                        case "2":
                            num = 1;
                            break;
                        case "3":
                            num = 2;
                            break;
                        case "4":
                            num = 3;
                            break;
                        case "5":
                            num = 4;
                            break;
                        case "6":
                            num = 5;
                            break;
                        case "7":
                            num = 6;
                            break;
                        case "8":
                            num = 7;
                            break;
                    }
                    // Slots 0 to 3 also hide their placeholder overlay layout. Slots 4 to 7 have
                    // no overlay, so only the path and the image change.
                    switch (num) {
                        case 0:
                            rl_register_front.setVisibility(View.GONE);
                            register_front_path = path;
                            Glide.with(mContext).load(register_front_path).into(iv_register_front);
                            break;
                        case 1:
                            rl_register_back.setVisibility(View.GONE);
                            register_back_path = path;
                            Glide.with(mContext).load(register_back_path).into(iv_register_back);
                            break;
                        case 2:
                            rl_legal_front.setVisibility(View.GONE);
                            legal_front_path = path;
                            Glide.with(mContext).load(legal_front_path).into(iv_legal_front);
                            break;
                        case 3:
                            rl_legal_back.setVisibility(View.GONE);
                            legal_back_path = path;
                            Glide.with(mContext).load(legal_back_path).into(iv_legal_back);
                            break;
                        case 4:
                            trust_path = path;
                            Glide.with(mContext).load(trust_path).into(iv_trust);
                            break;
                        case 5:
                            road_path = path;
                            Glide.with(mContext).load(road_path).into(iv_road);
                            break;
                        case 6:
                            merchant_path = path;
                            Glide.with(mContext).load(merchant_path).into(iv_merchant);
                            break;
                        case 7:
                            business_path = path;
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
     * 商户信息认证
     */
    private void proveMerchant() {
        //注册人信息
        String legal_name;
        String legal_code;
        // Only "1" selects legal person checks. "0", null or any other value takes the registrant
        // branch, which requires both ID photo pairs and the authorization letter.
        if ("1".equals(legal_type)) {
            legal_name = et_legal_name.getText().toString().trim();
            legal_code = et_legal_code.getText().toString().trim();
            if (TextUtils.isEmpty(legal_name)) {
                ToastUtil.show("请输入法人姓名");
                return;
            }
            if (TextUtils.isEmpty(legal_code)) {
                ToastUtil.show("请输入法人身份证号");
                return;
            }
            if (TextUtils.isEmpty(legal_front_path)) {
                ToastUtil.show("请上传法人身份证正面照");
                return;
            }
            if (TextUtils.isEmpty(legal_back_path)) {
                ToastUtil.show("请上传法人身份证反面面照");
                return;
            }
        } else {
            // In registrant mode the registrant's name and ID number fill legal_name and
            // legal_code. That is why both modes send them under idCardName and idCardNum.
            legal_name = et_register_name.getText().toString().trim();
            legal_code = et_register_code.getText().toString().trim();
            if (TextUtils.isEmpty(legal_name)) {
                ToastUtil.show("请输入注册人姓名");
                return;
            }
            if (TextUtils.isEmpty(legal_code)) {
                ToastUtil.show("请输入注册人身份证号");
                return;
            }
            if (TextUtils.isEmpty(register_front_path)) {
                ToastUtil.show("请上传注册人身份证正面照");
                return;
            }
            if (TextUtils.isEmpty(register_back_path)) {
                ToastUtil.show("请上传注册人身份证反面面照");
                return;
            }
            if (TextUtils.isEmpty(legal_front_path)) {
                ToastUtil.show("请上传法人身份证正面照");
                return;
            }
            if (TextUtils.isEmpty(legal_back_path)) {
                ToastUtil.show("请上传法人身份证反面面照");
                return;
            }
            if (TextUtils.isEmpty(trust_path)) {
                ToastUtil.show("请上传授权书");
                return;
            }
        }
        //商户信息
        String merchant_name = et_merchant_name.getText().toString().trim();
        String merchant_user_name = et_merchant_user_name.getText().toString().trim();
        String merchant_user_phone = et_merchant_user_phone.getText().toString().trim();
        if (TextUtils.isEmpty(merchant_name)) {
            ToastUtil.show("请输入企业名称");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.show("请选择企业地址");
            return;
        }
        if (TextUtils.isEmpty(merchant_path)) {
            ToastUtil.show("请上传企业门头照片");
            return;
        }
        if (TextUtils.isEmpty(business_path)) {
            ToastUtil.show("请上传企业营业执照");
            return;
        }
        // Maps the app user type to the category sent as merchantCategoryId: "3" becomes "2", and
        // every other type becomes "1". Only category "2" must supply the road permit photo.
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        String userType = bean.getUserType();
        String user_type = "1";
        if ("3".equals(userType)) {
            //物流商
            user_type = "2";
        } else {
            user_type = "1";
        }
        if ("2".equals(user_type)) {
            //物流商
            if (TextUtils.isEmpty(road_path)) {
                ToastUtil.show("请上传道路运输经营许可证");
                return;
            }
        }
        if (TextUtils.isEmpty(merchant_user_name)) {
            ToastUtil.show("请输入企业联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(merchant_user_phone)) {
            ToastUtil.show("请输入企业联系人电话");
            return;
        }
        // Every field is put even when it is null or empty. For example, after setData in legal
        // person mode the registrant photo paths are empty strings and are sent as such.
        Map<String, String> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("detailAddress", detailAddress);
        params.put("adcode", adcode);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("merchantCategoryId", user_type);
        params.put("id", id);
        params.put("name", merchant_name);
        params.put("isLegalPerson", legal_type);
        params.put("idCardName", legal_name);
        params.put("idCardNum", legal_code);
        params.put("idCardFrontImg", register_front_path);
        params.put("idCardBackImg", register_back_path);
        params.put("idCardFrontImgs", legal_front_path);
        params.put("idCardBackImgs", legal_back_path);
        params.put("bookPic", trust_path);
        params.put("doorImg", merchant_path);
        params.put("businessLicenseImg", business_path);
        params.put("wayPic", road_path);
        params.put("linkman", merchant_user_name);
        params.put("linkmanPhone", merchant_user_phone);

        // Code "0" moves to the success screen and closes this one. Any other code shows the
        // server message and leaves the form for another try.
        UserSubscribe.proveMerchant(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {

                if ("0".equals(code)) {
                    //认证提交成功
                    Intent intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * 查看认证信息
     */
    private void getProveInfo() {
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        String userType = bean.getUserType();
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);
        UserSubscribe.getProveInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {

                if ("0".equals(code)) {
                    JSONObject object = JSON.parseObject(info[0]);
                    merchantBean = JSON.toJavaObject(object, MerchantBean.class);
                    setData();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }

    private void setData() {
        // Without a parsed record the form stays empty, and every field keeps its null default.
        if (merchantBean == null) return;
        //失败原因
        String comments = merchantBean.getComments();
        //法人状态
        legal_type = merchantBean.getIsLegalPerson();
        //身份照片
        register_front_path = merchantBean.getIdCardFrontImg();
        register_back_path = merchantBean.getIdCardBackImg();
        legal_front_path = merchantBean.getIdCardFrontImgs();
        legal_back_path = merchantBean.getIdCardBackImgs();
        trust_path = merchantBean.getBookPic();
        road_path = merchantBean.getWayPic();
        //商户照片
        merchant_path = merchantBean.getDoorImg();
        business_path = merchantBean.getBusinessLicenseImg();
        //商户信息
        String idCardName = merchantBean.getIdCardName();
        String idCardNum = merchantBean.getIdCardNum();
        String merchant_name = merchantBean.getName();
        String merchant_user_name = merchantBean.getLinkman();
        String merchant_user_phone = merchantBean.getLinkmanPhone();
        // In legal person mode the record's idCardFrontImg and idCardBackImg are shown in the
        // legal photo slots and moved into the legal path fields. The registrant path fields are
        // then cleared to "". The record's own idCardFrontImgs and idCardBackImgs values are
        // replaced in this branch.
        if ("1".equals(legal_type)) {
            //法人
            clickLegalY();
            et_legal_name.setText(idCardName);
            et_legal_code.setText(idCardNum);
            rl_legal_front.setVisibility(View.GONE);
            rl_legal_back.setVisibility(View.GONE);
            Glide.with(mContext).load(register_front_path).into(iv_legal_front);
            Glide.with(mContext).load(register_back_path).into(iv_legal_back);
            legal_front_path = register_front_path;
            legal_back_path = register_back_path;
            register_front_path = "";
            register_back_path = "";
        } else {
            //非法人
            clickLegalN();
            et_register_name.setText(idCardName);
            et_register_code.setText(idCardNum);
            rl_register_front.setVisibility(View.GONE);
            rl_register_back.setVisibility(View.GONE);
            rl_legal_front.setVisibility(View.GONE);
            rl_legal_back.setVisibility(View.GONE);
            Glide.with(mContext).load(register_front_path).into(iv_register_front);
            Glide.with(mContext).load(register_back_path).into(iv_register_back);
            Glide.with(mContext).load(legal_front_path).into(iv_legal_front);
            Glide.with(mContext).load(legal_back_path).into(iv_legal_back);
            Glide.with(mContext).load(trust_path).into(iv_trust);
        }
        // Keeping the loaded location lets the user resubmit without reopening the map. A
        // non-empty detailAddress already passes the address check.
        id = merchantBean.getId();
        province = merchantBean.getProvince();
        city = merchantBean.getCity();
        district = merchantBean.getDistrict();
        detailAddress = merchantBean.getDetailAddress();
        adcode = merchantBean.getAdcode();
        latitude = merchantBean.getLatY();
        longitude = merchantBean.getLngX();
        //商户信息
        tv_desc.setText(comments);
        et_merchant_name.setText(merchant_name);
        et_merchant_user_name.setText(merchant_user_name);
        et_merchant_user_phone.setText(merchant_user_phone);
        tv_merchant_address.setText(detailAddress);
        // The road permit image is loaded even when its row is hidden for non-logistics users.
        Glide.with(mContext).load(road_path).into(iv_road);
        Glide.with(mContext).load(merchant_path).into(iv_merchant);
        Glide.with(mContext).load(business_path).into(iv_business);
    }

    /**
     * Wraps a string as a text/plain request body for a multipart text field.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

}
