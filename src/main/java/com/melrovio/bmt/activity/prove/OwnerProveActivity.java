/*
 * Collects a vehicle owner's name, ID number and photos of both sides of an ID card, then submits
 * them for verification. Tapping a photo slot records the side in camera_type and opens a bottom
 * dialog. Its camera and album choices pass runtime permission checks before launching the picker,
 * and the picture comes back through onActivityResult. Each bitmap is saved and uploaded, and the
 * returned image address is kept in the matching path field and shown in that slot. Submitting
 * validates all four values; on success it opens the confirmation screen and closes this one.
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
 * 车主认证
 */
public class OwnerProveActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_right;


    /**
     * Placeholder layouts over each ID photo slot; uploadFiles hides one once its side has an
     * uploaded image.
     */
    private RelativeLayout rl_id_front;
    private RelativeLayout rl_id_back;

    private ImageView iv_id_front;
    private ImageView iv_id_back;

    private EditText et_name;
    private EditText et_code;

    private TextView tv_submit;

    //临时图片路径
    private String id_front_path;
    /**
     * Like id_front_path, holds the image address returned by the upload service rather than a
     * local file, and proveOwner sends both as they are.
     */
    private String id_back_path;
    private String drive_front_path;
    private String drive_back_path;

    private TextView tv_back;
    private TextView tv_role;


    /**
     * One dialog instance serves both sides. Its arguments are replaced before each show with the
     * path of the side being edited.
     */
    private DialogBottomCamera dialogBottomCamera;
    //选择图片为哪个，1为身份证正面，2为身份证反面
    private String camera_type;

    // 相机Activity请求码
    private static final int CODE_CAMERA_REQUEST = 0xa1;

    // 相册Activity请求码
    private static final int CODE_GALLERY_REQUEST = 0xa0;


    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    /**
     * The two permission request codes keep the camera and storage flows apart in
     * onRequestPermissionsResult. The camera and gallery codes keep the two picker results apart
     * in onActivityResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    // 请求码动态获取内存读写权限
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    /**
     * Set just before the camera is launched. The camera writes into imageUri and onActivityResult
     * reads the picture back from it, so the value must last until the result arrives.
     */
    private File fileUri;
    private Uri imageUri;

    private static final int REQUEST_CODE_ADDRESS=5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_owner;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);

        rl_id_front = findViewById(R.id.rl_id_front);
        rl_id_back = findViewById(R.id.rl_id_back);
        iv_id_front = findViewById(R.id.iv_id_front);
        iv_id_back = findViewById(R.id.iv_id_back);

        et_name = findViewById(R.id.et_name);
        et_code = findViewById(R.id.et_code);

        tv_submit=findViewById(R.id.tv_submit);

        tv_back = findViewById(R.id.tv_back);
        tv_role = findViewById(R.id.tv_role);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);

        tv_submit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_role.setOnClickListener(this);

    }

    private void initData() {
        // Created here so initListener, which runs next, can attach its callbacks to it.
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
        // Clicks are dropped whenever Utils.isFastClick returns false.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.iv_id_front:
                //弹出摄像头选择框
                camera_type = "1";
                // The dialog receives this side's current uploaded path, which is null until that
                // side has been uploaded once.
                Bundle bundle1 = new Bundle();
                bundle1.putString("path", id_front_path);
                dialogBottomCamera.setArguments(bundle1);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_id_back:
                //弹出摄像头选择框
                camera_type = "2";
                Bundle bundle2 = new Bundle();
                bundle2.putString("path", id_back_path);
                dialogBottomCamera.setArguments(bundle2);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.tv_submit:
                proveOwner();
                break;
            case R.id.tv_back:
                finish();
                break;
            // Passes type "1" to the role picker and closes this screen, so going back from the
            // role picker does not return here.
            case R.id.tv_role:
                Intent intent1 = new Intent(mContext, SelectRoleActivity.class);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * 动态获取相机权限
     */
    private void autoObtainCameraPermission() {
        // The camera path needs the camera permission and both storage permissions. If any one is
        // missing, all three are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有授权
            if (hasSdcard()) {
                // Every capture reuses one fixed file in the app's external cache. It is deleted
                // and recreated first so the camera writes into an empty file. A failure there is
                // only logged, and the camera is still launched.
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                try {
                    // 判断是不是有缓存,有的话删除
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 用来保存拍照图片的文件
                imageUri = Uri.fromFile(fileUri);
                // 检测sdk版本,因为处理这个的方法不一样
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            //没用授权,系统弹框向用户询问
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            // The answer arrives in onRequestPermissionsResult under
            // CAMERA_PERMISSIONS_REQUEST_CODE, which repeats the capture steps if the grant
            // succeeds.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * 授权结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // 如果请求被取消,则授权数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        fileUri = new File(getExternalCacheDir(), "one_image.png");
                        try {
                            // 判断是不是有缓存,有的话删除
                            if (fileUri.exists()) {
                                fileUri.delete();
                            }
                            fileUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUri = Uri.fromFile(fileUri);
                        // 检测sdk版本,因为处理这个的方法不一样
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
            }
            break;
            // 申请内存读写的回调
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                // The storage request asks for read and write storage, so grantResults[0] here
                // is READ_EXTERNAL_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 去相册获取
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns a code other than RESULT_OK and is ignored, so the
        // slot keeps its earlier image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // 兼容Android 7.0 使用共享文件的形式
                    if (hasSdcard()) {
                        // PhotoUtils.getPath turns the album result into a file path. On Android
                        // 7.0 and later that path is wrapped back into a FileProvider URI before
                        // the bitmap is decoded. A null bitmap skips the upload.
                        Uri selectedImage = data.getData();
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, selectedImage));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.melrovio.bmt.fileprovider", new File(newUri.getPath()));
                        }
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(newUri, this);
                        // 不为空才能添加
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                // The camera returns no image in data. The photo is read back from imageUri, set
                // before the camera started, and uploaded only if it decodes.
                case CODE_CAMERA_REQUEST:
                    // 从相机返回的数据
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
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
        // camera_type and imageUri are saved because the activity can be recreated while the
        // camera app is in front. Without them, the returned photo could not be found or assigned
        // to a side.
        outState.putString("camera_type", camera_type);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the values saved in onSaveInstanceState, so a camera result that arrives after
        // recreation still finds its file and its side.
        camera_type = savedInstanceState.getString("camera_type");
        imageUri = savedInstanceState.getParcelable("image_uri");
    }


    /**
     * 动态获取内存读写权限
     */
    private void autoObtainStoragePermission() {
        // The album path needs both storage permissions. If either is missing, both are requested
        // and the answer is handled under STORAGE_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 去相册获取图片
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            // The "already refused" toast is tied to the read storage permission only.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        }

    }


    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // Any state other than MEDIA_MOUNTED, including read-only mounting, counts as having no
        // card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }


    //上传图片
    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();
        // The side is copied at upload time, so the response updates the slot that was chosen even
        // if camera_type changes before the server answers.
        final String type = camera_type;
        // BitmapUtil first writes the bitmap to a file, and the path it returns becomes the
        // multipart file part.
        String path = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(path);
        // The key ends the field name and adds a filename attribute, so the part goes out as field
        // avatar carrying the saved file's name. The next line adds a plain-text path field.
        params.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        params.put("path", toRequestBody("authentication"));


        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" updates a slot, taking the image address from the first element of
                // data. Any other code, and onFault, leave the slot unchanged and show nothing.
                if ("0".equals(code)) {
                    JSONObject json = JSON.parseObject(data[0]);
                    String image = json.getString("image");
                    // Each side hides its placeholder layout, keeps the returned address for
                    // proveOwner, and loads it into the slot with Glide. Any other type value
                    // changes nothing.
                    switch (type) {
                        case "1":
                            rl_id_front.setVisibility(View.GONE);
                            id_front_path = image;
                            Glide.with(mContext).load(id_front_path).into(iv_id_front);
                            break;
                        case "2":
                            rl_id_back.setVisibility(View.GONE);
                            id_back_path = image;
                            Glide.with(mContext).load(id_back_path).into(iv_id_back);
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
     * Checks the name, ID number, front image and back image in that order, stopping at the first
     * empty one with a toast, so each tap reports only one missing item. The name and ID number
     * are trimmed first.
     */
    private void proveOwner() {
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

        if (TextUtils.isEmpty(id_front_path)) {
            ToastUtil.show("请上传身份证正面照");
            return;
        }

        if (TextUtils.isEmpty(id_back_path)) {
            ToastUtil.show("请上传身份证反面照");
            return;
        }


        // The two image values are the server addresses from uploadFiles, not local files.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idCardNum", id_code);
        params.put("idCardFrontImg", id_front_path);
        params.put("idCardBackImg", id_back_path);


        // On code "0" the confirmation screen opens and this one closes. Any other code shows the
        // server message, and onFault shows nothing.
        UserSubscribe.proveOwner(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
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

    // 將文字轉換成 RequestBody
    private RequestBody toRequestBody(String value) {
        // Wraps a string as a text/plain part, used for the non-file fields of the multipart
        // upload.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

}
