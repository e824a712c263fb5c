/*
 * Lets a driver whose verification was rejected correct it and send it again. On start it loads
 * the earlier submission for the user's type and fills in the name, the ID number, the review
 * remark and four document images. Tapping an image opens a bottom dialog that leads to the camera
 * or the gallery after permission checks. The chosen bitmap is saved to a file and uploaded, and
 * the returned URL is stored in the slot that camera_type names ("1" ID front, "2" ID back, "3"
 * licence front, "4" licence back). Submitting checks all six values and sends them with the
 * stored licence record id.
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
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.DriverBean;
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

public class DriverProveFailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private RelativeLayout rl_id_front;
    private RelativeLayout rl_id_back;
    private RelativeLayout rl_drive_front;
    private RelativeLayout rl_drive_back;
    private ImageView iv_id_front;
    private ImageView iv_id_back;
    private ImageView iv_drive_front;
    private ImageView iv_drive_back;
    private EditText et_name;
    private EditText et_code;
    private TextView tv_desc;
    private TextView tv_submit;
    private TextView tv_role;
    //照片二级菜单
    private DialogBottomCamera dialogBottomCamera;

    /**
     * Request codes for the two activity results; onActivityResult branches on them to tell a
     * gallery pick from a camera capture.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    /**
     * Request codes for the two permission prompts; onRequestPermissionsResult branches on them to
     * decide whether to retry the capture or open the gallery.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    //相机
    private Uri imageUri;
    /**
     * Camera output file in the external cache directory; it is deleted and created empty again
     * before each capture.
     */
    private File fileUri;
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    /**
     * Slot that the current pick is for, set in onClick; it is read when an upload starts and
     * saved across recreation.
     */
    private String camera_type;
    /**
     * The four image URLs are filled by setData or by a finished upload; proveDriver refuses to
     * submit while any of them is empty.
     */
    private String id_front_path;
    private String id_back_path;
    private String drive_front_path;
    private String drive_back_path;
    private DriverBean driverBean;
    /**
     * The licence record id is set only by setData, so it stays null until the prove info has
     * loaded; it is sent back as drivingLicenseId.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_driver_fail;
    }

    @Override
    protected void main() {
        // Views must be bound before initData, because the getProveInfo callback writes into them
        // through setData; initListener needs the dialog that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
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
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_role = (TextView) findViewById(R.id.tv_role);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);
        iv_drive_front.setOnClickListener(this);
        iv_drive_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_role.setOnClickListener(this);
    }

    private void initData() {
        // One dialog instance is reused for all four slots; its arguments are replaced before each
        // show.
        dialogBottomCamera = new DialogBottomCamera();

        getProveInfo();
    }


    private void initListener() {
        dialogBottomCamera.setCameraClickListener(new DialogBottomCamera.CameraClickListener() {
            @Override
            public void onCamera() {
                //检查相机权限
                autoObtainCameraPermission();
            }

            @Override
            public void onPhoto() {
                //相册
                autoObtainStoragePermission();
            }
        });
    }




    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_id_front:
                // Each image tap records its slot number and passes that slot's current URL to the
                // dialog under "path".
                camera_type = "1";
                Bundle bundle1 = new Bundle();
                bundle1.putString("path", id_front_path);
                dialogBottomCamera.setArguments(bundle1);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_id_back:
                camera_type = "2";
                Bundle bundle2 = new Bundle();
                bundle2.putString("path", id_back_path);
                dialogBottomCamera.setArguments(bundle2);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_drive_front:
                camera_type = "3";
                Bundle bundle3 = new Bundle();
                bundle3.putString("path", drive_front_path);
                dialogBottomCamera.setArguments(bundle3);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_drive_back:
                camera_type = "4";
                Bundle bundle4 = new Bundle();
                bundle4.putString("path", drive_back_path);
                dialogBottomCamera.setArguments(bundle4);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.tv_submit:
                proveDriver();
                break;
            case R.id.tv_role:
                // Switching role opens SelectRoleActivity with type "1" and closes this screen.
                Intent intent = new Intent(mContext, SelectRoleActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * 方法描述：授予相机权限
     */
    private void autoObtainCameraPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
        // PERMISSION_GRANTED only when all three are granted; with only the camera denied the sum
        // is -1 and the request branch runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) + ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED) {
            //授权成功
            if (hasSdcard()) {
                // The fixed name makes each capture overwrite the last one; delete then create
                // leaves an empty file for the camera to write, and a failure there is only
                // printed while the flow goes on.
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
                //为了适配android7.0 scheme被Uri.fromFile禁止
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }

                PhotoUtils.takePicture(DriverProveFailActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            //缺少权限，进行权限申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission
                    .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // Only grantResults[0], the CAMERA result, is checked; when it is granted, the same
            // capture setup as in autoObtainCameraPermission runs again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用相机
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
                    //为了适配android7.0 scheme被Uri.fromFile禁止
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
        } else if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            //调用系统相册
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);

            } else {
                ToastUtil.show("请允许打操作SDCard！！");
            }
        }
    }


    //拍照、相册回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the slot keeps its old image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        //获取所选图片路径
                        String path = PhotoUtils.getPath(this, data.getData());
                        Uri uri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(uri.getPath
                                    ()));
                        }
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, this);
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // The camera returns no data here; the photo is read from imageUri, the file
                    // prepared before launch, which is why imageUri is saved with the instance
                    // state.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can push this activity out of memory; saving the slot and the output URI
        // lets onActivityResult after recreation find the photo and its target slot.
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
     * 方法描述：授予相册权限
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) + ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED) {//授权成功调用图库
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            //缺少权限，进行权限申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission
                    .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }


    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, which means readable and writable; a read-only mount
        // returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();
        // The bitmap is first written to a file by BitmapUtil, and the file at the returned path
        // becomes the upload part.
        String path2 = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(path2);
        // The key places a quoted filename after the field name avatar, so a header written as
        // name="key" carries both the field and the file name.
        params.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse
                ("multipart/form-data"), file));
        // Text field sent next to the file, with the value "authentication".
        params.put("path", toRequestBody("authentication"));
        final String type = camera_type;
        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // info[0] is a JSON object whose "image" field holds the uploaded URL.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String url = obj.getString("image");
                    // camera_type is read when the upload starts, so the image goes to the slot
                    // it was picked for.
                    switch (type) {
                        case "1":
                            // Hides the placeholder over the slot, then loads the new URL into its
                            // image view with Glide.
                            rl_id_front.setVisibility(View.GONE);
                            id_front_path = url;
                            Glide.with(mContext).load(id_front_path).into(iv_id_front);
                            break;
                        case "2":
                            rl_id_back.setVisibility(View.GONE);
                            id_back_path = url;
                            Glide.with(mContext).load(id_back_path).into(iv_id_back);
                            break;
                        case "3":
                            rl_drive_front.setVisibility(View.GONE);
                            drive_front_path = url;
                            Glide.with(mContext).load(drive_front_path).into(iv_drive_front);
                            break;
                        case "4":
                            rl_drive_back.setVisibility(View.GONE);
                            drive_back_path = url;
                            Glide.with(mContext).load(drive_back_path).into(iv_drive_back);
                            break;
                    }
                }
            }

            @Override
            public void onFault(String textmsg) {

            }
        }, mContext));
    }


    /*
       司机 审核
     */
    private void proveDriver() {
        // Values are trimmed, so input of only whitespace counts as empty.
        String name = et_name.getText().toString().trim();
        String id_code = et_code.getText().toString().trim();
        // Checks run in screen order; the first missing value shows a toast and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(id_code)) {
            ToastUtil.show("请输入身份证号");
            return;
        }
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

        // Keys are the server field names, the same ones setData reads back from DriverBean.
        Map<String, String> params = new HashMap<>();
        params.put("drivingLicenseId", id);
        params.put("name", name);
        params.put("idcard", id_code);
        params.put("idCardFrontImg", id_front_path);
        params.put("idCardBackImg", id_back_path);
        params.put("dlImageFront", drive_front_path);
        params.put("dlImageBack", drive_back_path);

        UserSubscribe.proveDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Code "0" opens the confirmation screen and finishes this one, so Back does not
                // return to the form; any other code shows the server message.
                if ("0".equals(code)) {
                    Intent intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String textmsg) {

            }
        }, mContext));
    }

    /*
       司机 获取认证
     */
    private void getProveInfo() {
        // The cached user's type is the only parameter, so a user bean must already be stored in
        // CommonAppConfig.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);

        UserSubscribe.getProveInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // The first info element is parsed into a DriverBean and then shown by
                    // setData.
                    JSONObject obj = JSON.parseObject(info[0]);
                    driverBean = JSON.toJavaObject(obj, DriverBean.class);
                    setData();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String textmsg) {

            }
        }));
    }

    private void setData() {
        // Leaves the form as it is when no bean was parsed.
        if (driverBean == null) {
            return;
        }
        /*
          remark
          idCardFrontImg
          idCardBackImg
          dlImageFront
          dlImageBack
          name
          idcard
          drivingLicenseId
          checkTime  审核时间
         */

        String comments = driverBean.getRemark();
        // Loaded URLs fill the path fields, so resubmitting without new pictures sends the images
        // already on record.
        id_front_path = driverBean.getIdCardFrontImg();
        id_back_path = driverBean.getIdCardBackImg();
        drive_front_path = driverBean.getDlImageFront();
        drive_back_path = driverBean.getDlImageBack();
        String name = driverBean.getName();
        String idcard = driverBean.getIdcard();
        // All four placeholders are hidden even when a loaded URL is empty.
        rl_id_front.setVisibility(View.GONE);
        rl_id_back.setVisibility(View.GONE);
        rl_drive_front.setVisibility(View.GONE);
        rl_drive_back.setVisibility(View.GONE);
        Glide.with(mContext).load(id_front_path).into(iv_id_front);
        Glide.with(mContext).load(id_back_path).into(iv_id_back);
        Glide.with(mContext).load(drive_front_path).into(iv_drive_front);
        Glide.with(mContext).load(drive_back_path).into(iv_drive_back);

        id = driverBean.getDrivingLicenseId();

        // tv_desc shows the review remark; the name and ID number are prefilled so they can be
        // edited.
        tv_desc.setText(comments);
        et_name.setText(name);
        et_code.setText(idcard);

    }

    //转换RequestBody
    private RequestBody toRequestBody(String value) {
        // Wraps a value as a text/plain part for multipart uploads.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }
}
