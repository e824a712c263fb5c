/*
 * Driver verification screen: the user taps one of four image slots, chooses camera or gallery in
 * a bottom dialog, and the chosen picture is uploaded once the needed permissions are granted. The
 * server returns an image string, which is stored in the slot's path field and shown in its
 * ImageView. Submitting checks the name, ID number and all four paths, then sends them and opens
 * the success screen when the reply code is "0". The slot being filled lives in camera_type, set
 * on tap and read when the upload starts. imageUri is set before the camera launches and read when
 * its result arrives, and both survive activity recreation through the saved instance state.
 */
package com.melrovio.bmt.activity.prove;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.user.SelectRoleActivity;
import com.melrovio.bmt.base.BaseActivity;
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
 * 司机认证
 */
public class DriverProveActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back, rl_id_front, rl_id_back, rl_drive_front, rl_drive_back;
    private TextView tv_right, tv_desc, tv_back, tv_submit, tv_role;
    private ImageView iv_id_front, iv_id_back, iv_drive_front, iv_drive_back;
    private EditText et_name, et_code;

    /**
     * One dialog instance serves all four slots; each tap replaces its arguments before showing
     * it.
     */
    private DialogBottomCamera dialogBottomCamera;

    /**
     * Each holds the image string returned by the upload for its slot and stays null until that
     * slot's upload succeeds with code "0"; proveDriver refuses to submit while any is empty.
     */
    private String id_front_path, id_back_path, drive_front_path, drive_back_path;

    /**
     * These request codes route results to the right branch in onActivityResult and
     * onRequestPermissionsResult, so they must stay distinct within each callback.
     */
    private static final int CODE_GALLERY_REQUEST = 160;//相册
    private static final int CODE_CAMERA_REQUEST = 161;//相机
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;//存储权限
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;//相机权限

    /**
     * Output target handed to the camera app: a file URI below Android 7.0 and a FileProvider
     * content URI from 7.0 on. The camera result is decoded from this same URI.
     */
    private Uri imageUri;
    /**
     * Always the single file one_image.png in the external cache directory, recreated empty before
     * each capture, so a new photo overwrites the previous one.
     */
    private File fileUri;
    /**
     * "1" ID front, "2" ID back, "3" licence front, "4" licence back, matching the cases in
     * uploadFiles.
     */
    private String camera_type;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_driver;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        rl_id_front = (RelativeLayout) findViewById(R.id.rl_id_front);
        rl_id_back = (RelativeLayout) findViewById(R.id.rl_id_back);
        rl_drive_front = (RelativeLayout) findViewById(R.id.rl_drive_front);
        rl_drive_back = (RelativeLayout) findViewById(R.id.rl_drive_back);

        iv_id_front = (ImageView) findViewById(R.id.iv_id_front);
        iv_id_back = (ImageView) findViewById(R.id.iv_id_back);
        iv_drive_front = (ImageView) findViewById(R.id.iv_drive_front);
        iv_drive_back = (ImageView) findViewById(R.id.iv_drive_back);

        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_role = (TextView) findViewById(R.id.tv_role);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);
        iv_drive_front.setOnClickListener(this);
        iv_drive_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_role.setOnClickListener(this);
    }

    private void initData() {
        dialogBottomCamera = new DialogBottomCamera();
    }

    private void initListener() {
        // Camera goes through the camera permission check and Photo through the storage check, and
        // each opens its picker only once its permissions are held.
        dialogBottomCamera.setCameraClickListener(new DialogBottomCamera.CameraClickListener() {
            @Override
            public void onCamera() {
                //相机的点击事件
                autoObtainCameraPermission();
            }

            @Override
            public void onPhoto() {
                //相册的点击事件
                autoObtainStoragePermission();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) //快速触发按钮处理
            return;
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_role:
                // Opens role selection with type "1" and closes this screen, so pressing back
                // there does not return here.
                Intent intent = new Intent(mContext, SelectRoleActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                finish();
                break;
            case R.id.iv_id_front:
                // The slot is recorded before the dialog shows, and the slot's current image
                // string (null before its first upload) is passed to the dialog under the key
                // "path".
                camera_type = "1";
                Bundle bundle = new Bundle();
                bundle.putString("path", id_front_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_id_back:
                camera_type = "2";
                Bundle bundle1 = new Bundle();
                bundle1.putString("path", id_back_path);
                dialogBottomCamera.setArguments(bundle1);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_drive_front:
                camera_type = "3";
                Bundle bundle2 = new Bundle();
                bundle2.putString("path", drive_front_path);
                dialogBottomCamera.setArguments(bundle2);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_drive_back:
                camera_type = "4";
                Bundle bundle3 = new Bundle();
                bundle3.putString("path", drive_back_path);
                dialogBottomCamera.setArguments(bundle3);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.tv_submit:
                proveDriver();
                break;
        }
    }

    //动态获取相机权限
    private void autoObtainCameraPermission() {
        // All three permissions are needed for the capture. If any is missing, all three are
        // requested together under code 3 and the flow continues in onRequestPermissionsResult.
        // shouldShowRequestPermissionRationale is true after an earlier denial, and then only a
        // toast appears before the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //判断是否具有权限；如果没有此权限，提示
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //应该向用户解释，我们需要什么权限;并在解释后请求权限
                //这里只是一个Toast显示
                ToastUtil.show("您已经拒绝过一次");
            }
            //进行权限请求
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            //已授权，跳转相机程序
            if (hasSdcard()) {
                //在外部缓存目录中创建图片文件
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                try {
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    //创建文件的存储地址
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //把文件地址转换成Uri格式，Uri是统一资源标识符
                imageUri = Uri.fromFile(fileUri);
                //兼容Android 7.0使用共享文件的形式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //应为7.0掉用共享文件的方式
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }
                //开启拍照功能
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        }

    }

    //权限回调判断
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arrive after the user answers the system dialog, so the granted path must repeat
        // the capture or gallery launch instead of returning to the caller.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request lists CAMERA first and the storage request lists READ_EXTERNAL_STORAGE
        // first, so grantResults[0] is that result. An empty array means the request was cancelled.
        switch (requestCode) {
            //相机权限处理
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                //如果请求被取消，则结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //请求授权成功，跳转相机
                    //首先判断是否有SD卡
                    if (hasSdcard()) {
                        //在外部缓存目录中创建图片文件
                        fileUri = new File(getExternalCacheDir(), "one_image.png");
                        // Same steps as the granted branch of autoObtainCameraPermission: recreate
                        // one_image.png, build the version-dependent URI and start the camera
                        // under code 161.
                        try {
                            if (fileUri.exists()) {
                                fileUri.delete();
                            }
                            //创建文件的存储地址
                            fileUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //把文件地址转换成Uri格式，Uri是统一资源标识符
                        imageUri = Uri.fromFile(fileUri);
                        //兼容Android 7.0使用共享文件的形式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //应为7.0掉用共享文件的方式
                            imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                        }
                        //开启拍照功能
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    // 授权失败
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            //读写权限处理
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // Only the READ_EXTERNAL_STORAGE result decides; when granted, the gallery opens
                // under code 160.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权成功，打开相册
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    // 授权失败
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps whatever image it had.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST: //相册返回
                    if (hasSdcard()) {
                        //在相册里面选择好相片之后调回到现在的这个activity中
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        // PhotoUtils.getPath turns the picked content into a path-based URI; on
                        // 7.0 and later that file is rewrapped as a FileProvider URI before
                        // decoding. If no bitmap can be decoded, nothing is uploaded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(newUri.getPath()));
                        }
                        Bitmap photo = PhotoUtils.getBitmapFromUri(newUri, this); //获得Bitmap
                        if (photo != null) {
                            uploadFiles(photo);
                        }

                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST: //相机返回
                    // Decodes from imageUri, the URI given to the camera; after recreation it
                    // comes from onRestoreInstanceState.
                    Bitmap photo = PhotoUtils.getBitmapFromUri(imageUri, this); //获得Bitmap
                    if (photo != null) {
                        uploadFiles(photo);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera or gallery app is in front. Saving the
        // slot and output URI lets onActivityResult decode the photo and place it in the right
        // slot afterwards.
        outState.putString("camera_type", camera_type);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        camera_type = savedInstanceState.getString("camera_type");
        imageUri = savedInstanceState.getParcelable("image_uri");
    }

    //上传认证图片到服务器
    private void uploadFiles(Bitmap bitmap) {
        // Builds a multipart upload: the bitmap is written to a file by BitmapUtil, whose returned
        // path names the file sent as the image part.
        Map<String, RequestBody> params = new HashMap<>();

        String s = BitmapUtil.getInstance().saveBitmap(bitmap);

        File file = new File(s);

        params.put(String.format("avatar\"; filename=\"" + file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A plain-text part "path" with value "authentication" goes alongside the file.
        params.put("path", toRequestBody("authentication"));

        // Copied into a final local so the callback uses the slot chosen for this upload, even if
        // camera_type changes before the reply arrives.
        final String slot = camera_type;
        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] t) {
                // On code "0", the first element of t is parsed as a JSON object and its "image"
                // string becomes the slot's value; other codes change nothing.
                if ("0".equals(code)) {

                    JSONObject jsonObject = JSON.parseObject(t[0]);
                    String image = jsonObject.getString("image");

                    // camera_type is read when the upload starts, so the image goes to the
                    // slot that was tapped for this upload.
                    switch (slot) {
                        case "1": //身份证 正面
                            // Hides the slot's RelativeLayout, stores the returned string and
                            // loads it into the slot's ImageView with Glide. For example, slot "3"
                            // sets drive_front_path and fills iv_drive_front.
                            rl_id_front.setVisibility(View.GONE);
                            id_front_path = image;
                            Glide.with(mContext).load(id_front_path).into(iv_id_front);
                            break;
                        case "2": //身份证 反面
                            rl_id_back.setVisibility(View.GONE);
                            id_back_path = image;
                            Glide.with(mContext).load(id_back_path).into(iv_id_back);
                            break;
                        case "3": //驾驶证正面
                            rl_drive_front.setVisibility(View.GONE);
                            drive_front_path = image;
                            Glide.with(mContext).load(drive_front_path).into(iv_drive_front);
                            break;
                        case "4": //驾驶证反面
                            rl_drive_back.setVisibility(View.GONE);
                            drive_back_path = image;
                            Glide.with(mContext).load(drive_back_path).into(iv_drive_back);
                            break;
                    }
                }
            }

            // Failures show nothing and leave the slot unchanged, so the user can tap the slot
            // again to retry.
            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    //动态获取相册权限
    private void autoObtainStoragePermission() {
        // The gallery flow needs both storage permissions; if either is missing, both are
        // requested under code 4, and the gallery opens from onRequestPermissionsResult when READ
        // is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //判断是否具有权限；如果没有此权限，提示
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //应该向用户解释，我们需要什么权限;并在解释后请求权限
                //这里只是一个Toast显示
                ToastUtil.show("您已经拒绝过一次");
            }
            //进行权限请求
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            //已授权，打开相册
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }

    }

    //检查设备是否存在SDCard的工具方法
    public static boolean hasSdcard() {
        // True only for the MEDIA_MOUNTED state; any other state, including read-only mounts,
        // counts as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    //认证司机
    private void proveDriver() {
        // Trimmed so input of only spaces counts as empty and fails the checks below.
        String name = et_name.getText().toString().trim();
        String id_code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(id_code)) {
            ToastUtil.show("请输入身份证号");
            return;
        }

        // Checks run in a fixed order and the first failure shows its toast and returns, so one
        // message appears per tap; for example, with name and ID number filled but no ID back
        // image, the "ID back" toast is shown.
        if (TextUtils.isEmpty(id_front_path)) {
            ToastUtil.show("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(id_back_path)) {
            ToastUtil.show("请上传身份证反面照");
            return;
        }


        if (TextUtils.isEmpty(drive_front_path)) {
            ToastUtil.show("请上传驾驶证主页");
            return;
        }

        if (TextUtils.isEmpty(drive_back_path)) {
            ToastUtil.show("请上传驾驶证副页");
            return;
        }

        // Field names the server expects: the two text fields plus the four image strings from
        // uploadFiles.
        Map<String, String> params = new HashMap<>();

        params.put("name", name);
        params.put("idcard", id_code);
        params.put("idCardFrontImg", id_front_path);
        params.put("idCardBackImg", id_back_path);
        params.put("dlImageFront", drive_front_path);
        params.put("dlImageBack", drive_back_path);


        UserSubscribe.proveDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] t) {
                // Code "0" opens ProveConfirmSuccessActivity and closes this screen; any other
                // code shows the server's message and keeps the entered data for correction.
                if ("0".equals(code)) {
                    Intent intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            // Network faults show nothing here and the form stays as it was.
            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));


    }

    private RequestBody toRequestBody(String value) {
        // Wraps a plain string as a text/plain part so non-file fields can travel in the same
        // multipart map as the image.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }
}
