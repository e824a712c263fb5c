/*
 * Lets a user whose owner verification was rejected correct it and send it again. On start it asks
 * the server for the previous submission, using the cached user's userType, and fills the form,
 * the reason text and both ID photos. Tapping a photo records which side is being replaced and
 * opens a camera-or-gallery dialog. Once the needed permissions are granted, the chosen image is
 * read back in onActivityResult and uploaded, and the server path that comes back replaces that
 * side's path and thumbnail. Submitting checks all four inputs and sends them with the record id,
 * opening the confirmation screen on success.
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

public class OwnerProveFailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private RelativeLayout rl_id_front;
    private RelativeLayout rl_id_back;
    private ImageView iv_id_front;
    private ImageView iv_id_back;
    private EditText et_name;
    private EditText et_code;
    private TextView tv_desc;
    private TextView tv_submit;
    private TextView tv_role;
    /**
     * Server paths of the two ID images. They are filled from the loaded record or from an upload
     * response, sent by proveOwner, and passed to the camera dialog as its "path" argument.
     */
    private String id_front_path;
    private String id_back_path;
    private DialogBottomCamera dialogBottomCamera;
    /**
     * 回调的码
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Must differ from the gallery code so onActivityResult can tell a camera result from a
     * gallery result.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * 拍照来源 1：正面，2：反面
     */
    private String camera_type;
    //输出图片宽(X)和高(Y)
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    //拍照临时图片
    private File fileUri;
    /**
     * Where the camera writes its photo: a file URI for fileUri below Android N, and a
     * FileProvider content URI from N on. onActivityResult decodes the photo from it, and it is
     * kept across activity recreation.
     */
    private Uri imageUri;
    /**
     * 相机权限
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0X03;
    /**
     * Kept distinct from the camera code so onRequestPermissionsResult can send a gallery request
     * to its own branch.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0X04;
    /**
     * Previous submission as returned by getProveInfo. It is null until that call succeeds, and
     * setData returns early while it is.
     */
    private UserBean userBean;
    /**
     * Record id of the loaded submission, sent back by proveOwner; it is set only in setData.
     */
    private String id;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_owner_fail;
    }

    @Override
    protected void main() {
        // Order matters: initListener attaches to the dialog that initData creates, and the
        // callback started in initData writes into views found by initView.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        rl_id_front = findViewById(R.id.rl_id_front);
        rl_id_back = findViewById(R.id.rl_id_back);
        iv_id_front = findViewById(R.id.iv_id_front);
        iv_id_back = findViewById(R.id.iv_id_back);
        et_name = findViewById(R.id.et_name);
        et_code = findViewById(R.id.et_code);
        tv_desc = findViewById(R.id.tv_desc);
        tv_submit = findViewById(R.id.tv_submit);
        tv_role = findViewById(R.id.tv_role);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_role.setOnClickListener(this);
    }

    private void initData(){
        dialogBottomCamera = new DialogBottomCamera();
        getProveInfo();
    }

    private void initListener(){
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
        // A click is handled only when Utils.isFastClick() returns true.
        if(Utils.isFastClick()){

            switch (v.getId()) {
                //返回
                case R.id.rl_back:
                    finish();
                    break;
                //选择身份
                case R.id.tv_role:
                    // Opens role selection with type "1" and closes this screen.
                    Intent intent = new Intent(mContext, SelectRoleActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                    finish();
                    break;
                //身份证正面
                case R.id.iv_id_front:
                    // camera_type remembers which side the next image is for, and uploadFiles
                    // reads it when the result arrives. The dialog is given that side's current
                    // path.
                    camera_type = "1";
                    Bundle bundle= new Bundle();
                    bundle.putString("path", id_front_path);
                    dialogBottomCamera.setArguments(bundle);
                    dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                    break;
                //身份证反面
                case R.id.iv_id_back:
                    camera_type = "2";
                    Bundle bundle1= new Bundle();
                    bundle1.putString("path", id_back_path);
                    dialogBottomCamera.setArguments(bundle1);
                    dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                    break;

                //提交
                case R.id.tv_submit:
                    proveOwner();
                    break;
            }

        }
    }

    /**
     * 判断是否有相机相册读写权限权限
     */
    private void autoObtainCameraPermission() {

        // All three permissions are required. If any one is missing, all three are requested, and
        // the capture continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (hasSdcard()) {
                // The temp file is deleted and created again empty on each capture, so the camera
                // writes into a fresh file. Failures are only printed, and the URI is still built.
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                try {
                    //将临时文件删除
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N on, a file URI cannot be handed to another app, so a content URI is
                    // issued through the FileProvider authority.
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

            } else {
                ToastUtil.show("设备没有SD卡！");
            }

        } else {
            //提示用户开户权限
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The rationale check only adds a toast when the user has denied before; the request
            // is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");

            }
            ActivityCompat.requestPermissions(this, perms, CAMERA_PERMISSIONS_REQUEST_CODE);

        }

    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Repeats the capture setup so the camera opens right after the grant. Only
        // grantResults[0] is checked, and it is CAMERA because perms lists camera first.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSdcard()) {
                    fileUri = new File(getExternalCacheDir(), "one_image.png");
                    try {
                        //将临时文件删除
                        if (fileUri.exists()) {
                            fileUri.delete();
                        }

                        fileUri.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageUri = Uri.fromFile(fileUri);
                    //为了适配安卓7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                    }
                    PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

                } else {
                    ToastUtil.show("设备没有SD卡！");
                }
            } else {
                //相机权限被禁用
                ToastUtil.show("请允许打开相机！！");

            }
        } else if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            // The gallery opens only when at least three results came back and the read (index 1)
            // and write (index 2) entries are granted. The camera entry is not checked here.
            if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                //调用本地相册
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
            } else {
                ToastUtil.show("请允许打操作SDCard！！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    //相册图片选择
                    if (hasSdcard()) {
                        // PhotoUtils.getPath turns the picked content into a path. From N on, that
                        // path is wrapped again as a FileProvider URI before the bitmap is
                        // decoded.
                        Uri uri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(uri.getPath()));
                        }
                        Bitmap bm = PhotoUtils.getBitmapFromUri(uri, this);
                        if (null != bm) {
                            uploadFiles(bm);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    //拍照图片选择
                    Bitmap bm = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (null != bm) {
                        uploadFiles(bm);
                    }
                    break;

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app runs. Saving the target side and the
        // photo URI lets onActivityResult and uploadFiles still work after it is recreated.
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
     * 获取相册权限
     */
    private void autoObtainStoragePermission() {
        // Checks the same three permissions as the camera path, even for the gallery. It requests
        // them with the storage code so the result goes to the gallery branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);

        } else {
            //提示用户开户权限
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");

            }
            ActivityCompat.requestPermissions(this, perms, STORAGE_PERMISSIONS_REQUEST_CODE);

        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only when the external storage state equals MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();
        BitmapUtil bu = BitmapUtil.getInstance();
        // BitmapUtil saves the bitmap to a file, and that file is uploaded as a multipart part. A
        // "path" text part with the value "authentication" is sent alongside it.
        String p = bu.saveBitmap(bitmap);
        File file = new File(p);
        // The key contains quotes so that, once placed inside a quoted part name, it reads as the
        // field avatar followed by a filename attribute holding the saved file's name.
        params.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        params.put("path", toRequestBody("authentication"));
        // Takes a copy of camera_type now, so the response fills the side chosen for this upload
        // even if another side is tapped before it returns.
        final String type = camera_type;

        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // On code "0", info[0] is a JSON object whose "image" is the server path. It
                // becomes that side's path, the placeholder is hidden and the thumbnail is loaded.
                // Other codes and faults leave the screen unchanged.
                if ("0".equals(code)) {
                    JSONObject obj0 = JSON.parseObject(info[0]);
                    String image = obj0.getString("image");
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
            public void onFault(String errMsg) {

            }
        }, mContext));
    }

    /**
     * 提交认证
     */

    private void proveOwner() {
        // The checks run in the order name, ID number, front image, back image. The first empty
        // one shows its toast and nothing is sent. Both text fields are trimmed, so input of only
        // spaces counts as empty.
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
        Map<String, String> params = new HashMap<>();
        // id is assigned in setData, so it only holds a value once getProveInfo has succeeded.
        params.put("id", id);
        params.put("name", name);
        params.put("idCardNum", id_code);
        params.put("idCardFrontImg", id_front_path);
        params.put("idCardBackImg", id_back_path);

        UserSubscribe.proveOwner(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // On success the confirmation screen opens and this one closes; otherwise the
                // server message is shown.
                if ("0".equals(code)) {
                    Intent intent = new Intent(mContext,ProveConfirmSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }


            @Override
            public void onFault(String errMsg) {

            }
        },mContext));
    }

    private void getProveInfo() {
        // This local userBean is the cached current user and only supplies userType. It shadows
        // the field, which is why the callback assigns through OwnerProveFailActivity.this.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);
        UserSubscribe.getProveInfo(params,new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // info[0] holds the previous submission as JSON, which is mapped onto UserBean
                    // before the form is filled.
                    JSONObject obj0 = JSON.parseObject(info[0]);
                    OwnerProveFailActivity.this.userBean = JSON.toJavaObject(obj0, UserBean.class);
                    setData();
                } else {
                    ToastUtil.show(msg);
                }
            }


            @Override
            public void onFault(String errMsg) {

            }
        }));
    }

    private void setData() {
        if (userBean == null) {
            return;
        }
        // Fills the form from the loaded submission. comments go to tv_desc, both placeholders are
        // hidden and the stored images are loaded, so sending again without new photos reuses the
        // old paths.
        String comments = userBean.getComments();
        id_front_path = userBean.getIdCardFrontImg();
        id_back_path = userBean.getIdCardBackImg();
        String name = userBean.getName();
        String idcard = userBean.getIdCardNum();
        rl_id_front.setVisibility(View.GONE);
        rl_id_back.setVisibility(View.GONE);
        Glide.with(mContext).load(id_front_path).into(iv_id_front);
        Glide.with(mContext).load(id_back_path).into(iv_id_back);
        this.id = userBean.getId();
        tv_desc.setText(comments);
        et_name.setText(name);
        et_code.setText(idcard);


    }
    /**
     * Wraps a string as a text/plain part for the multipart upload.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }
}
