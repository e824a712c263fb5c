/*
 * Shows the current user's avatar, name, phone and verification state, and lets them open phone
 * settings, the verification flow or an avatar change. Each onResume fetches the profile again,
 * caches it, and refills the views through setData. setData also stores status and userType, which
 * onClick later uses to route taps on ll_prove. An avatar change runs as a chain: the bottom
 * dialog triggers a permission check, then the camera or gallery through PhotoUtils, then a square
 * crop, then uploadFiles, then updateUserInfo with the returned image path. imageUri and
 * cropImageUri carry state between these steps and are saved across activity recreation.
 */
package com.melrovio.bmt.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.prove.DriverProveActivity;
import com.melrovio.bmt.activity.prove.DriverProveFailActivity;
import com.melrovio.bmt.activity.prove.DriverProveSuccessActivity;
import com.melrovio.bmt.activity.prove.MerchantProveActivity;
import com.melrovio.bmt.activity.prove.MerchantProveFailActivity;
import com.melrovio.bmt.activity.prove.MerchantProveSuccessActivity;
import com.melrovio.bmt.activity.prove.OwnerProveActivity;
import com.melrovio.bmt.activity.prove.OwnerProveFailActivity;
import com.melrovio.bmt.activity.prove.OwnerProveSuccessActivity;
import com.melrovio.bmt.activity.prove.ProveConfirmSuccessActivity;
import com.melrovio.bmt.activity.prove.UserProveActivity;
import com.melrovio.bmt.activity.prove.UserProveFailActivity;
import com.melrovio.bmt.activity.prove.UserProveSuccessActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogBottomCamera;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.BitmapUtil;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.PhotoUtils;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  用户信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_user_img, ll_phone, ll_prove;
    private DialogBottomCamera dialogBottomCamera;
    /**
     * Camera output file "one_image.png" in the external cache directory, deleted and recreated
     * empty before each capture.
     */
    private File fileUri;
    /**
     * imageUri is where the camera writes (a FileProvider content Uri on API 24+); cropImageUri is
     * the file Uri the crop writes to. Both are put in the saved state because the activity can be
     * recreated while the camera or crop screen is in front.
     */
    private Uri imageUri,cropImageUri;
    private ImageView iv_user_img;
    /**
     * Crop output file "one_image_crop.png", emptied before every crop, whether the crop starts
     * from the camera or the gallery.
     */
    private File fileCropUri;

    /* 用来标识请求照相功能的activity */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /* 用来标识从相册中选择照片功能的activity */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /* 从剪切结果中取uri */
    private static final int CODE_RESULT_REQUEST = 0xa2;
    //定义输出的图片大小
    private static final int OUTPUT_X = 480;
    /**
     * The crop asks for a 1:1 aspect ratio and a 480 by 480 output, passed together to
     * PhotoUtils.cropImageUri.
     */
    private static final int OUTPUT_Y = 480;

    /* 相机权限请求码 */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /* 相册权限请求码 */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    private TextView tv_name,tv_phone, tv_prove_desc, tv_prove;
    /**
     * Copied from the cached UserBean in setData. Until the first successful fetch, status and
     * userType are null, so a tap on ll_prove matches no branch and does nothing.
     */
    private String name, phone, status, userType,avatarPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void main() {
        // initData must run before initListener, because initListener attaches the callbacks to
        // the dialog that initData creates.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once in main refreshes the verification status after
        // the user returns from a verification or phone screen.
        getUserInfo();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_user_img = findViewById(R.id.ll_user_img);
        ll_phone = findViewById(R.id.ll_phone);
        ll_prove = findViewById(R.id.ll_prove);
        iv_user_img = findViewById(R.id.iv_user_img);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_prove_desc = findViewById(R.id.tv_prove_desc);
        tv_prove = findViewById(R.id.tv_prove);

        rl_back.setOnClickListener(this);
        ll_user_img.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_prove.setOnClickListener(this);
    }

    private void initData() {
        dialogBottomCamera = new DialogBottomCamera();
    }

    private void initListener() {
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
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_phone:
                Intent intent = new Intent(mContext, MyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_prove:
                // userType picks the flow family: 0 user, 1 driver, 2 owner, and 3 or 4 merchant.
                // status picks the screen: 0 opens the form, 1 the shared
                // ProveConfirmSuccessActivity, 2 the success page and 3 the failure page. For
                // example, userType "1" with status "3" opens DriverProveFailActivity. Any other
                // pair starts nothing.
                if ("0".equals(userType)){
                    if ("0".equals(status)){
                        forwardUserProve();
                    }else if ("1".equals(status)){
                        intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                        startActivity(intent);
                    }else if ("2".equals(status)){
                        intent = new Intent(mContext, UserProveSuccessActivity.class);
                        startActivity(intent);
                    }else if ("3".equals(status)){
                        intent = new Intent(mContext, UserProveFailActivity.class);
                        startActivity(intent);
                    }
                }else if ("1".equals(userType)){
                    if ("0".equals(status)){
                        forwardDriverProve();
                    }else if ("1".equals(status)){
                        intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                        startActivity(intent);
                    }else if ("2".equals(status)){
                        intent = new Intent(mContext, DriverProveSuccessActivity.class);
                        startActivity(intent);
                    }else if ("3".equals(status)){
                        intent = new Intent(mContext, DriverProveFailActivity.class);
                        startActivity(intent);
                    }
                }else if ("2".equals(userType)){
                    if ("0".equals(status)){
                        forwardOwnerProve();
                    }else if ("1".equals(status)){
                        intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                        startActivity(intent);
                    }else if ("2".equals(status)){
                        intent = new Intent(mContext, OwnerProveSuccessActivity.class);
                        startActivity(intent);
                    }else if ("3".equals(status)){
                        intent = new Intent(mContext, OwnerProveFailActivity.class);
                        startActivity(intent);
                    }
                }else if ("3".equals(userType) || "4".equals(userType)){
                    if ("0".equals(status)){
                        forwardMerchantProve();
                    }else if ("1".equals(status)){
                        intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                        startActivity(intent);
                    }else if ("2".equals(status)){
                        intent = new Intent(mContext, MerchantProveSuccessActivity.class);
                        startActivity(intent);
                    }else if ("3".equals(status)){
                        intent = new Intent(mContext, MerchantProveFailActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_user_img:
                // The dialog's arguments are replaced on every show, so it always receives the
                // avatarPath from the latest setData.
                Bundle bundle = new Bundle();
                bundle.putString("path", avatarPath);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    public void getUserInfo() {
        UserSubscribe.getUserInfo(
                new OnSub(new OnCallBack() {
                    @Override
                    public void onSuccess(String code, String msg, String[] data) {
                        // Only code "0" updates anything. data[0] is the user JSON, which is
                        // cached both in CommonAppConfig and under "userInfo" in SpUtil before the
                        // views are filled. A network failure shows its message.
                        if ("0".equals(code)) {
                            // Assumes data holds at least one element when code is "0".
                            JSONObject obj = JSON.parseObject(data[0]);
                            UserBean bean = JSON.toJavaObject(obj, UserBean.class);
                            CommonAppConfig.getInstance().setUserBean(bean);
                            SpUtil.getInstance().setStringValue("userInfo", data[0]);
                            setData();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.show(errorMsg);
                    }
                })
        );
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        LogUtil.e("------");
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        // With no cached bean the screen cannot show anything, so it shows a toast and closes. The
        // return stops the reads below from running on null.
        if (bean == null) {
            ToastUtil.show("登录状态失效，请重新登录");
            finish();
            return;
        }
        // Kept in fields so onClick and the avatar dialog use the latest fetched values rather
        // than reading the bean again.
        avatarPath = bean.getAvatarName();
        name = bean.getName();
        status = bean.getStatus();
        userType = bean.getUserType();
        phone = bean.getPhone();

        //用户头像
        Glide.with(mContext).load(avatarPath).into(iv_user_img);
        //用户昵称
        tv_name.setText(name);
        //手机号
        tv_phone.setText(phone);

        //认证状态:0-未认证 1-已申请认证 2-认证通过 3-未通过认证
        if ("0".equals(status)){
            // A status outside 0 to 3 leaves the label's previous text unchanged. The same holds
            // for the userType labels below.
            tv_prove.setText("未认证");
        }else if("1".equals(status)){
            tv_prove.setText("审核中");
        }else if("2".equals(status)){
            tv_prove.setText("已认证");
        }else if("3".equals(status)){
            tv_prove.setText("认证失败");
        }

        //用户类型:0普通用户 1司机 2车主 3运输公司 4煤炭商
        if ("0".equals(userType)){
            tv_prove_desc.setText("用户认证");
        }else if ("1".equals(userType)){
            tv_prove_desc.setText("司机认证");
        }else if ("2".equals(userType)){
            tv_prove_desc.setText("车主认证");
        }else if ("3".equals(userType)){
            tv_prove_desc.setText("运输公司认证");
        }else if ("4".equals(userType)){
            tv_prove_desc.setText("煤炭商认证");
        }
    }

    /**
     * 自动获取相机权限
     */
    private void autoObtainCameraPermission() {

        // All three permissions must already be granted before capture starts. Otherwise all three
        // are requested together under CAMERA_PERMISSIONS_REQUEST_CODE, and capture resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            // Without mounted external storage the cache file cannot be prepared, so the user only
            // gets a toast.
            if (hasSdcard()) {
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                // Creation failures are only printed; the camera is still launched with the Uri
                // below.
                try {
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    imageUri = FileProvider.getUriForFile(mContext,"com.melrovio.bmt.fileprovider",fileUri);
                }
                // The captured image comes back through onActivityResult with CODE_CAMERA_REQUEST
                // and goes on to the crop step.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                // The toast appears only if CAMERA was denied before. The request is still made
                // either way.
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, CAMERA, is checked here. The steps below repeat those in
                // autoObtainCameraPermission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            imageUri = FileProvider.getUriForFile(mContext,"com.melrovio.bmt.fileprovider",fileUri);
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
                // The request array is the same as for the camera, so the storage results are
                // second and third, after CAMERA.
                if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // The picked image comes back through onActivityResult with
                    // CODE_GALLERY_REQUEST.
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onRestoreInstanceState.
        outState.putParcelable("image_uri", imageUri);
        outState.putParcelable("crop_image_uri", cropImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("image_uri");
        cropImageUri = savedInstanceState.getParcelable("crop_image_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(
                requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, ends the chain with no message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:

                    // The crop target is reset here so that a crop result from an earlier attempt
                    // is not read.
                    fileCropUri = new File(getExternalCacheDir(), "one_image_crop.png");
                    try {
                        if (fileCropUri.exists()) {
                            fileCropUri.delete();
                        }
                        fileCropUri.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The crop output stays a file Uri on every API level, while its input from
                    // the camera is a content Uri on API 24+.
                    cropImageUri = Uri.fromFile(fileCropUri);

                    // Crops the captured image at 1:1 to 480 by 480. The result returns as
                    // CODE_RESULT_REQUEST.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1 , OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        fileCropUri = new File(getExternalCacheDir(), "one_image_crop.png");
                        try {
                            if (fileCropUri.exists()) {
                                fileCropUri.delete();
                            }
                            fileCropUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        cropImageUri = Uri.fromFile(fileCropUri);

                        // The gallery Uri is turned into a filesystem path by PhotoUtils.getPath
                        // and parsed back into a Uri. On API 24+ that path is wrapped again in a
                        // FileProvider content Uri before cropping.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            newUri = FileProvider.getUriForFile(this,
                                    "com.melrovio.bmt.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y,
                                CODE_RESULT_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the cropped file back. A null bitmap skips the upload with no message.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 自动获取相册权限
     */
    private void autoObtainStoragePermission() {

        // Checks the same three permissions as the camera path, but requests them under
        // STORAGE_PERMISSIONS_REQUEST_CODE, so the result handler opens the gallery instead of the
        // camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断sdcard卡是否存在
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts. Storage mounted read-only, or any other state, returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void uploadFiles(Bitmap bitmap) {

        Map<String, RequestBody> params = new HashMap<>();

        // The bitmap is written to a file by BitmapUtil, and the returned path is sent as the file
        // part.
        String s = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(s);

        params.put(String.format("avatar\"; filename=\"" + file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));

        // A plain-text form field named "path" with the value "authentication", built by
        // toRequestBody.
        params.put("path", toRequestBody("authentication"));

        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    // On success the server's "image" value in data[0] becomes the new avatar
                    // path. A non-zero code shows the server message, and the profile is not
                    // updated.
                    String image = JSON.parseObject(data[0]).getString("image");
                    updateUserInfo(image);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    @SuppressLint("StringFormatInvalid")
    private void updateUserInfo(String path) {
        Map<String,String> params = new HashMap<>();
        params.put("avatarName",path);
        UserSubscribe.updateUserInfo(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    Glide.with(mContext).load(path).into(iv_user_img);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    private RequestBody toRequestBody(String value) {
        // Wraps a form value as a text/plain part for the multipart upload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);

        return requestBody;
    }

    /**
     * Opens the user verification form. onClick calls it only when userType and status are both
     * "0".
     */
    private void forwardUserProve() {
        Intent intent = new Intent(mContext, UserProveActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the driver verification form, reached for userType "1" with status "0".
     */
    private void forwardDriverProve() {
        Intent intent = new Intent(mContext, DriverProveActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the owner verification form, reached for userType "2" with status "0".
     */
    private void forwardOwnerProve() {
        Intent intent = new Intent(mContext, OwnerProveActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the merchant verification form, shared by userType "3" and "4" when status is "0".
     */
    private void forwardMerchantProve() {
        Intent intent = new Intent(mContext, MerchantProveActivity.class);
        startActivity(intent);
    }
}
